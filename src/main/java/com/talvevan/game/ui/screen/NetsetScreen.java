/*
 * Lets the player pick one of five connection modes, shows a description of the highlighted mode,
 * and saves the choice to Methods.wapType on the left command. enter and getWaptype convert
 * between list positions and wapType values in opposite directions, so reopening the screen
 * selects the stored mode.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.composite.CheckBoxScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

public class NetsetScreen extends BaseScreen {
	public final static String net[] = {
			"NET高速:需要设置手机默认接入点 GPRS连接互联网 、CMNET，速度最快，流量低",
			"WAP高速:适合接入点是 移动梦网 、CMWAP 无限量及有限流量WAP用户，速度快，流量低",
			"WAP代理、直接代理:适合接入点为 移动梦网 、CMWAP 无限流量的WAP用户",
			"WAP高速备用:不推荐，WAP高速无法连接时选择作为备用接口", };
	CheckBoxScreen checkBoxes;
	ShowMessageScreen messageScreen;
	/**
	 * Starts at -1, so the first logic call always fills in the description.
	 */
	int index = -1;

	public NetsetScreen() {
		super("联网设置");
	}

	@Override
	public void createBody() {
		String items[] = { "NET高速", "WAP高速", "WAP代理", "直接代理", "WAP高速备用" };
		LabelItem labelItems[] = new LabelItem[items.length];
		for (int i = 0; i < labelItems.length; i++) {
			labelItems[i] = new LabelItem(items[i]);
		}
		checkBoxes = new CheckBoxScreen(body.w, StringUtil.word_H * 5,
				labelItems);
		body.appendPriority(checkBoxes, 1, 1);
		messageScreen = new ShowMessageScreen(body.w, body.h - checkBoxes.h);
		messageScreen.setMarginTop(checkBoxes.h);
		body.appendPriority(messageScreen, 2, 1);
		checkBoxes.setSelect(getWaptype());
	}

	@Override
	public void logic() {
		int i = checkBoxes.getSelectIndex();
		if (i == index)
			return;
		index = i;
		// Five options share four descriptions: positions 2 and 3 both show net[2], and position 4
		// shows net[3].
		if(index==2||index==3)
			messageScreen.initMessage(net[2]);
		else if(index==4)
		messageScreen.initMessage(net[3]);
		else
			messageScreen.initMessage(net[index]);
		messageScreen.initBack();
	}

	@Override
	protected void onLeftCommand() {
		enter();
		super.onRightCommand();
	}

	@Override
	protected void onFireCommand(Event e, Control c) {
		if (checkBoxes.getFocused()) {
			checkBoxes.onFireCommand(e, c);
		}
	}

	void enter() {
		// the first two list entries map to wap types 11 and 10
		int index = checkBoxes.getSelectIndex();
		if (index < 0)
			return;
		if (index == 0)
			index = 1;
		else if (index == 1)
			index = 0;
		// Positions 2 to 4 are not swapped and become 12, 13 and 14.
		index = 10 + index;
		Methods.wapType = index;
	}

	int getWaptype() {
		// Inverse of enter: wapType 11 gives position 0, 10 gives 1 and 12 gives 2.
		int index = Methods.wapType - 10;
		if (index == 0)
			index = 1;
		else if (index == 1)
			index = 0;
		return index;
	}

}
