/*
 * Lets the player set a lock password through two input fields and a hint line. The left command
 * runs the static lock check, and fire events go to the message screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

/** 锁定密码 */
public class LockScreen extends BaseScreen {

	/** 显示消息 */
	ShowMessageScreen showMessage;

	public LockScreen() {
		super("设置锁定密码");
		leftCommand.setLabel("完 成");
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage("锁定密码  <输入9>");
		showMessage.setMessage("重复密码  <输入7>");
		showMessage.setMessage("温馨提示：请妥善保管好自己的密码，以免账号丢失");
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onLeftCommand() {
		lock();
	}

	protected void onFireCommand(Event ev, Control control) {
		showMessage.onFireCommand(ev, control);
	}

	/**
	 * 锁定
	 */
	public static void lock() {

		// The length check comes first, so a short entry reports length even when the two entries
		// also differ.
		if (GameFunction.unlockpassword.length() < 4 || GameFunction.okLockpassword.length() < 4) {
			GameFunction.autoSetMessageVector("密码长度至少要四位！", 0xff0000);
			return;
		}
		if (!GameFunction.unlockpassword.equals(GameFunction.okLockpassword)) {
			GameFunction.autoSetMessageVector("两次密码输入不一致！", 0xff0000);
			return;
		}
		else {
			// Only after both checks pass is request 136 sent with the password and byte 1. Both
			// fields are then cleared so they do not carry over, and the screen returns.
			Manage.request(new Object[] { GameFunction.unlockpassword, new Byte((byte) 1) }, 136);
			GameFunction.unlockpassword = "";
			GameFunction.okLockpassword = "";
			GameMidlet.getInstance().backPreScreen();
			return;
		}
	}

}
