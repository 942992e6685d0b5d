/*
 * Lists the ranking category names from GameFunction.smmst. Picking one opens a
 * TaskAwokeListScreen titled with that name, stores the 1-based category in GameFunction.smType
 * and starts request 99 for that screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

public class RankingListScreen extends BaseScreen {

	GameListScreen gls;

	public RankingListScreen() {
		super("排行榜");
	}

	public void createBody() {
		String[] tempName = returnName();
		gls = new GameListScreen(body.w, body.h, tempName);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName() {
		// Copies the names into a new array, so gls.name is a separate array from smmst.
		String[] s = new String[GameFunction.smmst.length];
		for (int i = 0; i < GameFunction.smmst.length; i++) {
			s[i] = GameFunction.smmst[i];
		}
		return s;
	}

	public void initBack() {
		String[] tempName = returnName();
		gls.name = tempName;
		gls.initBack();
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		int index = gls.getIndex();
		if (index >= 0 && index < gls.getSize()) {
			String title = GameFunction.smmst[index];
			TaskAwokeListScreen talscr = new TaskAwokeListScreen(title);
			// The category number is 1-based: row 0 sets smType to 1. It is set before the request
			// starts.
			index++;
			GameFunction.smType = (byte) index;
			Methods.httpConnector.asyncRequest(talscr, 99);
			GameMidlet.getInstance().setCurrentScreen(talscr);
		}
	}
}
