/*
 * Lists charm exchange entries from GameFunction.charm, each an Object[] of Integer id and name,
 * and sends the chosen id as request 190. When response 189 arrives it refreshes the list. The
 * response replaces the whole shared vector before initBack pushes the new names into the existing
 * list control, so createBody must already have run.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CharmListScreen extends BaseScreen implements CommProcess
{

	GameListScreen gameListScreen;

	public CharmListScreen()
	{
		super("魅力兑换");
	}

	public void createBody()
	{
		String[] ss = returnName();
		gameListScreen = new GameListScreen(body.w, body.h, ss);
		body.appendPriority(gameListScreen, 1, 1);
	}

	String[] returnName()
	{
		int size = GameFunction.charm.size();
		String[] ss = new String[size];
		for (int i = 0; i < size; i++)
		{
			// The name sits at index 1 and the id at index 0, the reverse of the charge list
			// layout.
			ss[i] = (String) ((Object[]) GameFunction.charm.elementAt(i))[1];
		}
		return ss;
	}

	public void initBack()
	{
		String[] ss = returnName();
		gameListScreen.name = ss;
		gameListScreen.initBack();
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
		int len = GameFunction.charm.size();
		// Returns without action when the list is empty or the selection is out of range.
		if (len == 0 || i < 0 || i >= len)
			return;
		Integer in = (Integer) ((Object[]) GameFunction.charm.elementAt(i))[0];
		Manage.request(in, 190);
	}

	/**
	 * This screen writes nothing for its outgoing requests.
	 */
	public void doRequest(int requestId, DataOutputStream outputStream)
			throws Exception
	{
	}

	public void doResponse(int requestId, DataInputStream inputStream)
			throws Exception
	{
		switch (requestId)
		{
		case 189:
			GameFunction.charm.removeAllElements();
			// The response holds a one-byte count followed by an int id and a string name for each
			// entry.
			byte b = inputStream.readByte();
			for (int i = 0; i < b; i++)
			{
				int id = inputStream.readInt();
				String name = Methods.readString(inputStream);
				GameFunction.charm.addElement(new Object[]
				{ new Integer(id), name });
			}
			initBack();
			break;
		}

	}
}
