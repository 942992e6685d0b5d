/*
 * Lists the skills an NPC teaches that the player can still learn or upgrade, with learnable ones
 * first. On each call, logic rebuilds skillVector from the NPC's list by grading each skill
 * against Skill.mySkillList and the player's level. It rebuilds the row widgets only when the
 * count changes; otherwise it refreshes each row's text and colour in place. Enter opens a learn
 * or view menu for the skill in the focused row.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class NpcSkillScreen extends BaseScreen {
	ListRectItem[] listItems;
	/**
	 * Row count at the last rebuild; it starts at 0, so an empty list never builds rows.
	 */
	byte size;
	public Vector skillVector = new Vector();
	Vector tmpSkill1 = new Vector();
	Vector tmpSkill2 = new Vector();

	public NpcSkillScreen(Npc m) {
		super(m.name, m);
	}

	public void createBody() {
	}

	void addSkillItem(){
		body.removeAll();
		int skillSize = skillVector.size();
		listItems = new ListRectItem[skillSize];
		for (int i = 0; i < skillSize; i++) {
			Skill sk = (Skill) skillVector.elementAt(i);
			listItems[i] =new ListRectItem(body.w-10, StringUtil.word_H);
			showSkill(listItems[i], sk);
			listItems[i].setMarginLeft(5);
			// Rows are stacked by index, each one row height below the one before, with priority i
			// + 1.
			listItems[i].setMarginTop(listItems[i].h*i);
			body.appendPriority(listItems[i],i+1,1);
		}
	}

	/** Puts the skill's name and level, icon and colour on a row. */
	void showSkill(ListRectItem item, Skill sk) {
		String str = sk.name + "(" + (int) sk.level + ")";
		// Learnable skills are white and all others red; this also writes the screen's
		// foregroundColor field.
		if (sk.learnState == 2) {
			foregroundColor = 0xffffff;
		} else {
			foregroundColor = 0xff0000;
		}
		Image image = GameFunction.getIcon(sk.id);
		item.setText(str);
		item.setImage(image);
		item.setColor(foregroundColor);
	}

	public void logic() {
		skillVector.removeAllElements();
		Npc npc = (Npc) ob;
		for (int i = 0; i < npc.serverList.size(); i++) {
			Skill sk = (Skill) npc.serverList.elementAt(i);
			// A skill already marked 1 is skipped and is never graded again.
			if (sk.learnState != 1) {// 不是已经学会的技能
				// Vector.indexOf finds the match through Skill's equals.
				int index = Skill.mySkillList.indexOf(sk);
				if (index == -1) { // 没有学会的技能
					if (sk.learnLevel <= Role.myself.getProperty().level) {
						sk.learnState = 2; // 等级足够，没有学
					} else {
						sk.learnState = 3; // 等级不够
					}
				} else {
					Skill msk = (Skill) Skill.mySkillList.elementAt(index);
					// A learned skill counts as upgradable only when the NPC's level is higher; an
					// equal or lower level marks it as learned.
					if (sk.level > msk.level) { // 有需要升级的技能
						if (sk.learnLevel <= Role.myself.getProperty().level) {
							sk.learnState = 2;
						} else {
							sk.learnState = 3;
						}
					} else {
						sk.learnState = 1;
					}
				}
				if (sk.learnState != 1) {
					skillVector.addElement(sk);
				}
			}
		}
		// Two passes split the list by state and join it again, keeping the order inside each
		// group: states 3, 2, 3, 2 become 2, 2, 3, 3.
		tmpSkill1.removeAllElements();
		tmpSkill2.removeAllElements();
		for (int i = 0; i < skillVector.size(); i++) {
			Skill sk = (Skill) skillVector.elementAt(i);
			if (sk.learnState == 2)
				tmpSkill1.addElement(sk);
			else
				tmpSkill2.addElement(sk);
		}
		skillVector.removeAllElements();
		for (int i = 0; i < tmpSkill1.size(); i++) {
			Skill sk = (Skill) tmpSkill1.elementAt(i);
			skillVector.addElement(sk);
		}
		for (int i = 0; i < tmpSkill2.size(); i++) {
			Skill sk = (Skill) tmpSkill2.elementAt(i);
			skillVector.addElement(sk);
		}
		byte vsize = (byte) skillVector.size();
		// Widgets are rebuilt only when the count changes. With the same count the existing
		// rows are refreshed in place with the current text and colours.
		if (vsize != size) {
			size = vsize;
			addSkillItem();
		} else if (listItems != null) {
			// Both bounds are checked, so a count that differs between rows and skills cannot
			// index past either array.
			for (int i = 0; i < listItems.length && i < skillVector.size(); i++) {
				showSkill(listItems[i], (Skill) skillVector.elementAt(i));
			}
		}
	}

	/**
	 * 打开技能菜单
	 */
	protected void onFireCommand(Event e, Control control) {
		this.Enter();
	}

	protected void onLeftCommand() {
		this.Enter();
	}
	int getIndex(){
		int index = -1;
		// 列表尚未创建时没有选中项
		if (listItems == null) {
			return index;
		}
        for (int j = 0; j < listItems.length; j++) {
            // The first focused row wins; -1 means no row has focus.
            if (listItems[j].getFocused()) {
                index = j;
                break;
            }
        }
        return index;
	}
	public void Enter() {
		int index = getIndex();
		if (skillVector.isEmpty())
			return;
		// The focused index must also fall inside skillVector.
		if(index>=0&&index<skillVector.size()) {
			String param2[] = { "学 习", "查 看" };
		int param4[] = { 89, 53 };
		boolean[] param3 = new boolean[2];
		Skill sk = (Skill) skillVector.elementAt(index);
		PublicMenuScreen scr = new PublicMenuScreen(param2, param3, param4, sk);
		GameMidlet.getInstance().setCurrentScreen(scr);
		}
	}
}
