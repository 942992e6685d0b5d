/*
 * Shows one line of text whose width is remeasured from the font whenever the string is set, with
 * the height fixed to StringUtil.word_H.
 */
package com.talvevan.game.ui;

import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class LabelItem extends Components {

	public String string = "";

	public LabelItem(String string) {
		this.string = string;

		this.w = StringUtil.font.stringWidth(string);
		this.h = StringUtil.word_H;
	}

	public void setColor(int color) {
		foregroundColor = color;
	}

	public void itemRender(Graphics g) {
		if (string != null) {
			int x1 = x;
			// Centres the font vertically inside h; when word_H equals fontHeight the offset is
			// zero.
			int y1 = y + (h - StringUtil.fontHeight) / 2;
			this.drawString(g, string, x1, y1, 2,
					0);

		}

	}

	public void layout() {

	}

	public void setString(String msg) {
		string = msg;
		// Only the width is remeasured; the height stays as set by the constructor.
		this.w = StringUtil.font.stringWidth(string);
	}

	public String getString() {
		return string;
	}

}
