/*
 * A title bar of caller-given width, as tall as GameFunction.kuang, drawn by
 * GameFunction.drawMenuTitle.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;

import javax.microedition.lcdui.Graphics;

public class MenuTitleItem extends Components {

	public MenuTitleItem(int w) {
		this.w = w;
		this.h = GameFunction.kuang.getHeight();
	}

	public void itemRender(Graphics g) {
		GameFunction.drawMenuTitle(g, x, y, w, this);
	}

	public void layout() {

	}

}
