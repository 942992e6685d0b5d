/*
 * Shows the text of a help Message and loads it over the network. For method 107 the Message
 * writes the request; the reply is read into the same Message and the view reloads with its text.
 * Other methods are ignored.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.model.Message;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.composite.ShowMessageScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HelpInfomationScreen extends BaseScreen implements CommProcess {

	ShowMessageScreen showMessage;
	
	Message mes;

	public HelpInfomationScreen(Message target) {
		super("详细信息", target);
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		body.appendPriority(showMessage, 1, 1);
	}

	public void initmessage(String s) {
		showMessage.initMessage(s);
		// initBack re-lays out the view after its text is replaced.
		showMessage.initBack();
	}

	public void doRequest(int method, DataOutputStream dos) throws Exception {
		if (method == 107) {
			((Message) ob).doRequest(method, dos);
		}
	}

	public void doResponse(int method, DataInputStream dis) throws Exception {
		if (method == 107) {
			Message target = (Message) this.ob;
			target.doResponse(method, dis);
			initmessage(target.message);
		}
	}
}
