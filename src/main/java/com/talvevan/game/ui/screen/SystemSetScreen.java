/*
 * Shows the system settings as a list and changes the focused one on each press. Most rows toggle
 * a boolean in GameFunction.setSystem; the last three cycle the chat line count, speed and name
 * display. The right command saves, packs the first eight flags into one byte for request 88 and
 * goes back.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListItem;
import com.talvevan.game.util.StringUtil;

/**
 * 系统设置
 *
 */
public class SystemSetScreen extends BaseScreen{
	ListItem lri[];
	public SystemSetScreen() {
		super("系统设置");
	}
	public void createBody(){
		// One row per setSystem entry, labelled from menuChatSetString at the same index.
		int size=GameFunction.setSystem.length;
		lri=new ListItem[size];
		for(int i=0;i<lri.length;i++){
			String s2="";
			String s=GameFunction.menuChatSetString[i];
			// The last three rows are numeric or cycling settings, not switches, though they still
			// take slots in setSystem.
			if(i==size-1){
				if(GameFunction.isShowName==0){
					s2="显示名字、称号";
				}else if(GameFunction.isShowName==1){
					s2="显示公会";
				}else if(GameFunction.isShowName==2){
					s2="隐藏名字";
				}
				s2=s+":  "+s2;
			}else if(i==size-2){
				s2=s+":  "+(int)GameFunction.sysSpeed;
			}else if(i==size-3){
				s2=s+":  "+(int)GameFunction.chatLine;
			}else{
				if(GameFunction.setSystem[i]){
					s2=s+":开启";
				}else{
					s2=s+":关闭";
				}
			}
			lri[i]=new ListItem(body.w-10,StringUtil.word_H);
			lri[i].setText(s2);
			lri[i].setMarginLeft(5);
			lri[i].setMarginTop(lri[i].h*i);
			body.appendPriority(lri[i],i+1,1);
		}
	}
	/**
	 * Row texts are rebuilt every frame so a change made in Enter shows at once.
	 */
	public void logic(){
		int size=GameFunction.setSystem.length;
		for(int i=0;i<size;i++){
			String s2="";
			String s=GameFunction.menuChatSetString[i];
			if(i==size-1){
				if(GameFunction.isShowName==0){
					s2="显示名字、称号";
				}else if(GameFunction.isShowName==1){
					s2="显示公会";
				}else if(GameFunction.isShowName==2){
					s2="隐藏名字";
				}
				s2=s+":  "+s2;
			}else if(i==size-2){
				s2=s+":  "+(int)GameFunction.sysSpeed;
			}else if(i==size-3){
				s2=s+":  "+(int)GameFunction.chatLine;
			}else{
				if(GameFunction.setSystem[i]){
					s2=s+":开启";
				}else{
					s2=s+":关闭";
				}
			}
			lri[i].setText(s2);
		}
	}
	protected void onFireCommand(Event event, Control body) {
		Enter();
	}
	protected void onLeftCommand() {
		Enter();
	}
	protected void onRightCommand() {
		byte b=0;
		GameRms.fileSave(2);
		// Bit i is set when flag i is off. For example, only flag 0 off gives b equal to 1, and
		// flag 7 off makes b negative as a byte.
		for(int i=0;i<8;i++){
			if(!GameFunction.setSystem[i]){
				b|=1<<i;
			}else{
				b &=(~(1<<i));
			}
		}
		Manage.queueRequest(new Byte(b),88);
		GameMidlet.getInstance().backPreScreen();
	}
	int getIndex(){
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
		if(index==GameFunction.setSystem.length-1){
			// Name display cycles 0, 1, 2, 0.
			GameFunction.isShowName=(byte) ((GameFunction.isShowName+1)%3);
		}else if(index==GameFunction.setSystem.length-2){
			// Speed stays within 1 to 9: 9 wraps to 0, which is then raised to 1.
			GameFunction.sysSpeed=(byte) ((GameFunction.sysSpeed+1)%10);
			if(GameFunction.sysSpeed==0){
				GameFunction.sysSpeed=1;
			}
		}else if(index==GameFunction.setSystem.length-3){
			// Chat lines run 1, 2, 3, then back to 1, since reaching 4 resets to 1.
			GameFunction.chatLine++;
			if((byte) (GameFunction.chatLine%4)==0){
				GameFunction.chatLine=1;
			}
		}else{
			GameFunction.setSystem[index]=!GameFunction.setSystem[index];
		}
	}
	public void initBack() {

	}
}
