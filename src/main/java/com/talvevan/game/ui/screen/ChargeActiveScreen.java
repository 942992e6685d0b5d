/*
 * Asks for an activation code and submits it as request 123 in the same payload shape the card
 * charge uses. That payload is the charge type in ob, the player's login name, the code in both
 * the card and password slots, and amount 0.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class ChargeActiveScreen extends BaseScreen
{

	ShowMessageScreen showMessage;

	public ChargeActiveScreen(String title, Object ob)
	{
		super(title, ob);
		leftCommand.setLabel("激 活");
	}

	public void createBody()
	{
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage("请输入激活码：");
		showMessage.setMessage("<输入23>");
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onLeftCommand()
	{
		enter();
	}

	protected void onFireCommand(Event e, Control c)
	{
		showMessage.onFireCommand(e, c);
	}

	void enter()
	{
		String cardNumber = GameFunction.cznumber;
		// Only an empty code is rejected; any non-empty text is sent as is.
		if (cardNumber.length() == 0)
		{
			GameFunction.autoSetMessageVector("请填写正确的激活码！", 16711680);
			return;
		}
		Object[] db =
		{ ob, Role.myself.loginName, cardNumber, cardNumber, new Integer(0) };
		Manage.request(db, 123);

	}
}
