/*
 * Shows a name in a framed, translucent box sized to the text plus 8 pixels of width and 5 of
 * height, with the text centred. Nothing is drawn until setName supplies a name.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class NameItem extends Components {
	String name;

	public NameItem() {
		h = StringUtil.fontHeight + 5;
		
	}

	public void setName(String name) {
		this.name = name;
		this.w = StringUtil.font.stringWidth(name)+8;
		// setName overwrites any colour set earlier through setColor.
		this.foregroundColor = 0xFFB5C5;
	}
	public void setColor(int color) {
		this.foregroundColor = color;
	}

	public void itemRender(Graphics g) {
		if (this.name != null) {
			
			GameFunction.drawRect(g, x, y, w, h, this);
			ImageUtil.Game_Render_SemiTransparent(g, x + 1, y + 1,
					w - 1, h - 1, 0x451E90FF);
			
			g.setColor(0x009ACD);
			drawString(g, name, x + (w - StringUtil.font.stringWidth(name)) / 2, y
					+ (h - StringUtil.fontHeight) / 2, 2, 0);
		}

	}

	public void layout() {
	}

}
