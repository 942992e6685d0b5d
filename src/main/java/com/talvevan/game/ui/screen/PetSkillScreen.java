/*
 * Lists a pet's skills from item.petskill, headed by an extra "edit chain" row. Picking row 0
 * opens PetContinuousSkillScreen on the same item. Any other row i shows petskill element i-1 in a
 * ContentShowScreen. initBack rebuilds the rows, so they reflect the item's current skills on
 * return.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Image;

public class PetSkillScreen extends BaseScreen {

	ListRectItem[] lri;

	public PetSkillScreen(Object ob) {
		super("宠物技能", ob);
	}

	public void createBody() {
		init();
	}

	public void init() {
		body.removeAll();
		Item item = (Item) ob;
		// One more row than skills, for the editor entry at index 0.
		int petLen = item.petskill.size() + 1;
		lri = new ListRectItem[petLen];
		String str = "";
		Image icon = null;
		for (int i = 0; i < petLen; i++) {
			if (i == 0) {
				icon = null;
				str = "[编辑连续技]";
			} else {
				Skill skill = (Skill) item.petskill.elementAt(i - 1);
				icon = GameFunction.getIcon(skill.id);
				str = skill.name;
			}
			lri[i] = new ListRectItem(body.w - 10, StringUtil.word_H);
			lri[i].setText(str);
			lri[i].setImage(icon);
			lri[i].setMarginLeft(5);
			lri[i].setMarginTop(lri[i].h * i);
			body.appendPriority(lri[i], i + 1, 1);
		}
	}

	public void initBack() {
		init();
	}

	protected void onFireCommand(Event e, Control c) {
		Enter();
	}

	protected void onRightCommand() {
		GameMidlet.getInstance().backPreScreen();
	}

	protected void onLeftCommand() {
		Enter();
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

	/**
	 * Row 0 opens the chain editor. For example, row 2 shows petskill element 1.
	 */
	public void Enter() {
		int index = getIndex();
		if (index >= 0 && index < lri.length) {
			if (index == 0) {
				PetContinuousSkillScreen scr = new PetContinuousSkillScreen(ob);
				GameMidlet.getInstance().setCurrentScreen(scr);
			} else {
				Item item = (Item) ob;
				Skill skill = (Skill) item.petskill.elementAt(index - 1);
				GameMidlet.getInstance().setCurrentScreen(
						new ContentShowScreen(1, skill));
			}
		}
	}
}
