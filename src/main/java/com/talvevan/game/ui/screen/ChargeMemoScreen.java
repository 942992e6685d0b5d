/*
 * Shows a charge option's memo text, and on confirm picks the next step from the Integer code in
 * ob. Code 101 opens the activation code screen, 0 and 34 do nothing, and any other code opens the
 * card charge screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class ChargeMemoScreen extends BaseScreen
{
	ShowMessageScreen showMessage;

	String memo;

	public ChargeMemoScreen(String title, String memo, Object ob)
	{
		this.title = title;
		this.memo = memo;
		this.ob = ob;
		// The fields are assigned before getScreen so that createBody can read memo.
		getScreen();
	}

	public void createBody()
	{
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage(memo);
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onFireCommand(Event e, Control c)
	{
		enter();
	}

	protected void onLeftCommand()
	{
		enter();
	}

	void enter()
	{
		int i = ((Integer) ob).intValue();
		if (i == 101)
		{
			GameMidlet.getInstance().setCurrentScreen(
					new ChargeActiveScreen(title, ob));
		}
		else if (i == 0 || i == 34)
		{
			return;
		}
		else
		{
			GameMidlet.getInstance().setCurrentScreen(new ChargeScreen(title, ob));
		}
	}
}
