/*
 * Lists the titles of the Npc's serverList messages and opens a two-item menu, with actions 100
 * and 101, for the chosen one. Each logic pass compares the list size with the cached size and
 * rebuilds the names when it differs.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Npc;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

public class GiftListScreen extends BaseScreen {

	GameListScreen gls;

	int size;

	public GiftListScreen(Npc target) {
		super(target.name, target);
	}

	public void createBody() {
		String[] name = returnName();
		gls = new GameListScreen(body.w, body.h, name);
		body.appendPriority(gls, 1, 1);
	}

	/**
	 * Also caches the list size, so the next logic pass does not rebuild again straight away.
	 */
	String[] returnName() {
		Vector serverList = ((Npc) ob).serverList;
		size = serverList.size();
		String[] name = new String[serverList.size()];
		for (int i = 0; i < serverList.size(); i++) {
			Message mes = (Message) serverList.elementAt(i);
			name[i] = mes.title;
		}
		return name;
	}

	public void initBack() {
		String[] name = returnName();
		gls.name = name;
		gls.initBack();
	}

	public void logic() {
		int _size = ((Npc) ob).serverList.size();
		if (_size != size) {
			size = _size;
			initBack();
		}
	}

	protected void onLeftCommand() {
		enter();
	}
	
	protected void onFireCommand(Event e, Control control) {
		enter();
	}
	
	void enter() {
		Vector serverList = ((Npc) ob).serverList;
		int index = gls.getIndex();
		// Skips an index of -1 or one past the end after the list has shrunk.
		if (index >= 0 && serverList.size() > index) {
			String[] arr = {"查 看", "兑 换"};
			boolean[] fouced = new boolean[2];
			Message message = (Message) serverList.elementAt(index);
			PublicMenuScreen s = new PublicMenuScreen(arr, fouced, new int[] {
					100, 101 }, message);
			GameMidlet.getInstance().setCurrentScreen(s);
		}
	}
}
