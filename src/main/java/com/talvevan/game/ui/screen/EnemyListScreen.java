/*
 * Enemy list screen. It shows each entry of the shared GameFunction.pkList as a line reading
 * online or offline by its status. The list is refilled from a message 125 response, which clears
 * pkList, reads count, id, name and status records, and redraws the list. Choosing an entry opens
 * a two-option PublicMenuScreen for that enemy's id.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class EnemyListScreen extends BaseScreen implements CommProcess {
	public EnemyListScreen() {
		super("仇 人");
	}

	GameListScreen gls;

	public void createBody() {

		String[] name = returnName();

		gls = new GameListScreen(body.w, body.h, name);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName() {
		Vector fv = GameFunction.pkList;
		// Names are built in pkList order, so a list index maps straight back to pkList in enter.
		String[] name = new String[fv.size()];
		for (int i = 0; i < fv.size(); i++) {
			Friend f = (Friend) fv.elementAt(i);
			// Status 89 gives the online text; any other value gives the offline text.
			if (f.status == 89) {
				name[i] = "仇人" + " " + f.username + "上线了";
			} else {
				name[i] = "仇人" + " " + f.username + "离线了";
			}
		}
		return name;
	}

	public void initBack() {
		String[] name = returnName();
		gls.name = name;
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
		int size = GameFunction.pkList.size();

		// The bounds check guards against an empty list or a stale index after pkList shrank.
		if (index >= 0 && size > index) {
			Friend f = (Friend) GameFunction.pkList.elementAt(index);
			String[] name = { "密 聊", "查 看" };
			boolean[] draw = new boolean[2];
			// Each label is paired with a state code (65, 66), and the menu receives the enemy's
			// id.
			int[] strState = { 65, 66 };
			GameMidlet.getInstance().setCurrentScreen(
					new PublicMenuScreen(name, draw, strState,
							new Integer(f.id)));
		}
	}

	public void doRequest(int msgid, DataOutputStream out) throws Exception {

		if (msgid == 125) {
			// The request body is a single byte 0.
			out.writeByte(0);
		}
	}

	public void doResponse(int msgid, DataInputStream in) throws Exception {
		if (msgid == 125) {
			// read returns one unsigned byte, so the count is 0 to 255; at end of stream it
			// returns -1 and the loop is skipped.
			int size = in.read();// 有几个花名册成员
			// The list is cleared before it is filled, so each response fully replaces the
			// previous entries.
			GameFunction.pkList.removeAllElements();
			for (int i = 0; i < size; i++) {
				// 花名册成员的id
				int userid = in.readInt();
				// 花名册成员的用户名
				String username = Methods.readString(in);
				// 花名册成员的状态 上,下线
				byte status = in.readByte();
				Friend f = new Friend(userid);
				f.username = username;
				f.status = status;
				GameFunction.pkList.addElement(f);
			}
			initBack();
		}
	}
}
