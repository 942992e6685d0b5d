/*
 * Shows the offline experience entries in GameFunction.lxexp as a selectable list, with a text
 * area filled from GameFunction.expdes below it, and claims the chosen entry. The left command
 * sends the selected entry's value and index to the server and marks the reward as claimed. Until
 * then, the right command shows a confirm message instead of leaving.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.composite.CheckBoxScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class OffLineExpScreen extends BaseScreen {
	CheckBoxScreen cbs;
	boolean isget;
	ShowMessageScreen showMessage;
	public OffLineExpScreen(){
		super("领取离线经验");
		leftCommand.setLabel("领 取");
	}
	public void createBody() {
		String strings[] = returnName();
		LabelItem items[] = new LabelItem[strings.length];
		// Rows 0, 1 and 2 are white, green and yellow; any later rows stay yellow.
		int colors[] = {0xffffff,0x00ff00,0xffff00};
		for (int i = 0; i < items.length; i++) {
			items[i] = new LabelItem(strings[i]);
			if(i<colors.length){
				items[i].setColor(colors[i]);
			}else{
				items[i].setColor(colors[2]);
			}
		}
		// The list is one text line tall per entry, and the message area takes the rest of the
		// body.
		cbs = new CheckBoxScreen(body.w, StringUtil.word_H*items.length,items);
		body.appendPriority(cbs,1,1);
		showMessage = new ShowMessageScreen(body.w,body.h - cbs.h);
		showMessage.initMessage(GameFunction.expdes);
		showMessage.setMarginTop(cbs.h);
		body.appendPriority(showMessage,2,1);
	}
	/**
	 * [离线经验类型,离线经验值,离线时间 ]
	 */
	String[] returnName() {
		Vector vector = GameFunction.lxexp;
		String strings[] = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++) { // i,[String,Integer,String]
			Object os[] = (Object[]) vector.elementAt(i);
			// Each row joins the type, the experience value and the time string, in that order.
			strings[i] = (String) os[0] + "经验值：" + ((Integer) os[1]).intValue() + "," + (String) os[2];
		}
		return strings;
	}

	/**
	 * 确认按钮
	 * @see com.talvevan.game.ui.screen.BaseScreen#onFireCommand(com.talvevan.game.event.Event,
	 *      com.talvevan.game.ui.Control)
	 */
	protected void onFireCommand(Event e, Control control) {
		// Fire is passed to the list only while it has focus, where it changes the selection.
		if (cbs.getFocused()) {
			cbs.onFireCommand(e, control);
		}
	}

	protected void onLeftCommand() {
		this.enter();
	}

	/**
	 * 未领取经验时确认是否退出
	 */
	protected void onRightCommand() {
		if (!isget) {
			Methods.messageVectorADD(2001, -1,
					"您还没有领取离线经验，真的要退出?", 1);
		} else {
			super.onRightCommand();
		}
	}

	void enter() {
		int index = cbs.getSelectIndex();
			if (index < 0) {
				GameFunction.autoSetMessageVector("请选择经验的领取类型", 0);
			} else {
				Vector vector = GameFunction.lxexp;
				if (index >= 0 && index < vector.size()) {
					Object os[] = (Object[]) vector.elementAt(index);
					// [经验值,经验类型]
					Manage.request(new int[] { ((Integer) os[1]).intValue(),
							index }, 201);
					// isget is set only after a valid index has been sent; a negative selection
					// only shows a prompt.
					isget = true;// 已经领取经验
				}
			}
	}
}
