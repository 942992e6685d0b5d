/*
 * Asks the player to confirm a choice. ob is an Object[] holding the label at [0] and the request
 * payload at [1]. Confirming sends request 58 with [1] and returns to the previous screen.
 * Cancelling resets either the profession or the speciality to 0, chosen by type, and then
 * returns.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;

public class ProfessionChoseScreen extends BaseScreen {

	LabelItem li;

	public static final int menuProfession = 0;
	public static final int menuSpeciality = 1;
	int type;

	public ProfessionChoseScreen(Object ob, int type) {
		// Uses the no-argument constructor and then sets title, ob and type itself before calling
		// getScreen.
		super();
		title = "职业选择";
		this.ob = ob;
		this.type = type;
		getScreen();

	}

	public void createBody() {
		String temp = "要成为" + (String) ((Object[]) ob)[0] + "吗?";
		this.li = new LabelItem(temp);
		li.setMarginTop(5);
		li.setMarginLeft(5);
		body.append(li);

	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onRightCommand() {
		// type decides which field cancel clears: menuProfession resets profession, and
		// menuSpeciality resets special.
		if (type == menuProfession) {

			Role.myself.getProperty().profession = 0;
			// 职业选择
		} else if (menuSpeciality == type) {
			Role.myself.special = 0;
		}
		GameMidlet.getInstance().backPreScreen();

	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {

		Manage.request(((Object[]) ob)[1], 58);

		GameMidlet.getInstance().backPreScreen();
	}
}
