/*
 * Base for centred windows. init sizes and centres the window, getScreen creates the inner body,
 * fills it through the subclass's createBody and makes it the only child. render fills the
 * background and frame, and taps outside the window go back to the previous screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public abstract class WindowScreen extends Composite {
	Composite body;

	public WindowScreen() {

	}

	public WindowScreen(int w, int h) {
		init(w, h);
	}

	// 独立窗口初始化
	void init(int w, int h) {
		this.w = w;
		this.h = h;
		setLayout(new RelativeLayout());
		// Centres the window, e.g. SW 240 and w 200 give x 20.
		setBounds((GameFunction.SW - w) / 2, (GameFunction.SH - h) / 2, w, h);
		setCurrentClip(x, y, w, h);
	}

	// 窗口加载
	void getScreen() {
		body = new Composite();
		this.currentControl = body;
		body.focusable = true;
		body.focused = true;
		body.setLayout(new RelativeLayout());
		// The body is inset 11 px on each side, leaving room for the frame.
		body.setXY(x + 11, y + 11, w - 22, h - 22);
		createBody();
		// removeAll runs after createBody, so only the body remains as a direct child.
		removeAll();
		this.appendPriority(body, 1, 1);
	}

	public void render(Graphics canvas) {

		canvas.setColor(0x191970);
		canvas.fillRect(x + 3, y + 3, w - 6, h - 6);
		GameFunction.drawErrorWindow(canvas, x, y, w, h, this);
		super.render(canvas);
	}

	public void pointEvent(Event event) {//界面外点任一点返回上一层，界面内点响应内容
		// Outside the window only pointState 2 acts; taps inside go to the base class.
		if(!Methods.Contain(event.x, event.y, 1, 1, x, y, w, h))
		{
			if(event.pointState == 2)
			{
				GameMidlet.getInstance().backPreScreen();
			}
		}
		else
			super.pointEvent(event);
	}

	public abstract void createBody();
}
