/*
 * Lists the entries of GameFunction.lineList by name, and on fire or the left command sends
 * request 122 with the chosen entry's Integer id. Each element is an Object[] with the name in
 * slot 0 and the id in slot 1. The empty onRightCommand makes the right command do nothing on this
 * screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

public class ChooseLineScreen extends BaseScreen {

	GameListScreen gls;

	public ChooseLineScreen() {
		super("选 线");
	}

	public void createBody() {
		String s[] = returnName();
		gls = new GameListScreen(body.w, body.h, s);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName() {
		Vector v = GameFunction.lineList;
		String s[] = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			Object obj[] = (Object[]) v.elementAt(i);
			s[i] = (String) obj[0];
		}
		return s;
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	protected void onRightCommand() {
	}

	protected void onLeftCommand() {
		enter();
	}

	/**
	 * The checks return quietly when lineList is empty, when nothing is selected (index -1), or
	 * when the shared list has become shorter than the rows on screen.
	 */
	void enter() {
		int index = gls.getIndex();
		if (GameFunction.lineList.isEmpty())
			return;
		if (index < 0 || index >= GameFunction.lineList.size())
			return;
		Object obj[] = (Object[]) GameFunction.lineList.elementAt(index);
		Integer did = (Integer) obj[1];
		Manage.request(did, 122);
	}
}
