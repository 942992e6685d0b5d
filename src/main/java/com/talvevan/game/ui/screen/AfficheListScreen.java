/*
 * Lists an NPC's notices as three fixed action rows followed by one row per notice title. Choosing
 * row 0 opens the release screen. Rows 1 and 2 send request 132 carrying a Message with id -1 or
 * -2. Any later row opens that notice. When a response with command 133 arrives, the notice vector
 * is rebuilt from the stream and the list text is refreshed in place.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Npc;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

//公告列表screen
public class AfficheListScreen extends BaseScreen implements CommProcess{
	GameListScreen gameList;
	Npc npc;
	Message message;
	/**
	 * data[0] must be the Npc and data[1] the Message. Both are stored before getScreen(), because
	 * getScreen() calls createBody(), which reads npc.afficheMessage.
	 */
	public AfficheListScreen(String title, Object[] data) {
		npc = (Npc) data[0];
		message = (Message) data[1];
		this.title = title;
		getScreen();
	}

	public void createBody() {
		String[] npcNames = returnName();
		gameList = new GameListScreen(body.w, body.h, npcNames);
		body.appendPriority(gameList, 1, 1);
	}

	//列表项：三个操作项加各条公告标题
	String[] returnName() {
		Vector vector =  npc.afficheMessage;
		// Three action rows come first, so notice k appears at row k + 3. With 2 notices the array
		// has 5 entries.
		String[] names = new String[vector.size() + 3];
		names[0] = "[发布信息]";
		names[1] = "[刷新信息]";
		names[2] = "[取消信息]";
		for (int i = 0; i < vector.size(); i++) {
			Message m = (Message) vector.elementAt(i);
			names[i+3] = m.title;
		}
		return names;
	}

	public void initBack() {
		String[] npcNames = returnName();
		gameList.name = npcNames;
		gameList.initBack();
	}

	//输入
	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event event, Control control) {
		enter();
	}

	//list中输入
	void enter() {
		int i = gameList.getIndex();
		// Rejects a missing selection (negative index) or one past the list before any branch
		// reads the vector.
		if (i < 0 || i >= gameList.getSize())
			return;
		Vector vector =  npc.afficheMessage;
		if (i == 0) {
			//发布信息
			AfficheReleaseScreen releaseScreen = new AfficheReleaseScreen(message);
			GameMidlet.getInstance().setCurrentScreen(releaseScreen);
		} else if (i == 1) {
			//刷新信息
			Message msg = new Message(-1, "");
			Manage.request(msg, 132);
		} else if (i == 2) {
			//取消信息
			Message msg = new Message(-2, "");
			Manage.request(msg, 132);
		} else {
			// Undoes the three-row offset: row 3 opens the first notice in npc.afficheMessage.
			Message message = (Message) vector.elementAt(i - 3);
			GameMidlet.getInstance().setCurrentScreen(new AfficheScreen(message));
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		if (cmd == 133) {
			// Only the low 8 bits of the id are sent, because writeByte keeps one byte.
			dos.writeByte((byte) message.id);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if (133 == cmd) {
			// Clears the old entries first so the list holds exactly what this response lists.
			npc.afficheMessage.removeAllElements();
			// The count is a single unsigned byte, 0 to 255. At end of stream read() returns -1
			// and the loop does not run.
			int len = dis.read();
			for (int i = 0; i < len; i++) {
				int id = dis.readInt();
				String name = Methods.readString(dis);
				Message m = new Message(id, name);
				m.message = Methods.readString(dis);
				npc.afficheMessage.addElement(m);
			}
			// Reapplies the rebuilt titles to the existing list instead of creating a new one.
			initBack();
		}
	}

}
