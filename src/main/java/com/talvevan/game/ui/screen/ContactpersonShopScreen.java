/*
 * Lets the player pick a contact as the receiver of an item gift (type 21) or a wish (type 22).
 * The contact list is built from team members, friends, chatName and lastName, with duplicates and
 * the player's own id left out. The chosen row maps to a Friend in list at the same index, and
 * enter sends request 117 with the mode, friend id and item id, then returns to the previous
 * screen without waiting for a reply.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

/**
 *  <p>联系人界面</p>
 */
public class ContactpersonShopScreen extends BaseScreen {

	GameListScreen gls;
	Vector list;
	public static final int contactPlist_present = 21;
	public static final int contactPlist_wish = 22;
	/**
	 * Only 21 gives the gift title; any other value gets the wish title, and type - 20 is what the
	 * request carries.
	 */
	public int type;

	// type是一个标识位，转送或许愿

	public ContactpersonShopScreen(int type, Object ob) {
		this.ob = ob;
		this.type = type;
		title = "";
		if (type == contactPlist_present)
			title = "赠 送";
		else
			title = "许 愿";
		// This constructor does not call super(title), so getScreen runs last, after ob, type and
		// title have been set.
		getScreen();
	}

	public void createBody() {
		String s[] = returnName();
		gls = new GameListScreen(body.w, body.h, s);
		body.appendPriority(gls, 1, 1);
	}

	/**
	 * Same merge order and duplicate check through Friend.equals; it also resets list so that row
	 * indexes match.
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
			// Walked from the end, so the entries stored last come first in the list.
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
		// ob must be the Pack passed to the constructor; any other type throws ClassCastException
		// here.
		Pack temp = (Pack) ob;
		// For a gift (type 21) to friend 5 of item 300 this sends {1, 5, 300}.
		Manage.request(new int[] { type - 20, friend.id, temp.item.id },
				117);
		GameMidlet.getInstance().backPreScreen();
	}

	/**
	 * Empties list before the base dispose runs.
	 */
	public void dispose() {
		list.removeAllElements();
		super.dispose();
	}
}
