/*
 * Lets the player write a notice title and content, then submits it. The inputs are shown through
 * a ShowMessageScreen. release() reads the text held in GameFunction.afficheTitle and
 * GameFunction.affichecontent, builds a Message with the id of the Message passed in, returns to
 * the previous screen, sends request 132 and clears both fields.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

//公告发布screen
public class AfficheReleaseScreen extends BaseScreen{
	ShowMessageScreen showMessage;
	public AfficheReleaseScreen(Object data) {
		// The super constructor runs getScreen(), which calls addCommand(), so leftCommand already
		// exists when it is relabelled here.
		super("发布信息", data);
		leftCommand.setLabel("发 布");
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage("标题：<输入20>  ");
		showMessage.setMessage("内容：<输入21>");
		body.appendPriority(showMessage, 1, 1);
	}

	//输入
	protected void onFireCommand(Event event, Control control) {
		showMessage.onFireCommand(event, control);
	}
	protected void onLeftCommand() {
		release();
	}

	public void release() {
		// Nothing happens unless both title and content are non-empty; no message is shown to the
		// player.
		if (GameFunction.afficheTitle.length() > 0
				&& GameFunction.affichecontent.length() > 0) {
			Message gameMessage = (Message) ob;
			Message message = new Message(gameMessage.id, GameFunction.afficheTitle);
			message.message = GameFunction.affichecontent;
			GameMidlet.getInstance().backPreScreen();
			Manage.request(message, 132);
			// Clears both fields only after the request is issued, so the next release starts
			// blank.
			GameFunction.affichecontent = "";
			GameFunction.afficheTitle = "";
		}
	}
}
