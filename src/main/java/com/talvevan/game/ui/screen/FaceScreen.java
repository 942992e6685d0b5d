/*
 * Emoticon picker for a ChatForm. It centres a FaceItem grid on the screen. Picking one appends an
 * emoticon tag to the form's chat text if the result stays within 40 characters, then returns to
 * the form. Cancel returns without changing the text.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FaceItem;

public class FaceScreen extends BaseScreen {

	public FaceScreen(ChatForm _c) {
		super("插入表情");
		this.form = _c;
	}

	ChatForm form;

	FaceItem fi;

	public void createBody() {
		fi = new FaceItem(GameFunction.face);
		int w = fi.w;
		int h = fi.h;
		// Centred on the full screen, not within body: with SW 240 and a width of 200, x is 20.
		int x = (GameFunction.SW - w) / 2;
		int y = (GameFunction.SH - h) / 2;
		fi.setMarginTop(y);
		fi.setMarginLeft(x);
		body.appendPriority(fi, 1, 1);
	}

	protected void onFireCommand(Event e, Control c) {
		Enter();
		Return();
	}

	void Enter() {
		int index = fi.getIndex();
		String str = form.chatm.getString();
		// The tag number is the grid index plus 300, so index 0 gives 300.
		str += "<表情" + (index + 300) + ">";
		int len = str.length();
		// Over 40 characters, the tag is dropped silently and the text is left unchanged.
		if (len <= 40) {
			form.chatm.setString(str);
		}
	}

	void Return() {
		// Releases the key state before leaving, then shows the chat form on the display.
		GameMidlet.myCanvas.keyReleased(0);
		GameMidlet.getInstance().backPreScreen();
		GameMidlet.getInstance().getDisplay_2().setCurrent(form);
	}

	protected void onLeftCommand() {
		Enter();
		Return();
	}

	protected void onRightCommand() {
		Return();
	}

}
