/*
 * Shows one page of chat records from the server and lets the player page through them. Scrolling
 * past the first or last line, or the left command, copies the stored start or next cursor into
 * GameFunction.guildIndex and sends request 131 with this screen as handler. doRequest writes that
 * cursor and the constant 10, and doResponse rebuilds the list and stores the new cursors. The
 * cursors are static fields of GameFunction, so each response overwrites them for any other code
 * that reads them.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ManageRun;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ChatRecordScreen extends BaseScreen implements CommProcess {

	ShowMessageScreen sms;

	public ChatRecordScreen() {
		super("聊天记录");
		leftCommand.setLabel("刷 新");
	}

	public void createBody() {
		sms = new ShowMessageScreen(body.w, body.h);
		body.appendPriority(sms, 1, 1);
	}

	public void initBack() {
		sms.initBack();
	}

	/**
	 * Key code 19 on the first line asks for the page at startIndex when it is 0 or more, and key
	 * code 20 on the last line asks for the page at nextIndex when it is above 0; every other key,
	 * or a key at any other position, goes to the base screen.
	 */
	public void handleEvent(Event e) {
		switch (e.keyCode) {
		case 19:
			int ss = sms.getCurrentIndex();
			if (GameFunction.startIndex >= 0 && ss == 0) {
				GameFunction.guildIndex = GameFunction.startIndex;
				Methods.httpConnector.asyncRequest(this, 131);
				// The break keeps the key from also reaching the base screen once a page request
				// has been sent.
				break;
			}
			super.handleEvent(e);
			break;
		case 20:
			ss = sms.getCurrentIndex();
			if (GameFunction.nextIndex > 0 && ss == sms.getSize() - 1) {
				GameFunction.guildIndex = GameFunction.nextIndex;
				Methods.httpConnector.asyncRequest(this, 131);
				break;
			}
			super.handleEvent(e);
			break;
		default:super.handleEvent(e);
			break;
		}
	}

	/**
	 * Does nothing when the last response gave a nextIndex of 0 or less.
	 */
	void update() {
		if (GameFunction.nextIndex > 0) {
			GameFunction.guildIndex = GameFunction.nextIndex;
			Methods.httpConnector.asyncRequest(this, 131);
		}
	}

	public void onLeftCommand() {
		update();
	}

	protected void onFireCommand(Event e, Control c) {
		sms.onFireCommand(e, c);
	}

	/**
	 * requestType is ignored, so guildIndex must be set before asyncRequest is called.
	 */
	public void doRequest(int requestType, DataOutputStream dos) throws Exception {
		dos.writeInt(GameFunction.guildIndex);
		dos.writeInt(10);
	}

	public void doResponse(int requestType, DataInputStream dis) throws Exception {
		if (requestType == 131) {
			int num;
			int index, roleid;
			String member, msg, s;
			GameFunction.startIndex = dis.readInt();
			GameFunction.nextIndex = dis.readInt();
			// read() returns a single byte, 0 to 255, or -1 at end of stream, in which case the
			// loop below does not run.
			num = dis.read();
			String color[] = { "BA55D3", "BA55D3", "6495ED", "6495ED", "363636",
					"E0FFFF", "FFF0F5", "7CFC00", "ffffff", "8DEEEE", "ffffff",
					"CD0000", "ffffff", "ffffff", "32CD32", };
			byte len = (byte) color.length;
			byte i = 0;
			// The list is cleared first so that it holds only the page just received.
			sms.sm.clearVector();
			for (int j = 0; j < num; j++) {
				roleid = dis.readInt();
				member = Methods.readString(dis);
				msg = Methods.readString(dis);
				s = member + ":" + msg;
				// The remainder can be negative, so abs keeps the index in 0..14; for example tmp
				// = -17 gives -17 % 15 = -2 and so color[2].
				i = (byte) Methods.abs((int) (ManageRun.tmp % len));
				// The name tag covers the text up to the first space, or the whole line when it
				// has none.
				index = s.indexOf(" ");
				if (index < 0) {
					index = s.length();
				}
				member = s.substring(0, index);
				// For "Tom:hi there" the tag wraps "Tom:hi" together with the roleid, and " there"
				// follows it as plain text.
				s = "<颜色" + color[i] + "><角色" + member + "," + roleid + ">"
						+ s.substring(index, s.length());
				sms.setMessage(s);
			}
			// Refreshes the message view once the new lines are in place.
			initBack();
		}
	}

}
