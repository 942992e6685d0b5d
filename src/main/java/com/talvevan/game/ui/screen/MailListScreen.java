/*
 * Lists mail names from Mail.myMail for type 23, or Mail.sendMail otherwise, in a GameListScreen.
 * On each logic() call the list's current count is compared with the cached size, and the names
 * are rebuilt when the count differs. enter() opens the detail screen that matches the type for
 * the selected mail.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Mail;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

/**
 * 邮件列表界面
 */
public class MailListScreen extends BaseScreen {
	GameListScreen gls;
	Vector list;
	/**
	 * Stored as a byte, so a count of 200 is kept as -56. logic() casts the same way, so the
	 * comparison stays consistent.
	 */
	byte size;
	int type;
	public static final int myMailList = 23;
	public static final int sendMailList = 24;

	public MailListScreen(int type) {
		this.type = type;

		title = "";
		// Any type other than 23 gets the send-list title, but enter() opens details only for 23
		// or 24.
		if (type == myMailList) {
			title = "收快递箱";
		} else {
			title = "发货清单";
		}
		getScreen();
	}

	public void createBody() {
		String[] str = returnName();
		gls = new GameListScreen(body.w, body.h, str);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName() {
		if (type == myMailList) {
			list = Mail.myMail;
		} else {
			list = Mail.sendMail;
		}
		String[] str = new String[list.size()];
		size = (byte) list.size();
		for (int i = 0; i < list.size(); i++) {
			str[i] = ((Mail) list.elementAt(i)).mailname;
		}
		return str;
	}

	public void logic() {
		byte s = 0;
		if (type == myMailList) {
			s = (byte) Mail.myMail.size();
		} else {
			s = (byte) Mail.sendMail.size();
		}
		// Only a change in count triggers a rebuild. A change that keeps the same count is not
		// picked up here.
		if (s != size) {
			size = s;
			initBack();
		}

	}

	public void initBack() {
		String[] str = returnName();
		gls.name = str;
		gls.initBack();
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		if (list == null || gls == null) {
			return;
		}
		int index = gls.getIndex();
		// Rejects a selection that falls outside the current list, for example after mails were
		// removed.
		if (index < 0 || list.size() <= index || list.isEmpty())
			return;
		Mail mail = (Mail) list.elementAt(index);
		String name = mail.mailname;
		if (type == myMailList) { // 收信件
			MailInfoScreen pre = new MailInfoScreen(mail);
			GameMidlet.getInstance().setCurrentScreen(pre);
		} else if (type == sendMailList) { // 寄信件
			SendMailInfoScreen pre = new SendMailInfoScreen(mail);
			GameMidlet.getInstance().setCurrentScreen(pre);
		}
	}
}
