/*
 * Shows one Message: its title becomes the screen title, and its text fills a full-body message
 * view built from the Message kept as the screen object.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.model.Message;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class GiftInfomationScreen extends BaseScreen {

	ShowMessageScreen showMessage;

	public GiftInfomationScreen(Message target) {
		super(target.title, target);
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		Message target = (Message) this.ob;
		showMessage.initMessage(target.message);
		body.appendPriority(showMessage, 1, 1);
	}
}
