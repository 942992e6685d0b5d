/*
 * Lists the charge options held in GameFunction.chlist and opens a ChargeMemoScreen for the chosen
 * one. Each entry is an Object[] of name, type byte, wapcode string, code string and memo.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

public class ChargeListScreen extends BaseScreen
{
	GameListScreen gameListScreen;

	public ChargeListScreen()
	{
		super("充  值");
	}

	String[] returnName()
	{
		int size = GameFunction.chlist.size();
		String[] ss = new String[size];
		for (int i = 0; i < size; i++)
		{
			ss[i] = (String) ((Object[]) GameFunction.chlist.elementAt(i))[0];
		}
		return ss;
	}

	public void createBody()
	{
		String[] ss = returnName();
		gameListScreen = new GameListScreen(body.w, body.h, ss);
		body.appendPriority(gameListScreen, 1, 1);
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
		int i = gameListScreen.getIndex();
		int size = GameFunction.chlist.size();
		// Returns without action on an empty list or on a selection index that no longer fits the
		// list.
		if (i < 0 || i >= size || size == 0)
			return;
		Object[] os = (Object[]) GameFunction.chlist.elementAt(i);
		byte b = ((Byte) os[1]).byteValue();
		String wapcode = (String) os[2];
		String cod = (String) os[3];
		String memo = (String) os[4];
		// Code "101" is routed whatever the type byte is. Other codes go on only when the type
		// byte is 3, and any other entry does nothing. The wapcode is stored globally because
		// ChargeScreen.init parses it into amounts.
		if (cod.equals("101"))
		{
			GameFunction.wapcode = wapcode;
			GameMidlet.getInstance().setCurrentScreen(
					new ChargeMemoScreen((String) os[0], memo, new Integer(cod)));
		}
		else if (b == 3)
		{
			// parseInt throws NumberFormatException if the code is not numeric.
			int what = Integer.parseInt(cod);
			GameFunction.wapcode = wapcode;
			GameMidlet.getInstance().setCurrentScreen(
					new ChargeMemoScreen((String) os[0], memo, new Integer(what)));
		}

	}
}
