/*
 * Card charge form. init splits GameFunction.wapcode into denomination strings, and initBack shows
 * card number and password inputs above a check box list of those amounts. The left command sends
 * the type in ob, the login name, card number, password and chosen amount as request 123. The
 * constructor clears the shared cznumber and czpassword so earlier input does not carry over, and
 * it runs init before getScreen because initBack reads list.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.composite.CheckBoxScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class ChargeScreen extends BaseScreen
{
	CheckBoxScreen checkBoxScreen;

	ShowMessageScreen showMessage;

	Vector list;

	public ChargeScreen(String title, Object ob)
	{
		this.title = title;
		this.ob = ob;
		init();
		GameFunction.cznumber = "";
		GameFunction.czpassword = "";

		getScreen();

	}

	public void createBody()
	{
		initBack();
	}

	public void initBack()
	{
		showMessage = new ShowMessageScreen(body.w, StringUtil.word_H * 5);
		showMessage.initMessage("温馨提示：选择面额请与实际面额一致，否则可能导致充值失败");
		showMessage.setMessage("卡号：<输入23>");
		showMessage.setMessage("密码：<输入24>");
		showMessage.setMessage("选择面额：");
		showMessage.fi.setVisible(false);
		body.appendPriority(showMessage, 1, 1);

		// Each amount string becomes a label such as " 50元".
		int size = list.size();
		LabelItem[] labelItem = new LabelItem[size];
		for (int i = 0; i < list.size(); i++)
		{
			String card=(String) list.elementAt(i);
			labelItem[i] = new LabelItem(" " + card + "元");
		
		}
		// The check box list takes the height left below the message panel and is offset by it,
		// with the first amount preselected.
		checkBoxScreen = new CheckBoxScreen(body.w, body.h - showMessage.h,
				labelItem);
		checkBoxScreen.setMarginTop(showMessage.h);
		body.appendPriority(checkBoxScreen, 2, 1);
		checkBoxScreen.setSelect(0);
	}

	/**
	 * Example: "10|30|50?x" yields "10", "30" and "50". The first piece is taken before the first
	 * '|', and each later piece ends at the next '|', else at '?', else at the string end. Empty
	 * pieces between adjacent bars, as in "10||30", are skipped, and a string with no '|' yields
	 * an empty list.
	 */
	public void init()
	{
		list = new Vector();
		String strall = GameFunction.wapcode;
		int index = strall.indexOf("|", 0);
		for (int l = 0; index != -1;)
		{ // StringTokenizer
			int c = strall.indexOf("|", index + 1);
			if (l == 0)
			{
				String str = strall.substring(0, index);
				list.addElement(str);
			}
			if (-1 == c)
			{
				c = strall.indexOf("?", index + 1);
				if (c == -1)
				{
					c = strall.length();
				}
			}
			l = c;
			if (-1 != l && l > index + 1)
			{
				String str = strall.substring(index + 1, l);
				list.addElement(str);
			}
			index = strall.indexOf("|", l);
		}
	}

	protected void onFireCommand(Event e, Control c)
	{
		if (showMessage.getFocused())
		{
			showMessage.onFireCommand(e, c);
		}
		else if (checkBoxScreen.getFocused())
		{
			checkBoxScreen.onFireCommand(e, c);
		}
	}

	protected void onLeftCommand()
	{
		String cardNumber = GameFunction.cznumber;
		String password = GameFunction.czpassword;
		if (cardNumber.length() == 0 || password.length() == 0)
		{
			GameFunction.autoSetMessageVector("请填写正确的卡号和密码！", 16711680);
			return;
		}
		int index = checkBoxScreen.getSelectIndex();
		// A negative index means no amount is selected.
		if (index < 0)
		{
			GameFunction.autoSetMessageVector("请选择充值面额！", 16711680);
			return;
		}
		String n = (String) list.elementAt(index);
		// The selected amount string must be numeric, since parseInt throws otherwise.
		int what = Integer.parseInt(n);
		Object[] db =
		{ ob, Role.myself.loginName, cardNumber, password, new Integer(what) };
		Manage.request(db, 123);
	}

	public void dispose()
	{
		list.removeAllElements();
		super.dispose();
	}
}
