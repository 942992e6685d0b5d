/*
 * Collects a new game password entered twice, reading both values from GameFunction.newpwd and
 * tnewpwd. On the left command it checks their length and that they match, sends the password to
 * the server, clears the shared fields and returns to the previous screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class ChangePassWordScreen extends BaseScreen
{
	ShowMessageScreen showMessage;

	public ChangePassWordScreen()
	{
		super("修改游戏密码");
		leftCommand.setLabel("完 成");
	}

	public void createBody()
	{
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage("游戏密码  <输入5>");
		showMessage.setMessage("重复密码  <输入6>");
		showMessage.setMessage("温馨提示：请妥善保管好自己的密码，以免账号丢失");
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onFireCommand(Event e, Control c)
	{
		showMessage.onFireCommand(e, c);
	}

	protected void onLeftCommand()
	{
		changepassword();
	}

	/**
	 * Static, so it depends only on the shared GameFunction fields and not on this screen's panel.
	 * A value shorter than four characters, such as "abc", stops here before the equality check.
	 */
	public static void changepassword()
	{
		int asd = GameFunction.newpwd.length();
		int bsd = GameFunction.tnewpwd.length();
		if (asd < 4 || bsd < 4)
		{
			GameFunction.autoSetMessageVector("密码长度至少要四位！", 16711680);
			return;
		}
		if (!GameFunction.newpwd.equals(GameFunction.tnewpwd))
		{
			GameFunction.autoSetMessageVector("两次密码输入不一致！", 16711680);
			return;
		}
		// The request carries the new password plus the byte 3.
		Object db[] =
		{ GameFunction.newpwd, new Byte((byte) 3) };
		Manage.request(db, 136);
		// Clearing both fields after sending means the next visit starts with empty input.
		GameFunction.newpwd = "";
		GameFunction.tnewpwd = "";
		GameMidlet.getInstance().backPreScreen();
	}

}
