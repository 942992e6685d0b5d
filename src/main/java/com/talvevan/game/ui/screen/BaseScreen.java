/*
 * Provides the common frame for full-size screens. Each constructor stores title and ob and then
 * calls getScreen(). getScreen() sets a RelativeLayout and full-screen bounds, adds a title bar
 * and bottom image, and builds the body composite between them. It then calls the subclass's
 * createBody() before appending the body and the two command items. handleEvent routes the left
 * and right keys to onLeftCommand and onRightCommand, and passes other keys of the same event type
 * to the composite. Subclasses that talk to the server override doRequest and doResponse.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.MenuTitleItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends Composite implements CommProcess {
	// 主体
	public Composite body;
	public ImageItem im;
	public MenuTitleItem li;
	public boolean full = true;
	public String title;
	public Object ob;

	public BaseScreen() {
	}

	public BaseScreen(String title) {
		this();
		this.title = title;
		getScreen();
	}

	public BaseScreen(String title, Object ob) {
		this();
		this.title = title;
		this.ob = ob;
		getScreen();
	}

	public void render(Graphics g) {
		g.setColor(0x5F89B8);
		g.fillRect(0, 0, w, h);
		super.render(g);
		// The title is centred horizontally within a 26-pixel band at the top. With w = 240 and a
		// 60-pixel title, x = 90.
		int strW = StringUtil.font.stringWidth(title);
		int x = (w - strW) / 2;
		int y = (26 - StringUtil.fontHeight) / 2;
		StringUtil.drawEffString(g, title, x, y, 0x000000, 0xff9fde, 0);
	}

	public abstract void createBody();

	// Screens that talk to the server override these.
	public void doRequest(int cmd, DataOutputStream out) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream in) throws Exception {
	}

	public void getScreen() {
		setLayout(new RelativeLayout());
		setBounds(0, 0, GameFunction.SW, GameFunction.SH);
		setCurrentClip(x,y,w,h);
		this.clearBack = true;
		// 顶部 标题
		li = new MenuTitleItem(w);
		append(li);
		//底图
		im = new ImageItem(GameFunction.cmdmenuback);
		// Pins the image to the bottom edge by using the remaining height as its top margin.
		im.setMarginTop(h - im.h);
		append(im);
		// 主体
		body = new Composite();
		// The body starts as the current, focusable and focused control.
		this.currentControl = body;
		body.focusable = true;
		body.focused = true;
		body.setLayout(new RelativeLayout());
		// The body fills the space between the title bar and the bottom image: it starts at y =
		// li.h with height h - li.h - im.h.
		body.setXY(0, li.h, w, h - (li.h + im.h));
		// createBody() runs inside this constructor, before subclass field initialisers execute. A
		// subclass field assigned in createBody() must therefore have no initialiser, or that
		// initialiser would overwrite the value afterwards.
		createBody();
		this.appendPriority(body, 1, 1);
		addCommand();
	}

	public void handleEvent(Event event) {
		// Only events of type 1 are handled here. Key code 1 triggers the left command, 4 the
		// right command, and others go to the composite; events of any other type are ignored.
		if (event.type == 1) {
			if (event.keyCode == 1) {
				onLeftCommand();
			} else if (event.keyCode == 4) {
				onRightCommand();
			} else {
				super.handleEvent(event);
			}
		}
	}

	protected void addCommand() {
		leftCommand = new CommandItem("确 定");
		// Both commands sit on the bottom edge: the confirm command at the left corner and the
		// back command at the right, offset by its own width.
		leftCommand.setMarginTop(h - leftCommand.h);
		append(leftCommand);
		rightCommand = new CommandItem("返 回");
		rightCommand.setMarginTop(h - rightCommand.h);
		rightCommand.setMarginLeft(w - rightCommand.w);
		append(rightCommand);
	}
}
