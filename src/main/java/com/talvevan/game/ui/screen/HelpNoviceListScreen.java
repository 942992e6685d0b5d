/*
 * Lists help topics from the Npc's helpList, where each entry is an Object[] with its Message at
 * position 1, and opens the chosen topic. For Npc id -2 it opens an AfficheListScreen and requests
 * method 133. Otherwise a cached Message with text is shown at once, while a missing one is cached
 * as an empty placeholder and fetched with method 107. logic rebuilds the names when the list size
 * changes.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Npc;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class HelpNoviceListScreen extends BaseScreen {

	GameListScreen gls;

	/**
	 * Held as a byte, and logic casts the current count the same way before comparing.
	 */
	byte size;

	public HelpNoviceListScreen(String title, Object obj) {
		super(title, obj);
	}

	public void createBody() {
		String[] name = returnName();
		gls = new GameListScreen(body.w, body.h, name);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName() {
		Vector helpList = ((Npc) ob).helpList;
		size = (byte) helpList.size();
		String[] name = new String[helpList.size()];
		for (int i = 0; i < helpList.size(); i++) {
			Object[] arr = (Object[]) helpList.elementAt(i);
			Message mes = (Message) arr[1];
			name[i] = mes.title;
		}
		return name;
	}

	public void logic() {
		byte _size = (byte) ((Npc) ob).helpList.size();
		if (size != _size) {
			size = _size;
			initBack();
		}
	}
	
	protected void onFireCommand(Event e, Control control) {
		enter();
	}
	
	protected void onLeftCommand() {
		enter();
	}

	public void initBack() {
		String[] name = returnName();
		gls.name = name;
		gls.initBack();
	}

	void enter() {
		Npc npc = (Npc) ob;
		Vector helpList = npc.helpList;
		// gls is null until createBody has run.
		if (gls != null) {
			int index = gls.getIndex();
			if (index >= 0 && helpList.size() > index) {
				Object[] arr = (Object[]) helpList.elementAt(index);
				Message mes = (Message) arr[1];
				if (npc.id == -2) {
					AfficheListScreen a = new AfficheListScreen(mes.title,
							new Object[] { npc, mes });
					Methods.httpConnector.asyncRequest(a, 133);
					GameMidlet.getInstance().setCurrentScreen(a);
				} else if (mes.id >= 0) {
					Message mes1 = (Message) GameFunction.helpCache
							.get(new Integer(mes.id));
					// A cached entry whose text is null is fetched again, like a missing one.
					if (mes1 != null && mes1.message != null) {
						HelpInfomationScreen m = new HelpInfomationScreen(mes1);
						m.initmessage(mes1.message);
						GameMidlet.getInstance().setCurrentScreen(m);
					} else {
						// not cached yet: add a placeholder and fetch the text
						Message m = new Message(mes.id, "");
						// The placeholder is cached before the request, so the reply fills this
						// same cached object and later opens find its text.
						GameFunction.helpCache.add(new Integer(m.id), m);
						HelpInfomationScreen s = new HelpInfomationScreen(m);
						Methods.httpConnector.asyncRequest(s, 107);
						GameMidlet.getInstance().setCurrentScreen(s);
					}
				}
			}
		}
	}
}
