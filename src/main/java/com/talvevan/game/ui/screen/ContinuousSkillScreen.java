/*
 * Edits one of four combo-skill sequences, chosen by dtype, with up to ten rounds. The working
 * copy is GameFunction.define_data[dtype], which holds ten skill ids or -1 for an empty round;
 * logic redraws the rows from it and keeps the filled rounds as a prefix of length dl. Fire cycles
 * the focused round through the eligible skills plus empty. The left command stores the prefix in
 * BattleField.define_Skill[dtype], updates a combo entry in Skill.mySkillList and its shortcuts,
 * saves, and backs out two screens. The right command restores define_data from define_Skill.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListItem;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

/**
 *  <p>连续技编辑界面</p>
 */
public class ContinuousSkillScreen extends BaseScreen {

	public ContinuousSkillScreen(String title, int type) {
		super(title);
		this.dtype = type;

		// Only ids up to 115 can be chosen, which leaves out the combo entries themselves (ids 119
		// to 122, made in enter).
		for (int i = 0; i < Skill.mySkillList.size(); i++) {
			Skill skill = (Skill) Skill.mySkillList.elementAt(i);
			if (skill.id <= 115) {
				dskillList.addElement(skill);
			}
		}
		// The one extra position stands for an empty round in changeSkill.
		slen = dskillList.size() + 1;
	}

	public void createBody() {
		lri = new ListItem[10];
		for (int i = 0; i < 10; i++) {
			lri[i] = new ListItem(body.w - 10, StringUtil.word_H);
			lri[i].setText("空");
			lri[i].setMarginLeft(5);
			lri[i].setMarginTop(lri[i].h * i);
			body.appendPriority(lri[i], i + 1, 1);
		}
	}

	int getIndex() {
		int index = -1;
		for (int i = 0; i < lri.length; i++) {
			if (lri[i].getFocused()) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void logic() {
		String txt;
		for (int i = 0; i < 10; i++) {
			int skillid = GameFunction.define_data[dtype][i];
			if (skillid == -1) {
				txt = "空";
			} else {
				Skill skill = Skill.getSkill(dskillList, skillid);
				if (skill != null) {
					txt = "第" + (i + 1) + "回合:" + skill.name;
				} else {
					txt = "无效技能";
				}
			}
			lri[i].setText(txt);
		}
		// Every round after the first -1 is forced to -1, so dl is the length of the filled
		// prefix; for [5, 7, -1, 9, ...] dl becomes 2 and the 9 is cleared.
		boolean bool = false;
		for (int i = 0; i < 10; i++) {
			if (bool) {
				GameFunction.define_data[dtype][i] = -1;
			}
			if (GameFunction.define_data[dtype][i] == -1 && !bool) {
				dl = i;
				bool = true;
			}
		}
		if (!bool) {
			dl = 10;
		}

		// x_Index follows the focused round only when focus moves, so repeated fire keeps cycling
		// from the last choice; it is left unchanged if the stored id is no longer eligible.
		if (tmpindex != getIndex()) {
			tmpindex = getIndex();
			if (tmpindex >= 0 && tmpindex < 10) {
				int skillid = GameFunction.define_data[dtype][tmpindex];
				if (skillid == -1) {
					x_Index = -1;
				} else {
					Skill skill = new Skill();
					// indexOf finds the real skill only if Skill.equals compares by id.
					skill.id = (byte) skillid;;
					int x = dskillList.indexOf(skill);
					if (x >= 0) {
						x_Index = x;
					}
				}
			}
		}
	}

	protected void onFireCommand(Event e, Control c) {
		changeSkill();
	}

	/**
	 * With 3 eligible skills slen is 4: x_Index 2 becomes 3, which means empty, and the next press
	 * wraps to 4 % 4 = 0, the first skill.
	 */
	void changeSkill() {
		int index = ++x_Index;
		index = Math.abs(index + slen) % slen;// 取绝对值
		int roleIndex = getIndex();
		if (roleIndex < 0 || roleIndex >= GameFunction.define_data[dtype].length)
			return;
		Skill skill;
		if (index < dskillList.size()) {
			skill = (Skill) dskillList.elementAt(index);
		} else {
			skill = null;
		}
		if (skill != null) {
			GameFunction.define_data[dtype][roleIndex] = skill.id;
		} else {
			GameFunction.define_data[dtype][roleIndex] = -1;
		}
	}

	/**
	 * With dl at 0 the stored sequence becomes null and the combo entry is removed, not saved
	 * empty.
	 */
	void enter() {
		Skill skill = new Skill();
		if (dl != 0) {
			BattleField.define_Skill[dtype] = new int[dl];
			for (int i = 0; i < dl; i++) {
				BattleField.define_Skill[dtype][i] = GameFunction.define_data[dtype][i];
			}
		} else {
			BattleField.define_Skill[dtype] = null;
		}
		skill.id = (byte) (dtype + 119);
		skill.name = "连续技" + lsjn[dtype];
		skill.memo = "察看编辑请到连续技菜单";
		int index = Skill.mySkillList.indexOf(skill);
		if (dl == 0) {
			// Shortcut slots 1 to 9 that point to this combo are cleared, and each removal is
			// saved.
			for (int i = 0; i < 9; i++) {
				Skill skillTemp2 = (Skill) Skill.setSkill.get(new Integer(i + 1));
				if (skillTemp2 != null && skillTemp2.id == skill.id
						&& dl == 0) {
					Skill.setSkill.remove(new Integer(i + 1));
					GameRms.fileSave(GameFunction.setkeyid);
				}
			}
			if (index != -1) {
				Skill.mySkillList.removeElementAt(index);
			}
		} else {
			if (index == -1) {
				Skill.mySkillList.addElement(skill);
			} else {
				// Shortcuts bound to the entry being replaced are cleared before the new Skill
				// object takes its place.
				Skill oldSkill = (Skill) Skill.mySkillList.elementAt(index);
				for (int i = 0; i < 9; i++) {
					Skill skillTemp2 = (Skill) Skill.setSkill
							.get(new Integer(i + 1));
					if (skillTemp2 != null && skillTemp2.id == oldSkill.id) {
						Skill.setSkill.remove(new Integer(i + 1));
						GameRms.fileSave(GameFunction.setkeyid);
					}
				}
				Skill.mySkillList.setElementAt(skill, index);
			}
		}
		GameRms.fileSave(3);
		GameMidlet.getInstance().backPreScreen();
		// Two backPreScreen calls leave both this editor and the screen before it, and initBack
		// then refreshes whichever screen is now current.
		GameMidlet.getInstance().backPreScreen();
		GameMidlet.currentScreen.initBack();
	}

	/**
	 * Drops the edits: rounds past the saved length, or all ten when nothing is saved, are reset
	 * to -1.
	 */
	void back() {
		if (BattleField.define_Skill[dtype] != null
				&& BattleField.define_Skill[dtype].length != 0) {
			for (int i = 0; i < 10; i++) {
				GameFunction.define_data[dtype][i] = i < BattleField.define_Skill[dtype].length
						? BattleField.define_Skill[dtype][i] : -1;
			}
		} else {
			for (int i = 0; i < 10; i++) {
				GameFunction.define_data[dtype][i] = -1;
			}
		}
		GameMidlet.getInstance().backPreScreen();
	}

	protected void onRightCommand() {
		back();
	}

	protected void onLeftCommand() {
		enter();
	}

	int x_Index;
	ListItem[] lri;
	int tmpindex = -1;
	int dl = 0;
	Vector dskillList = new Vector();
	String lsjn[] = { "一", "二", "三", "四" };
	int dtype; // 连续技的类型
	int slen;
}
