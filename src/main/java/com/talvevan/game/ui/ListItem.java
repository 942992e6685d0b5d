/*
 * Renders one list row: two divider lines along the bottom, text shifted right past the selection
 * image, and that image on the left while focused. Text that does not fit between the selection
 * image and iw is clipped when unfocused and scrolls as a marquee when focused, driven by
 * GameFunction.menuTime. After clipping, both paths reset the clip to the container's bounds.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ListItem extends Components {

	String str;
	int iw;

	/**
	 * The selection image size is read when the object is built, so GameFunction.selectImage must
	 * already be loaded.
	 */
	int dw = GameFunction.selectImage.getWidth();
	int dh = GameFunction.selectImage.getHeight();

	public ListItem(int w, int h) {
		this.w = w;
		this.h = h;
		focusable = true;
	}

	public void setText(String str) {
		this.str = str;
	}

	public void setColor(int color) {
		this.foregroundColor = color;
	}

	public void drawAutoString(Graphics g, String str, int x, int y, int w,
			int h, int color) {
		int strw = StringUtil.font.stringWidth(str);
		if (strw > 0) {
			// scrolling offset driven by the menu timer
			int drawx = (int) (GameFunction.menuTime * 7 % strw) + w / 3;

			g.setColor(color);
			g.setClip(x, y, w, h);
			drawString(g, this.str, x + w - drawx, y + 1,
					2, 0);

			// Resets to the whole container, not to whatever clip was in force before.
			g.setClip(container.x, container.y, container.w, container.h);

		}

	}

	public void itemRender(Graphics g) {

		g.setColor(127, 154, 217);
		g.drawLine(x, y + h - 1, x + w, y + h - 1);
		g.setColor(66, 112, 162);
		g.drawLine(x, y + h - 2, x + w, y + h - 2);
		if (str != null) {

			int y1 = y + (h - StringUtil.fontHeight) / 2;
			// The available width leaves out dw for the selection image and iw, which subclasses
			// use to reserve room at the right.
			if (StringUtil.font.stringWidth(str) >= w - (dw + iw)) {
				if (focused) {
					drawAutoString(g, str, x + dw, y1, w - (dw + iw),
							StringUtil.fontHeight, 0);
				} else {
					// Clips to the stored render clip sx, sy, sw, sh, so a row partly outside its
					// container is cut to its visible part.
					g
							.setClip(sx + dw, sy, sw - (dw + iw),
									sh);
					this.drawString(g, str, x + dw, y1, 2, 0);
					g.setClip(container.x, container.y, container.w,
							container.h);
				}

			} else {
				this.drawString(g, str, x + dw, y1, 2, 0);
			}
		}
		if (focused) {
			int x1 = x;
			int y1 = (h - dh) / 2 + y;

			ImageUtil.DrawImage(g, GameFunction.selectImage, x1, y1, 0, 0, dw,
					dh, this);
		}
	}

	public void layout() {

	}

}
