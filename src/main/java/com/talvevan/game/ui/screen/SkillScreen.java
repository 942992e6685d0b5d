/*
 * Lists the player's skills with icon and assigned key under a fixed first row for editing skill
 * combos. Each selection opens a PublicMenuScreen whose command codes depend on the row. logic
 * keeps the rows in step with Skill.mySkillList each frame.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Image;

/**
 * 我的技能
 *
 */
public class SkillScreen extends BaseScreen{
	ListRectItem lri[];
	/**
	 * Row count last built: skills plus the fixed first row.
	 */
	int size;
	public SkillScreen() {
		super("技能");
	}
	
	public void createBody(){
		int size=Skill.mySkillList.size()+1;
		this.size=size;
		// Clearing the body first lets logic call createBody again without duplicating rows.
		body.removeAll();
		lri=new ListRectItem[size];
		for(int i=0;i<lri.length;i++){
			String name="";
			Image im=null;
			if(i==0){
				name="[编辑连续技]";
			}else{
				Skill ss=(Skill)Skill.mySkillList.elementAt(i-1);
				im=GameFunction.getIcon(ss.id);
				name=ss.name+": ";
				// A positive key shows its number, zero shows "未设置", and a negative key leaves
				// only the name and colon.
				if(ss.key > 0){
					name+=ss.key;
				}else if(ss.key == 0){
					name+="未设置";
				}
			}
			lri[i]=new ListRectItem(body.w-10,StringUtil.word_H);
			lri[i].setText(name);
			lri[i].setImage(im);
			lri[i].setMarginLeft(5);
			// Rows stack vertically: row i sits i row-heights down.
			lri[i].setMarginTop(lri[i].h*i);
			body.appendPriority(lri[i],i+1,1);
		}
	}
	public void logic(){
		int size=Skill.mySkillList.size()+1;
		// A change in skill count rebuilds all rows; otherwise only texts and icons are updated in
		// place.
		if(size !=this.size){
			this.size=size;
			createBody();
		}else{
			for(int i=0;i<lri.length;i++){
				String name="";
				Image im=null;
				if(i==0){
					name="[编辑连续技]";
				}else{
					Skill ss=(Skill)Skill.mySkillList.elementAt(i-1);
					im=GameFunction.getIcon(ss.id);
					name=ss.name+": ";
					if(ss.key > 0){
						name+=ss.key;
					}else if(ss.key == 0){
						name+="未设置";
					}
				}
				lri[i].setText(name);
				lri[i].setImage(im);
			}
		}
	}
	protected void onFireCommand(Event event, Control body) {
		Enter();
	}
	protected void onRightCommand() {
		// Saves the key bindings to record store before leaving the screen.
		GameRms.fileSave(GameFunction.setkeyid);
		GameMidlet.getInstance().backPreScreen();
	}
	protected void onLeftCommand() {
		Enter();
	}
	int getIndex(){
		// Stays -1 when no row has focus.
		int index=-1;
		for(int i=0;i<lri.length;i++){
			if(lri[i].getFocused()){
				index=i;
				break;
			}
		}
		return index;
	}
	public void Enter(){
		int index=getIndex();
		// Row 0 opens the four combo slots as commands 49 to 52. Row i maps to skill i-1, whose
		// menu offers view and set as 53 and 54.
		if(index==0){
			boolean[] b=new boolean[4];
			GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(new String[]{"连续技能一","连续技能二","连续技能三","连续技能四"},b,new int[]{49,50,51,52},null));
		}else{
			boolean[] b=new boolean[2];
			Skill so=(Skill) Skill.mySkillList.elementAt(index-1);
			GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(new String[]{"查 看","设 置"},b,new int[]{53,54},so));
		}
	}
}
