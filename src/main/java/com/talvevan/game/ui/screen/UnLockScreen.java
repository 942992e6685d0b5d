/*
 * Asks for an unlock password. unlock() rejects values in GameFunction.lockpassword shorter than
 * four characters with a red message. Otherwise it sends request 136 with the password and byte 2,
 * clears the stored password and returns to the previous screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class UnLockScreen extends BaseScreen{
	ShowMessageScreen unlockMessage;
	public UnLockScreen() {
		super("游戏解锁");
		leftCommand.setLabel("解 锁");
	}

	public void createBody() {
		unlockMessage = new ShowMessageScreen(body.w,body.h);
		unlockMessage.initMessage("解锁密码  <输入8>");
		unlockMessage.setMessage("温馨提示：请妥善保管好自己的密码，以免账号丢失");
		body.appendPriority(unlockMessage,1,1);
	}
	
	protected void onLeftCommand() {
		unlock();
	}

	protected void onFireCommand(Event event, Control control) {
		unlockMessage.onFireCommand(event, control);
	}

	public static void unlock() {
		if(GameFunction.lockpassword.length() < 4)
			GameFunction.autoSetMessageVector("密码长度至少要四位！", 0xff0000);
		else{
			Manage.request(new Object[] { GameFunction.lockpassword,new Byte((byte)2)},136);
			// The stored password is cleared only after it has been handed to the request.
			GameFunction.lockpassword = "";
			GameMidlet.getInstance().backPreScreen();
		}
	}
}
