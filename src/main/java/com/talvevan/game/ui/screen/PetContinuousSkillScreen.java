/*
 * Edits a pet's chain of up to ten per-round skills, using Item.tmp_data as a working copy of
 * Item.skill_data. logic runs each frame: it relabels the ten slots, cuts the chain at the first
 * empty slot (-1) and records that position in dl. When focus moves, it also moves index to the
 * focused slot's skill. Fire cycles the focused slot through the pet's skills plus an empty
 * choice. The left command commits the first dl slots and saves record 13. The right command
 * discards edits by recopying skill_data.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListItem;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class PetContinuousSkillScreen extends BaseScreen {

	ListItem[] lri;

	int tmpindex = -1;

	int index;

	int dl;

	public PetContinuousSkillScreen(Object ob) {
		super("宠物连续技能", ob);
		Item item = (Item) ob;
		// Zeroes the whole working copy first, so slots past skill_data's length hold 0 rather
		// than stale ids.
		for (int i = 0; i < item.tmp_data.length; i++) {
			item.tmp_data[i] = 0;
		}
		for (int i = 0; i < item.skill_data.length; i++) {
			item.tmp_data[i] = item.skill_data[i];
		}
	}

	public void createBody() {
		lri = new ListItem[10];
		for (int i = 0; i < lri.length; i++) {
			lri[i] = new ListItem(body.w - 10, StringUtil.word_H);
			lri[i].setText("空");
			lri[i].setMarginLeft(5);
			lri[i].setMarginTop(lri[i].h * i);
			body.appendPriority(lri[i], i + 1, 1);
		}
	}

	public void logic() {
		Item item = (Item) ob;
		Vector petskills = item.petskill;
		for (int i = 0; i < lri.length; i++) {
			int skillId = item.tmp_data[i];
			String text = null;
			if (skillId == -1) {
				text = "空";
			} else {
				Skill skill = Skill.getSkill(petskills, skillId);
				if (skill != null) {
					text = "第" + (i + 1) + "回合:" + skill.name;
				} else {
					text = "无效技能";
				}
			}
			lri[i].setText(text);
		}
		boolean flag = false;
		// Every slot after the first -1 is forced to -1, so the chain has no gaps. dl is that
		// first empty position, or 10 when all slots are filled.
		for (int i = 0; i < lri.length; i++) {
			if (flag) {
				item.tmp_data[i] = -1;
			}
			if (item.tmp_data[i] == -1 && !flag) {
				flag = true;
				dl = i;
			}
		}
		if (!flag) {
			dl = 10;
		}
		// Resyncs index only when focus changes, so repeated fires keep cycling from the current
		// choice.
		if (tmpindex != getIndex()) {
			tmpindex = getIndex();
			if (tmpindex >= 0 && tmpindex < lri.length) {
				int skillId = item.tmp_data[tmpindex];
				if (skillId == -1) {
					index = -1;
				} else {
					// Finds the skill's position with indexOf and a probe Skill that carries only
					// the id. If it is not found, index keeps its old value.
					Skill skill = new Skill();
					skill.id = (byte) skillId;
					int index2 = petskills.indexOf(skill);
					if (index2 >= 0) {
						index = index2;
					}
				}
			}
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

	protected void onFireCommand(Event e, Control c) {
		changeSkill();
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onRightCommand() {
		back();
	}

	void changeSkill() {
		Item item = (Item) ob;
		// The extra value stands for "empty". With 3 skills, size is 4: index 2 steps to 3, giving
		// -1. The next fire steps to 4, and 4 % 4 = 0 wraps back to the first skill.
		int size = item.petskill.size() + 1;
		index++;
		int skillIndex = Math.abs(index + size) % size;
		int selectIndex = getIndex();
		if (selectIndex >= 0 && selectIndex < item.tmp_data.length) {
			Skill skill = null;
			if (skillIndex < item.petskill.size()) {
				skill = (Skill) item.petskill.elementAt(skillIndex);
			}
			if (skill != null) {
				item.tmp_data[selectIndex] = skill.id;
			} else {
				item.tmp_data[selectIndex] = -1;
			}
		}
	}

	void enter() {
		Item item = (Item) ob;
		for (int i = 0; i < item.skill_data.length; i++) {
			// Slots from dl onward are saved as -1, which truncates the chain after its first gap.
			if (i < dl) {
				item.skill_data[i] = item.tmp_data[i];
			} else {
				item.skill_data[i] = -1;
			}
		}
		GameRms.fileSave(13);
		GameMidlet.getInstance().backPreScreen();
	}

	void back() {
		Item item = (Item) ob;
		// Unlike the constructor, this fills the tail with -1 rather than 0 before restoring the
		// saved chain.
		for (int i = 0; i < item.tmp_data.length; i++) {
			item.tmp_data[i] = -1;
		}
		for (int i = 0; i < item.skill_data.length; i++) {
			item.tmp_data[i] = item.skill_data[i];
		}
		GameMidlet.getInstance().backPreScreen();
	}
}
