/*
 * Shows the items of a reward one at a time in a window and asks whether to pick each up.
 * setHortation stores the reward, builds the first prompt and sets GameFunction.ishortation.
 * Either soft command then goes through selectHor: the left one first records the item id in
 * count, and the right one skips it. Once the last item is passed, or 20 seconds have gone by
 * since hortation.time, the whole reward is queued to the HTTP connector with code 77 and
 * ishortation is cleared.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Hortation;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

/** 犒赏内容 */
public class HortationScreen extends WindowScreen {

	/** 犒赏内容 */
	Composite hbody;

	/** 犒赏 */
	public Hortation hortation;

	/** 消息显示类 */

	ShowMessage messageBox;

	public HortationScreen() {
		this.initScreen();
	}

	/**
	 * 初始化界面
	 */
	public void initScreen() {
		rightCommand = new CommandItem("返 回");
		leftCommand = new CommandItem("确 定");

		hbody = new Composite();
		hbody.focusable = true;
		hbody.focused = true;
		hbody.setLayout(new RelativeLayout());
		messageBox = new ShowMessage((GameFunction.SW - 20 - 22));
	}

	/**
	 * 转化信息
	 * 
	 * @param hortation
	 */
	public void setHortation(Hortation hortation) {
		this.hortation = hortation;
		this.initMessage();
		GameFunction.ishortation = true;
	}

	/**
	 * 添加命令
	 */
	public void addCommand() {
		// The right command is pinned to the bottom-right corner of body and the left command to
		// the bottom-left, so body must already have its final size.
		rightCommand.setMarginTop(body.h - rightCommand.h);
		rightCommand.setMarginLeft(body.w - rightCommand.w);
		leftCommand.setMarginTop(body.h - leftCommand.h);
		body.append(leftCommand);
		body.append(rightCommand);
	}

	public void render(Graphics ga) {
		// d is the elapsed time in milliseconds; after 20000 (20 s) the reward is submitted with
		// whatever choices exist, instead of being drawn.
		long d = System.currentTimeMillis() - hortation.time;
		if (d > 20000) {
			Methods.httpConnector.queueRequest(hortation, 77);// 犒赏
			GameFunction.ishortation = false;
		}
		else {
			super.render(ga);
		}
	}

	public void pointEvent(Event ev) {
		// Commands are hit-tested only for pointState 2. Any other state, or a state-2 point that
		// misses both commands, is passed to hbody when it falls inside it.
		if (ev.pointState == 2) {
			if (leftCommand != null && leftCommand.collidesWith(ev.x, ev.y)) {
				this.onLeftCommand();
				return;
			}
			if (rightCommand != null && rightCommand.collidesWith(ev.x, ev.y)) {
				this.onRightCommand();
				return;
			}
		}
		if (Methods.Contain(ev.x, ev.y, 1, 1, hbody.x, hbody.y, hbody.w, hbody.h)) {
			hbody.pointEvent(ev);
		}
	}

	protected void onLeftCommand() {
		// 选择
		hortation.count[hortation.index] = hortation.item_id[hortation.index];
		this.selectHor();
	}

	protected void onRightCommand() {
		// 选择
		this.selectHor();
	}

	/** 标记选择 */
	public void selectHor() {
		// Steps to the next item. Past the end, index is moved back so it stays a valid slot, and
		// the reward is submitted. With 3 items, index 2 becomes 3, then 2 again, and the request
		// is queued.
		hortation.index++;
		if (hortation.index >= hortation.item_id.length) {
			hortation.index--;
			Methods.httpConnector.queueRequest(hortation, 77);// 犒赏
			GameFunction.ishortation = false;
		}
		else
			this.initMessage();
	}

	/**
	 * 刷新结构
	 */
	public void createBody() {
		body.currentControl = hbody;
		// hbody takes the whole body except one command row at the bottom.
		hbody.setXY(body.x, body.y, body.w, body.h - rightCommand.h);
		messageBox.addControl(hbody);
		body.appendPriority(hbody, 1, 1);
		this.addCommand();
	}

	/**
	 * 将字符串转化成消息显示格式
	 */
	public void initMessage() {
		// The window starts at 220 px tall and shrinks to fit the text. For example, lines of 40 +
		// 20 px with a 20 px command give 60+22+20+5 = 107, which is below 220. With no lines, hi
		// is 0 and the height stays 220.
		w = GameFunction.SW - 20;
		h = 220;
		// When hortation is null, messageBox keeps its previous text.
		if (this.hortation != null)
			this.messageBox.initMessage(this.hortation.itemname[this.hortation.index] + " 您是否要拾取?");

		int hi = 0;
		for (int j = 0; j < this.messageBox.messageVector.size(); j++) {
			TagScreen tagScreen = (TagScreen) this.messageBox.messageVector.elementAt(j);
			hi += tagScreen.h;
		}

		if (hi != 0 && hi + 22 + rightCommand.h + 5 < h)
			h = hi + 22 + rightCommand.h + 5;

		// Resizing and rebuilding must come after h is final.
		this.init(w, h);
		this.getScreen();
	}

}
