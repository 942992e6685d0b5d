/*
 * Chat input form built on the device's Form UI. In mode 0 the constructor adds one command per
 * channel the player can use right now; in mode 1 it adds a single send command to the friend.
 * Both modes also get face, bag and back commands. commandAction matches the pressed command by
 * its label, filters the typed text through toFilter1, sends a target id with the text as request
 * 15, and then returns the display to the game canvas. toFilter1 trims the text to chatMax
 * characters and rewrites '[n]' and '<...>' tags using the two checkString methods.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ChatForm extends Form implements CommandListener
{
	/**
	 * Limits both the text field and the filtered message length.
	 */
	public static final int chatMax = 40; // 聊天内容长度

	Command cmdearth, comTrade, comSecen, comGuid, comteam, comWorld,
			comBattle, comGM, comExit, comBag, comFace, comName, comOk;

	public TextField chatm;

	Friend friend;

	/**
	 * In mode 0 the optional channels follow the GameFunction.setSystem flags, guild grade, GM
	 * flag, and team and battlefield state. Mode 1 needs a non-null friend, because the send
	 * command reads friend.id.
	 */
	public ChatForm(final int which, Friend friend)
	{
		super("");
		this.friend = friend;
		if (which == 0)
		{
			cmdearth = new Command("全球频道", Command.SCREEN, 1);
			addCommand(cmdearth);
			if (GameFunction.setSystem[6])
			{
				comTrade = new Command("开心茶馆", Command.SCREEN, 1);
				addCommand(comTrade);
			}
			if (GameFunction.setSystem[2])
			{
				comSecen = new Command("区域频道", Command.SCREEN, 1);
				addCommand(comSecen);
			}

			if (GameFunction.guildGrade != 0
					&& GameFunction.setSystem[4])
			{
				comGuid = new Command("公会频道", Command.SCREEN, 1);
				addCommand(comGuid);
			}
			if (GameRole.myselfus.inTeam)
			{
				comteam = new Command("队伍频道", Command.SCREEN, 1);
				addCommand(comteam);
			}

			if (GameFunction.setSystem[3])
			{
				comWorld = new Command("世界频道", Command.SCREEN, 1);
				addCommand(comWorld);
			}
			if (GameFunction.isGM)
			{
				comGM = new Command("管理员频道", Command.SCREEN, 1);
				addCommand(comGM);
			}
			if (GameRole.myselfus.inBattlefield)
			{
				comBattle = new Command("战场频道", Command.SCREEN, 1);
				addCommand(comBattle);
			}
			if (friend != null)
			{
				comName = new Command(friend.username, Command.SCREEN, 1);
				addCommand(comName);
			}
		}
		else if (which == 1)
		{
			comOk = new Command("确定发送", Command.SCREEN, 1);
			addCommand(comOk);
		}
		comFace = new Command("插入表情", Command.SCREEN, 1);
		addCommand(comFace);
		comBag = new Command("包裹", Command.SCREEN, 1);
		addCommand(comBag);
		comExit = new Command("返回", Command.EXIT, 1);
		addCommand(comExit);

		chatm = new TextField("输入聊天内容", "", chatMax, TextField.ANY);
		append(chatm);

		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{

		// Labels are compared in this order, with the friend's name checked after the fixed
		// channel labels. Negative ids select a channel and a friend id targets that player.
		String string = c.getLabel();
		TextField t = chatm;
		if (string.equals("全球频道"))
		{
			Object[] db =
			{ new Integer(-11), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("战场频道"))
		{
			Object[] db =
			{ new Integer(-2), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("世界频道"))
		{
			Object[] db =
			{ new Integer(-4), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("区域频道"))
		{
			Object[] db =
			{ new Integer(-3), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("公会频道"))
		{
			Object[] db =
			{ new Integer(-5), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("队伍频道"))
		{
			Object[] db =
			{ new Integer(-1), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("开心茶馆"))
		{
			Object[] db =
			{ new Integer(-7), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("管理员频道"))
		{
			Object[] db =
			{ new Integer(-9), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("确定发送"))
		{
			Object[] db =
			{ new Integer(friend.id), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (friend != null && string.equals(friend.username))
		{
			Object[] db =
			{ new Integer(friend.id), toFilter1(t.getString()) };
			Manage.request(db, 15);
		}
		else if (string.equals("返回"))
		{

		}
		else if (string.equals("插入表情"))
		{
			FaceScreen faceScreen = new FaceScreen(this);
			GameMidlet.getInstance().setCurrentScreen(faceScreen);
		}
		else if (string.equals("包裹"))
		{
			SelfBagChatScreen selfBagChatScreen = new SelfBagChatScreen(this);
			GameMidlet.getInstance().setCurrentScreen(selfBagChatScreen);
		}
		// Runs after every branch, including back, switching the display to the game canvas.
		GameMidlet.getInstance().setCurrent(GameMidlet.getInstance().myCanvas);
	}

	/**
	 * Handles text that starts with '<' and returns the kept text plus a step for toFilter1. For
	 * "<表情305>hi", "305" is within 300 to 326, so the whole text is kept with step 1. Any other
	 * tag, or text of four characters or fewer, loses the tag and keeps what follows with step 0.
	 * A '<' with no '>' drops only the '<'.
	 */
	Object[] checkString(String a)
	{
		String str;
		if (a == null || a.length() == 0)
		{
			return new Object[]
			{ "", new Integer(0) };
		}
		if (a.startsWith("<"))
		{
			int index = a.indexOf(">", 0);
			if (index == -1)
			{
				str = a.substring(1, a.length());
			}
			else
			{
				if (a.length() <= 4)
				{
					if (index + 1 < a.length())
					{
						str = a.substring(index + 1, a.length());
					}
					else
					{
						str = "";
					}
				}
				else
				{
					String s = a.substring(1, 3);
					if (s.equals("表情"))
					{
						String s1 = a.substring(3, index);
						try
						{
							int n = Integer.parseInt(s1);
							if (n >= 300 && n <= 326)
							{
								return new Object[]
								{ a, new Integer(1) };
							}
							str = a.substring(index + 1, a.length());
						}
						catch (Exception e)
						{
							return new Object[]
							{ a.substring(index + 1, a.length()),
									new Integer(0) };
						}
					}
					else if (s.equals("颜色"))
					{
						str = a.substring(index + 1, a.length());
					}
					else
					{
						str = a.substring(index + 1, a.length());
					}
				}
			}
		}
		else
		{
			str = a;
		}
		return new Object[]
		{ str, new Integer(0) };
	}

	/**
	 * Turns '[n]', where n indexes Item.packV, into '<物品id数量amount>'. length is the count of
	 * characters before the tag, and the step returned is the new tag's length. Anything that does
	 * not match returns unchanged with step 1.
	 */
	Object[] checkString(String a, int length)
	{
		String str = a;
		if (a == null || a.length() == 0)
		{
			return new Object[]
			{ "", new Integer(1) };
		}
		if (a.startsWith("["))
		{
			int i = a.indexOf("]", 0);
			if (i > 0)
			{
				String n = a.substring(1, i);
				if (Methods.testNum(n))
				{
					int j = Integer.parseInt(n);
					if (j >= 0 && j < Item.packV.size())
					{
						Pack pack = (Pack) Item.packV.elementAt(j);
						String str1 = "<物品" + pack.item.id + "数量"
								+ (int) pack.amount + ">";

						int size = str1.length();
						// When the tag alone would pass chatMax, the tag and everything after it
						// are dropped.
						if (length + size > chatMax)
							return new Object[]
							{ "", new Integer(1) };

						str = str1 + a.substring(i + 1, a.length());

						int k = str.length();
						// Example: with length 10, an 8-character tag and a 30-character tail, k
						// is 38 and 48 passes 40. The loop then appends 22 tail characters, so the
						// message ends at exactly chatMax.
						if (k + length > chatMax)
						{
							int count = size;
							for (; count < k && str1.length() + length < chatMax; count++)
							{
								str1 += str.charAt(count);
							}
							return new Object[]
							{ str1, new Integer(size) };
						}

						return new Object[]
						{ str, new Integer(size) };

					}
				}
			}
		}
		return new Object[]
		{ str, new Integer(1) };
	}

	/**
	 * Null gives an empty string, and longer text is cut to its first length characters.
	 */
	String checklength(String a, int length)
	{
		if (a == null || a.length() == 0)
		{
			return "";
		}
		if (a.length() > length)
		{
			return a.substring(0, length);
		}
		return a;
	}

	/**
	 * Tag rewriting can only shorten '<' text, and item expansion is capped by checkString, so the
	 * result stays within chatMax.
	 */
	String toFilter1(String old)
	{
		String s = checklength(old, chatMax);
		int k = s.length();

		for (int i = 0; i < k; i++)
		{
			char c = s.charAt(i);
			if (c == '[')
			{
				String str = s.substring(0, i);
				int len = str.length();
				Object[] objs = checkString(
						s.substring(i, s.length()),len);
				s = str + ((String) objs[0]);

				k = s.length();
				// Adding the step minus one, followed by the loop increment, moves the scan just
				// past the inserted item tag, or one past the '[' when nothing matched.
				i += ((Integer) objs[1]).intValue() - 1;
			}
			else if (c == '<')
			{
				String str = s.substring(0, i);
				Object[] objs = checkString(s.substring(
						i, s.length()));
				s = str + ((String) objs[0]);
				k = s.length();
				// A step of 0 makes the loop look at the same index again, which now holds the
				// text that followed the removed tag.
				i += ((Integer) objs[1]).intValue() - 1;
			}
		}

		return s.length() == 0 ? "" : s;
	}
}
