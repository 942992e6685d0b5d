/*
 * Models mail and the two mailbox lists. mailList posts request 48 for box 1 or 2, and its reply
 * rebuilds myMail or sendMail. sendMail posts 49, whose reply takes the mailed stack out of the
 * carried bag and charges money when tag is 1. dealMail posts 51, whose reply drops this mail from
 * a list. Mails are matched by mailid.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Mail implements CommProcess {
	public static Vector myMail = new Vector(32), sendMail = new Vector(32);
	public byte type = (byte) 2;// 邮件类型
	public int touser, mailid;// 被发送者ID
	public Pack pack;
	public int money;
	public String mailname, mailText = "";
	public byte tag;
	public byte operate;// 操作
	public static Mail itemmail = new Mail();
	public static Mail delitemmail = null;

	public Mail() {
		pack = new Pack();
	}

	/**
	 * Looks only in the received list, matching by mailid through equals, and returns null when
	 * the id is absent.
	 */
	public static Mail getMail(int id) {
		Mail t;
		t = new Mail();
		t.mailid = id;
		int idx = myMail.indexOf(t);
		if (idx != -1) {
			t = (Mail) myMail.elementAt(idx);
		} else {
			t = null;
		}
		return t;
	}

	@Override
	public boolean equals(Object d) {
		if (this == d) {
			return true;
		} else if (d instanceof Mail) {
			Mail t = (Mail) d;
			return (t.mailid == mailid);
		}
		return false;
	}

	public static void mailList(byte type) {
		Mail mail = new Mail();
		mail.type = (byte) type;
		// Box 1 is fetched only when the player has new mail; any type other than 1 or 2 sends
		// nothing.
		if (type == 1 && Role.myself.newMailCount <= 0)
			return;
		if (type != 1 && type != 2)
			return;
		Methods.httpConnector.asyncRequest(mail, 48);
	}

	public void dealMail() {
		Methods.httpConnector.asyncRequest(this, 51);
	}

	public void sendMail() {
		Methods.httpConnector.asyncRequest(this, 49);
	}

	@Override
	public void doRequest(int rid, DataOutputStream dos) throws Exception {
		switch (rid) {
			case 48 :
				dos.writeByte(type);
				break;
			case 49 :
				dos.writeInt(touser);
				dos.writeInt(pack.item.id);
				dos.writeByte(pack.amount);
				dos.writeInt(money);
				dos.writeByte(tag);
				Methods.writeString(dos, mailText);
				break;
			case 51 :
				dos.writeInt(mailid);
				dos.writeByte(operate);
				break;
		}

	}

	@Override
	public void doResponse(int rid, DataInputStream dis) throws Exception {
		switch (rid) {
			case 48 : {
				Vector mail = null;
				if (type == 1) {
					mail = myMail;
					Role.myself.newMailCount = 0;
				} else if (type == 2) {
					mail = sendMail;
				}
				// The target list is emptied and rebuilt from the reply; count is one unsigned
				// byte, so at most 255 mails.
				mail.removeAllElements();
				int count = dis.read();
				for (int i = 0; i < count; i++) {
					Mail temp = new Mail();
					temp.mailid = dis.readInt();
					temp.mailname = Methods.readString(dis);
					temp.pack = new Pack();
					temp.pack = Pack.parse(dis);
					temp.money = dis.readInt();
					temp.tag = dis.readByte();
					temp.mailText = Methods.readString(dis);
					mail.addElement(temp);

				}
			}
				break;
			// 发送邮件
			case 49 : {
				// The carried stack matching this mail's pack loses the mailed amount, and the
				// whole entry goes when the amounts are equal.
				int index = Item.packV.indexOf(pack);
				if (index != -1) {
					Pack ptem = (Pack) Item.packV.elementAt(index);
					Item.takeOutPacket(ptem, pack.amount, Item.packV);
				}
				if (tag == 1) {
					Role.myself.money -= money;
				}
				// money is cleared after the charge, so a reused Mail object does not carry the
				// last sum.
				money = 0;
			}
				break;
			case 51 : {
				// Operate 3 removes this mail from the sent list; any other operation removes it
				// from the received list, matched by mailid.
				if (operate == 3) {
					sendMail.removeElement(this);
				} else {
					myMail.removeElement(this);
				}
			}
				break;

		}
	}

}
