/*
 * Lists the compose items an NPC offers that the player has not learned yet, and opens a view or
 * learn menu for the chosen one. The NPC arrives as ob, and logic refilters its serverList on
 * every call, setting each item's learnState. The list is redrawn only when its content changes.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

public class NpcComposeListScreen extends BaseScreen {
	Vector composelist;
	GameListScreen gameList;
	/**
	 * Starts at -1, so the first logic call redraws even when the filtered list is empty.
	 */
	int size=-1;

	public NpcComposeListScreen(String title, Object ob) {
		super(title, ob);
	}

	@Override
	public void createBody() {
		// Empty until logic runs, so createBody builds the list with no rows.
		composelist = new Vector();
		String item[] = returnName();
		gameList = new GameListScreen(body.w, body.h, item);
		body.appendPriority(gameList, 1, 1);
	}

	String[] returnName() {
		String item[] = new String[composelist.size()];
		for (int i = 0; i < composelist.size(); i++) {
			ComposeItem ci=(ComposeItem) composelist.elementAt(i);
			// Each label shows the first pack entry's item name, the level and the price.
			String t = ci.pack[0].item.name + "(" + (int) ci.level+")    价格：" + ci.price;
			item[i] = t;
		}
		return item;
	}

	@Override
	public void initBack() {
		String item[] = returnName();
		gameList.name = item;
		gameList.initBack();
	}

	@Override
	public void logic() {
		Vector serverList = ((Npc) ob).serverList;
		composelist.removeAllElements();
		for (int i = 0; i < serverList.size(); i++) {
			ComposeItem cm = (ComposeItem) serverList.elementAt(i);
			// Items already at state 1 are left out without a lookup.
			if (cm.learnState == 1) {
			} else {
				// An item missing from Role.myComposeItem gets state 2 when its level is at most
				// the player's level, otherwise state 3, and is listed. An item found there
				// becomes state 1 and is left out from then on.
				int index = Role.myComposeItem.indexOf(cm);
				if (index == -1) {
					if (cm.level <= Role.myself.getProperty().level)
						cm.learnState = 2;
					else
						cm.learnState = 3;
					composelist.addElement(cm);
				} else
					cm.learnState = 1;
			}
		}
		int size=composelist.size();
		// Redraws when the count changes or when the shown text no longer matches the list.
		if(size!=this.size || namesChanged())
		{
			this.size=size;
			initBack();
		}
	}

	private boolean namesChanged() {
		String item[] = returnName();
		if (gameList.name == null || gameList.name.length != item.length)
			return true;
		for (int i = 0; i < item.length; i++) {
			if (!item[i].equals(gameList.name[i]))
				return true;
		}
		return false;
	}

	@Override
	protected void onLeftCommand() {
		enter();
	}

	@Override
	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		Vector composelist = this.composelist;
		int index = gameList.getIndex();
		if (!composelist.isEmpty() && index >= 0 && index < composelist.size()) {
			ComposeItem cm = (ComposeItem) (composelist.elementAt(index));
			String s[] = { "查 看", "学 习"};
			// Both flags stay false, and code 152 goes with the first label and 81 with the
			// second.
			boolean nullabled[] = new boolean[2];
			int j[] = { 152, 81 };

			PublicMenuScreen pms = new PublicMenuScreen(s, nullabled, j, cm);
			GameMidlet.getInstance().setCurrentScreen(pms);
		}
	}
}
