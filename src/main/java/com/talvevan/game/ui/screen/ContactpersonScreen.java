/*
 * Builds a contact list from team members, then the friend list, then chatName, then lastName,
 * skipping the player's own id and dropping any entry that Vector.indexOf, and so Friend.equals,
 * already finds. The names go into a GameListScreen while the Friend objects stay in list at the
 * same positions, so a row index picks its Friend directly. Choosing a contact stores its username
 * in GameFunction.friendName and opens a PublicMenuScreen with four actions for that friend's id.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

/**
 *  <p>联系人界面</p>
 */
public class ContactpersonScreen extends BaseScreen {

	GameListScreen gls;
	Vector list;

	public ContactpersonScreen() {
		super("联系人");
	}

	public void createBody() {
		String s[] = returnName();
		gls = new GameListScreen(body.w, body.h, s);
		body.appendPriority(gls, 1, 1);
	}

	/**
	 * Also replaces list, so the shown names and list stay aligned only when the result goes
	 * straight into gls, as createBody and initBack do.
	 */
	String[] returnName() {
		Vector v = new Vector();
		Friend friend;
		Role role;
		int i, len = GameFunction.teamMember.size();
		for (i = 0; i < len; i++) {
			role = (Role) GameFunction.teamMember.elementAt(i);
			if (role.userid == Role.myself.userid)
				continue;
			// The new Friend carries only the id and username of the team member.
			friend = new Friend(role.userid);
			friend.username = role.username;
			if (v.indexOf(friend) == -1) {
				v.addElement(friend);
			}
		}
		len = Friend.friendList.size();
		for (i = 0; i < len; i++) {
			friend = (Friend) Friend.friendList.elementAt(i);
			if (friend.id == Role.myself.userid)
				continue;
			Friend f = new Friend(friend.id);
			f.username = friend.username;
			if (v.indexOf(f) == -1) {
				v.addElement(f);
			}
		}
		int m;
		len = Friend.chatName.size;
		if (len != 0) {
			// Reads from the end, so the entries stored last come first: with len 3 the order is
			// obj[2], obj[1], obj[0].
			Object[][] obj = (Object[][]) Friend.chatName.elements();
			for (i = 0; i < len; i++) {
				m = ((Integer) obj[len - 1 - i][0]).intValue();
				String s1 = (String) obj[len - 1 - i][1];
				if (m == Role.myself.userid)
					continue;
				friend = new Friend(m);
				friend.username = s1;
				if (v.indexOf(friend) == -1) {
					v.addElement(friend);
				}
			}
		}

		len = Friend.lastName.size;
		if (len != 0) {
			Object[][] obj = (Object[][]) Friend.lastName.elements();
			for (i = 0; i < len; i++) {
				m = ((Integer) obj[len - 1 - i][0]).intValue();
				String s1 = (String) obj[len - 1 - i][1];
				if (m == Role.myself.userid)
					continue;
				friend = new Friend(m);
				friend.username = s1;
				if (v.indexOf(friend) == -1) {
					v.addElement(friend);
				}
			}
		}
		list = v;
		String s[] = new String[list.size()];
		for (i = 0; i < list.size(); i++) {
			s[i] = ((Friend) list.elementAt(i)).username;
		}
		return s;
	}

	public void initBack() {
		String s[] = returnName();
		gls.name = s;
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
		if (index < 0 || list.size() <= index)
			return;
		Friend friend = (Friend) list.elementAt(index);
		GameFunction.friendName = friend.username;
		String[] s = { "加为好友", "组队邀请", "查看信息", "个人商店" };
		boolean[] q = new boolean[s.length];
		// The action codes pair with the labels in s by position, and q starts all false.
		int[] i = { 72, 68, 66, 67 };
		GameMidlet.getInstance().setCurrentScreen(
				new PublicMenuScreen(s, q, i, new Integer(friend.id)));
	}

	/**
	 * Empties the backing list before the base screen is disposed.
	 */
	public void dispose() {
		list.removeAllElements();
		super.dispose();
	}
}
