/*
 * An input box, GameFunction.importW wide and one text line high, that shows the string MyForm
 * keeps for its type and opens a new MyForm for that type when fired.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ui.screen.MyForm;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class TextFieldItem extends Components {

	byte type;

	public TextFieldItem(byte t) {
		w = GameFunction.importW;
		h = StringUtil.word_H;
		type = t;
		focusable = true;
	}

	public void itemRender(Graphics g) {
		g.setColor(0);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x27408B);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		String text = MyForm.getString(type);
		if (!text.equals("")) {

			if (StringUtil.font.stringWidth(text) >= w) {
				// Text as wide as the box or wider is cut to its first three characters plus an
				// ellipsis.
				text = text.substring(0, 3) + "...";
			}
			// Centres the text vertically; a 30-pixel box with 20-pixel text starts it 5 pixels
			// down.
			int v = y + (h - StringUtil.fontHeight) / 2;
			drawString(g, text, x + 2, v, 2, 0x00);
		}
		if (getFocused())
			GameFunction.drawSelect1(g, x, y, w, h);
	}

	public boolean onFirePressed() {
		MyForm form = new MyForm();
		form.setType(type);
		form.show();
		return true;
	}

	public void layout() {

	}
}
