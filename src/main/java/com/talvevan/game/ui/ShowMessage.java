/*
 * Lays out message text as rows of UI controls and stacks them into a Composite. setMessage or
 * initMessage passes text to toMessageVector, which splits it at line breaks and calls getMessage
 * repeatedly to cut each line into width-limited rows. getMessage emits LabelItems for plain runs
 * and hands each angle-bracket tag to resolve, which builds icon, link, name, number and other
 * controls. Each row becomes a TagScreen in messageVector; clearAuto trims the oldest rows to max,
 * and addControl copies the rows into a container from top to bottom. defaultColor is shared
 * state: a colour tag changes it for all later labels.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class ShowMessage
{
	public int CH = 1;
	/** 最大行数 */
	public int max = 40;
	public boolean show;
	public boolean deleteFinish;
	/** 消息队列 */
	public Vector messageVector = new Vector();
	Vector picNum = new Vector();
	public int showTime;
	public int showTimeMax;
	/** 默认颜色 */
	public int defaultColor = 0xffffff;
	String text = null;
	public static int iconWidth = (20 * Methods.mp);
	public Composite con;
	public int w;
	public ShowMessage()
	{

	}
	public ShowMessage(int w)
	{
		this.w = w;
		// Empty text produces no rows, so the queue starts empty.
		text = ""; //初始化
		setMessageVector(w);
	}

	/**
	 * Parses the pending text field into rows appended to messageVector, then clears text so the
	 * next call starts fresh. A parse exception is printed, and any rows built before it stay in
	 * the queue.
	 */
	public void setMessageVector(int w)
	{
		try
		{
			toMessageVector(w, text, messageVector);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		text = null;
	}

	/**
	 * 文字转为排版对象队列
	 */
	public void toMessageVector(int w, String text, Vector v)
	{
		// Null text adds nothing. Each pass handles one line ending at the next '\n' (or at the
		// end), drops a trailing '\r' from its length, and then moves index and start together
		// past the newline.
		if (text != null)
		{
			int start = 0;
			int index = 0;
			int end = 0;
			while (index < text.length())
			{
				end = text.indexOf('\n', start);
				int l = end;
				if (end == -1)
				{
					end = l = text.length();
				}
				if (l > 0 && text.charAt(l - 1) == '\r')
				{
					--l;
				}
				// A non-empty line is cut into rows until getMessage returns no remainder. Each
				// row's height is its tallest control plus 4 pixels, and the row is built with the
				// field this.w rather than the parameter w.
				if (index < l)
				{
					String msg = text.substring(index, l);
					while (msg.length() > 0)
					{
						Vector vv = new Vector();
						msg = getMessage(w, msg, vv);
						int vvSize = vv.size();
						if (vvSize == 0)
						{
							continue;
						}
						int mh = 0;
						Control[] v0 = new Control[vvSize];
						for (int i = 0; i < vvSize; i++)
						{
							v0[i] = (Control) vv.elementAt(i);
							mh = (mh < v0[i].h ? v0[i].h : mh);
						}
						TagScreen last = new TagScreen(this.w, mh + 4, v0);
						v.addElement(last);
					}
				} else
				{
					// An empty line, such as the middle of "a\n\nb", still yields one row, word_H
					// tall and holding an empty label, so blank lines keep their spacing.
					TagScreen last = new TagScreen(this.w, StringUtil.word_H, new Control[]
					{ new LabelItem("") });
					v.addElement(last);
				}
				index = start = end + 1;
			}
		}
	}

	/**
	 * 过滤工具
	 */
	public static String filtrateMessage(String str)
	{
		// Joins the lines into one string without line breaks, dropping a '\r' before each '\n'
		// and turning each empty line into two spaces. For example, "a\n\nb" gives "a  b", a
		// trailing newline adds nothing, and null gives "".
		int index = 0;
		int start = 0;
		String result = "";
		if (str != null)
		{
			while (index < str.length())
			{
				int tail = str.indexOf('\n', start);
				int temp = tail;
				if (tail == -1)
					temp = tail = str.length();
				if (temp > 0 && str.charAt(temp - 1) == '\r')
					temp--;
				if (index < temp)
				{
					result = result + str.substring(index, temp);
				} else
				{
					result = result + "  ";
				}
				index = start = tail + 1;

			}
		}
		return result;

	}

	public void clearAuto()
	{
		// Runs only when over the limit; deleteFinish is false while rows are being removed and
		// true afterwards.
		if (!messageVector.isEmpty() && messageVector.size() > max)
		{
			deleteFinish = false;
			while (messageVector.size() > max)
				delMessage();
			deleteFinish = true;
		}

	}

	/** 删除最前面的一条消息 */
	public void delMessage()
	{
		if (!messageVector.isEmpty())
		{
			// The row's player name has to be read before the row is removed.
			addFriend();
			messageVector.removeElementAt(0);
		}
	}

	/**
	 * Records at most one name per row. The first focusable TagItem of type 5, which resolve
	 * creates for the player-name tag with an Integer id in obj, is added to
	 * GameFunction.lastFriend.
	 */
	void addFriend()
	{
		TagScreen firstItem = (TagScreen) messageVector.firstElement();
		for (int i = 0; i < firstItem.getSize(); i++)
		{
			Control item = firstItem.getTagItem(i);
			if (item.getFocusedable() && item instanceof TagItem)
			{
				TagItem item2 = (TagItem) item;
				if (item2.getType() == 5)
				{
					int id = ((Integer) item.obj).intValue();
					String name = item2.getText();
					GameFunction.lastFriend.add(new Integer(id), name);
					return;
				}
			}
		}

	}

	/**
	 * 设置控件text
	 */
	public void setMessage(String text)
	{
		// Appends rows after the existing ones; initMessage differs only in clearing the queue
		// first.
		this.text = text;
		setMessageVector(w);
	}

	/**
	 * 初始化内置消息
	 */
	public void initMessage(String text)
	{
		this.text = text;
		initIndex();
		setMessageVector(w);
	}

	public void initIndex()
	{
		clearVector();
	}

	/**
	 * 清空消息队列
	 */
	public void clearVector()
	{
		messageVector.removeAllElements();
	}

	/**
	 * 分析文本内容
	 */
	public static void AnalyticMessage(String str, Vector strV, ShowMessage info)
	{
		// A static variant of row parsing with no width limit. Plain runs become LabelItems in
		// info.defaultColor, and each tag goes to resolve with isCut false, so every control a tag
		// builds is added.
		if (str.indexOf("<") < 0)
		{
			LabelItem lb = new LabelItem(str);
			lb.setColor(info.defaultColor);
			strV.addElement(lb);
			return;
		}
		int index = 0;
		int startPos = 0;
		for (index = 0; index < str.length(); index++)
		{
			char tag = str.charAt(index);
			if (tag == '<')
			{
				if (index != startPos)
				{
					String msg = str.substring(startPos, index);
					LabelItem lb = new LabelItem(msg);
					lb.setColor(info.defaultColor);
					strV.addElement(lb);
				}
				int cen = str.indexOf(">", index);
				resolve(str.substring(index + 1, cen), 0, 0, strV, false, info);
				startPos = cen + 1;
				// Jumping to '>' lets the loop increment resume right after the tag. Labels read
				// defaultColor when they are created, so a colour tag recolours only the text
				// after it.
				index = cen;

			}
		}
		// The loop ends with index equal to the string length, so the text after the last tag
		// becomes the final label.
		int endPos = 0;
		if (index == str.length())
			endPos = str.length();
		if (startPos != endPos)
		{
			String st = str.substring(startPos, endPos);
			LabelItem lb = new LabelItem(st);
			lb.setColor(info.defaultColor);
			strV.addElement(lb);
		}

	}

	/**
	 * 获取一行的少于宽度的文本及对象
	 * @return 剩余的文本
	 */
	public String getMessage(int w, String str, Vector strV)
	{
		// fw is used only to estimate how many characters fit in the plain-text branch.
		int fw = StringUtil.fontWidth;

		String rets = "";
		int currentWidth = 0;

		// In the tag branch, currentWidth grows per character and per tag. The row ends before the
		// first character that would bring it to this.w or more, or before a tag that resolve
		// reports does not fit.
		if (str.indexOf("<") >= 0)
		{
			int index = 0;
			int startPos = 0;
			int endPos = 0;
			for (index = 0; index < str.length(); index++)
			{
				char tag = str.charAt(index);
				if (tag == '<' && str.indexOf(">", index) >= 0)
				{
					if (index != startPos)
					{
						String _str = str.substring(startPos, index);
						int width = StringUtil.font.stringWidth(_str);
						LabelItem lb = new LabelItem(_str);
						lb.setColor(defaultColor);
						strV.addElement(lb);
					}

					int cen = str.indexOf(">", index);
					// isCut is false for the first control of a row, so an item wider than the row
					// is still placed instead of being pushed to the next row.
					Object[] returnObjs = resolve(str.substring(index + 1, cen), currentWidth, w, strV, !strV.isEmpty(), this);
					boolean flag = ((Boolean) returnObjs[0]).booleanValue();
					int width = ((Integer) returnObjs[1]).intValue();
					if (!flag)
					{
						// A tag that does not fit closes the row at its '<', so it is returned in
						// the remainder and starts the next row; the text before it was already
						// flushed above.
						endPos = startPos = index;
						break;
					} else
					{
						startPos = cen + 1;
						currentWidth += width;
						index = cen;
					}

				} else
				{
					int charWidth = StringUtil.font.charWidth(tag); //某个字的宽度
					// The comparison uses this.w, not the parameter w.
					if (currentWidth + charWidth >= this.w)
					{//如果宽度超过控件宽度
						endPos = index;
						break;
					} else
					{
						currentWidth += charWidth;
						// The last character has no following character to trigger a break, so
						// endPos is set to the end here.
						if (index == str.length() - 1)
						{//如果在末尾
							endPos = str.length();
							index++;
						}
					}
				}
			}
			if (index == str.length())
				endPos = str.length();
			if (startPos != endPos)
			{
				String _str = str.substring(startPos, endPos);
				LabelItem lb = new LabelItem(_str);
				lb.setColor(defaultColor);
				strV.addElement(lb);
			}
			// Everything from endPos on, including a tag that did not fit, is returned for the
			// next row.
			rets = str.substring(endPos, str.length());
		} else
		{
			// The plain-text branch measures against the parameter w; text that fits is taken
			// whole and "" is returned.
			int stringWidth = StringUtil.font.stringWidth(str); //整段文字的宽度
			int len = 0;
			if (stringWidth <= w)
			{
				rets = "";
				len = str.length();
			} else
			{
				// Starts from a fixed-width estimate, then adds one character at a time while the
				// width stays below w. For example, w 100 and fontWidth 12 start from 8
				// characters.
				int num = w / fw; // 获取一行可以容纳的字符数
				len = num;
				String len1 = str.substring(0, num); // 截取一行的字符
				while (len < str.length())
				{
					int width = StringUtil.font.charWidth(str.charAt(len));
					if (StringUtil.font.stringWidth(len1) + width >= w)
					{ //如果宽度超过文本框的宽度
						break;
					}
					len1 += str.charAt(len);
					len++;
				}
				rets = str.substring(len, str.length());
			}
			String st = str.substring(0, len);
			LabelItem lb = new LabelItem(st);
			lb.setColor(defaultColor);
			strV.addElement(lb);
		}
		return rets; // 返回剩余的文本
	}

	/**
	 * Builds the control for one tag body (the text between '<' and '>'), whose kind is its first
	 * two characters, and returns {Boolean fits, Integer width}. With isCut true, a control is
	 * added only if currentWidth + width < w; otherwise nothing is added and false is returned so
	 * getMessage breaks the row. Unmatched kinds, and the kinds that only set width to 0, add
	 * nothing and return true with width 0.
	 */
	public static Object[] resolve(String str, int currentWidth, int w, Vector strV, boolean isCut, ShowMessage info)
	{
		int width = 0;
		String type = str.substring(0, str.length() <= 2 ? str.length() : 2);
		if (type.equals("物品"))
		{
			// The item id is the text between the kind and the count marker that follows it.
			int goodsNum = Integer.parseInt(str.substring(2, str.indexOf("数量", 0)));
			width = iconWidth;
			if (!isCut || (isCut && currentWidth + width < w))
			{
				goodsItem go = new goodsItem();
				go.setObject(new Integer(goodsNum));
				strV.addElement(go);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}

		} else if (type.equals("交换"))
		{

		} else if (type.equals("图片"))
		{

		} else if (type.equals("商品"))
		{

		} else if (type.equals("图标"))
		{
			int picID = Integer.parseInt(str.substring(2, str.length()));
			width = iconWidth;
			if (!isCut
					|| (isCut && currentWidth + iconWidth < w))
			{
				IconItem ii = new IconItem((byte) -1);
				ii.setIcon(picID);
				ii.setFocusable(false);
				strV.addElement(ii);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("网址"))
		{
			String str1 = str.substring(2, str.length());
			width = StringUtil.font.stringWidth(str1);
			if (!isCut || (isCut && currentWidth + width < w))
			{
				TagItem item = new TagItem((byte) 12);
				item.setWH(width, StringUtil.fontHeight);
				item.setText(str1);
				strV.addElement(item);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.endsWith("角色")) // 角色,0
		{
			int temp = str.indexOf(",", 2);
			String name = str.substring(2, temp);
			width = StringUtil.font.stringWidth(name);
			if (!isCut || (isCut && currentWidth + width < w))
			{
				int playerID = Integer.parseInt(str.substring(temp + 1, str.length()));
				TagItem item = new TagItem((byte) 5);
				item.setWH(width, StringUtil.fontHeight);
				item.setText(name);
				item.setColor(0xff99ff);
				item.setObject(new Integer(playerID));
				strV.addElement(item);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("确定")) // <确定名字><返回读取路径等值>
		{
			// Trailing digits form askPath and the rest forms askName. "OK12" gives name "OK" and
			// path "12"; "12" alone gives the kind itself as the name with path "12"; an empty
			// body gives the kind as the name with a null path.
			String temp = str.substring(2, str.length());
			String askName = null; //确认事件标示
			String askPath = null; //读取路径
			if (!temp.equals(""))
			{
				int index = temp.length();
				char ch = temp.charAt(index - 1);
				while (ch >= '0' && ch <= '9')
				{ //判断是否是数字
					--index;
					if (index - 1 >= 0)
					{
						ch = temp.charAt(index - 1);
					} else
					{
						ch = 0;
					}
				}
				askName = temp.substring(0, index);
				if (askName.equals(""))
				{
					askName = type;
				}
				if (index != temp.length())
				{
					askPath = temp.substring(index, temp.length());
				}
			} else
			{
				askName = type;
			}
			width = StringUtil.font.stringWidth(askName);
			if (!isCut || (isCut && currentWidth + width < w))
			{
				//确认事件
				TagItem item = new TagItem((byte) 1);
				item.setWH(width, StringUtil.fontHeight);
				item.setText(askName);
				item.setColor(0xcc9900);
				item.setObject(new Object[]
				{ askName, askPath });
				strV.addElement(item);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("寻路")) //<寻路名字,数值,数值,数值>
		{
			// The body is "name,a,b,c": the three integers are stored as an int array on a type-4
			// TagItem labelled with the name.
			String temp = str.substring(2, str.length());
			int temp0 = 0;
			int temp1 = 0;
			int temp2 = 0;
			int temp3 = 0;
			int index = temp.indexOf(",");
			String name = temp.substring(0,index);
			temp0 = index;
			index = temp.indexOf(",", temp0 + 1);
			temp1 = Integer.parseInt(temp.substring(temp0 + 1, index));
			temp0 = index;
			index = temp.indexOf(",", temp0 + 1);
			temp2 = Integer.parseInt(temp.substring(temp0 + 1, index));
			temp3 = Integer.parseInt(temp.substring(index + 1, temp.length()));
			width = StringUtil.font.stringWidth(name);
			if (!isCut || (isCut && currentWidth + width < w))
			{
				TagItem item = new TagItem((byte) 4);
				item.setWH(width, StringUtil.fontHeight);
				item.setText(name);
				item.setColor(0xcc9900);
				int[] arr = new int[]{temp1, temp2, temp3};
				item.setObject(arr);
				strV.addElement(item);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("数量"))
		{
			int num = Integer.parseInt(str.substring(2, str.length()));
			// The width assumes 6 pixels per digit, scaled by Methods.mp; three digits give 18
			// when mp is 1.
			width = ((str.length() - 2) * 6) * Methods.mp;
			if (!isCut || (isCut && currentWidth + width < w))
			{
				strV.addElement(new NumItem(num));
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("金钱"))
		{
			int num = (str.substring(0, str.length())).length();
			num = 9 * num * Methods.mp + currentWidth; //金钱图片暂定宽9
			width = 0;
		} else if (type.equals("验证"))// 图片验证
		{
			int x = currentWidth + 100;
			width = 0;
		} else if (type.equals("输入"))// 输入框
		{
			width = GameFunction.importW + 2;
			if (!isCut || (isCut && currentWidth + width < w))
			{
				int index = Integer.parseInt(str.substring(2, str.length()));
				strV.addElement(new TextFieldItem((byte) index));
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("包裹"))
		{
			width = 0;
		} else if (type.equals("间隔"))
		{
			width = 0;
		} else if (type.equals("定位"))
		{
			// The body is a pixel width; an empty label of that width serves as a horizontal
			// spacer.
			width = Integer.parseInt(str.substring(2, str.length()));
			if (!isCut || (isCut && currentWidth + width < w))
			{
				LabelItem stringItem = new LabelItem("");
				stringItem.setWH(width, StringUtil.fontHeight);
				strV.addElement(stringItem);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("增效"))
		{
			int num = Integer.parseInt(str.substring(2, str.length()));
			width = 16 * Methods.mp;
			if (!isCut || (isCut && currentWidth + width < w))
			{
				IconItem ico = new IconItem((byte) 0);
				ico.setFocusable(false);
				ico.setIcon(num);
				strV.addElement(ico);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else if (type.equals("颜色"))
		{
			// The hex value replaces info.defaultColor without adding a control. It therefore
			// colours every later plain-text label, including those on later rows and in later
			// messages.
			info.defaultColor = Integer.parseInt(str.substring(2, str.length()), 16);
			return new Object[]
			{ new Boolean(true), new Integer(0) };
		} else if (type.equals("选择"))
		{
			width = 0;
		} else if (type.equals("自己"))
		{
			int namewid = StringUtil.font.stringWidth(Role.myself.username) + currentWidth;
			width = 0;
		} else if (type.equals("表情"))
		{
			int FaceID = Integer.parseInt(str.substring(2, str.length()));
			// Unlike the other kinds, a face icon that does not fit reports width 0.
			if (!isCut || (isCut && currentWidth + iconWidth < w))
			{
				width = iconWidth;
				IconItem ico = new IconItem((byte) -1);
				ico.setFocusable(false);
				ico.setIcon(FaceID);
				strV.addElement(ico);
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(0) };
			}
		} else if (type.equals("形象"))
		{
			int dFaceID = Integer.parseInt(str.substring(2, str.length()));
			width = 35 * Methods.mp;
			if (!isCut || (isCut && currentWidth + width < w))
			{
				strV.addElement(new RoleItem(dFaceID));
			} else
			{
				return new Object[]
				{ new Boolean(false), new Integer(width) };
			}
		} else
		{
			width = 0;
		}
		return new Object[]
		{ new Boolean(true), new Integer(width) };
	}

	/**
	 * 填装控件至容器
	 */
	public void addControl(Composite con)
	{
		// Rows receive priority ids counting up from 1 in queue order.
		final int _startID = 1;
		this.con = con;
		con.removeAll();

		int newY = 0;
		for (int i = 0; i < messageVector.size(); i++)
		{
			TagScreen message = (TagScreen) messageVector.elementAt(i);
			// Focus is cleared so that no copied row shows as selected.
			message.setCurrentUnFocused(); //取消当前焦点
			message.setFocused(false); //消息设置为无焦点
			// Each row is offset by the summed heights of the rows above it, so the rows stack
			// with no gap.
			message.setMarginTop(newY);
			con.appendPriority(message, _startID + i, 1);
			newY += message.h;
		}
	}
}
