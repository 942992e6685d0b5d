/*
 * Shows the notice text in GameFunction.billboard in a message panel. A response to request 89
 * replaces the text and refreshes the panel. doRequest writes nothing, so requests from this
 * screen have an empty body.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class QuartermasterScreen extends BaseScreen implements CommProcess {
	ShowMessageScreen sm;

	public QuartermasterScreen() {
		super("军需公告");
	}

	public void createBody() {
		sm = new ShowMessageScreen(body.w, body.h);
		initmessage();
		body.appendPriority(sm, 1, 1);
	}

	public void initmessage() {
		sm.initMessage(GameFunction.billboard);
	}

	public void initBack() {
		// Reloads the text into the panel before its own initBack runs.
		initmessage();
		sm.initBack();
	}

	public void doRequest(int type, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int type, DataInputStream dis) throws Exception {
		switch (type) {
		case 89:
			GameFunction.billboard = Methods.readString(dis);
			initBack();
			break;
		}
	}
}
