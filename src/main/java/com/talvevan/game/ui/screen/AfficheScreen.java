/*
 * Displays a notice's text. Either the fire or the left command opens a PublicMenuScreen with four
 * actions, passing the notice's id wrapped in an Integer.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

//公告Screen
public class AfficheScreen extends BaseScreen{
	ShowMessageScreen showMessage;
	public AfficheScreen(Message data) {
		super(data.title, data);
	}

	public void createBody() {
		Message gameMessage = (Message) ob;
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage(gameMessage.message);
		body.appendPriority(showMessage, 1, 1);
	}

	//输入
	protected void onFireCommand(Event event, Control control) {
		enter();
	}
	protected void onLeftCommand() {
		enter();
	}

	void enter() {
		String[] names = { "密  聊", "查看信息", "个人商店", "快  递" };
		boolean[] sps = { false, false, false, false };
		// Command codes line up by index with names and sps: the first name maps to 65, the last
		// to 70.
		int[] cmds = { 65, 66, 67, 70 };
		Message gameMessage = (Message) this.ob;
		GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(names, sps, cmds, new Integer(gameMessage.id)));
	}
}
