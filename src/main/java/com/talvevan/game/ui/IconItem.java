/*
 * Draws a focusable icon cell: a background chosen at construction (one of two images or a
 * two-tone outline), an icon centred by tw and th, an optional count, a grey veil, a blinking
 * green border and a focus marker. The constructor fixes w and h from the chosen background image,
 * or as a square of 20 * Methods.mp for any other backtype. The setters only store values that
 * itemRender reads on each frame, so they may be called in any order.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends Components {

	/**
	 * Starting icon id, passed unchanged to GameFunction.DrawIcon until setIcon replaces it.
	 */
	int icon = -6;
	public static final byte SW = 0;

	public static final byte DW = 1;

	public static final byte ZW = 2;

	boolean isfill;

	boolean iseffect;

	Image image = null;

	byte backtype = -1;
	/**
	 * Icon size used only for centring: with w = 20 * mp and tw = 16 * mp, the icon sits 2 * mp in
	 * from the left.
	 */
	byte tw = (byte) (Methods.mp * 16);
	byte th = (byte) (Methods.mp * 16);

	byte num;

	boolean isdrawFoused;

	public IconItem(byte backtype) {

		this.backtype = backtype;
		int tW = 0;
		int tH = 0;
		// Image backgrounds take their size from the image, so the cell matches the artwork.
		if (backtype == DW) {
			image = GameFunction.dwImage;
			tW = image.getWidth();
			tH = image.getHeight();

		} else if (backtype == ZW) {
			image = GameFunction.zw;
			tW = image.getWidth();
			tH = image.getHeight();

		} else {
			tW = 20 * Methods.mp;
			tH = 20 * Methods.mp;

		}
		this.w = tW;
		this.h = tH;
		focusable = true;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setNum(byte num) {
		this.num = num;
	}

	public void setFill(boolean b) {
		isfill = b;
	}

	public void setEffect(boolean b) {
		iseffect = b;
	}

	public void setisDrawFoused(boolean b) {
		isdrawFoused = b;
	}

	public void setTWTH(byte tw, byte th) {
		this.tw = tw;
		this.th = th;
	}

	public void itemRender(Graphics g) {
		// Backtype SW draws two nested outlines, while a backtype outside the three constants
		// draws no background but still gets the icon.
		if (backtype == DW || backtype == ZW) {
			ImageUtil.DrawImage(g, image, x, y, 0, 0, w, h, this);
		} else if (backtype == SW) {
			g.setColor(0x104E8B);
			g.drawRect(x, y, w, h);
			g.setColor(0x1874CD);
			g.drawRect(x + 1, y + 1, w - 2, h - 2);
		}
		int ix = this.x + (w - tw) / 2;
		int iy = this.y + (h - th) / 2;
		GameFunction.DrawIcon(g, icon, ix, iy, this);
		// A count of zero is not drawn.
		if (num != 0) {
			GameFunction.drawMyNumber(g, num, this.x + Methods.mp * 12, this.y + Methods.mp * 15,
					0xffffff, this);
		}
		if (isfill) {
			ImageUtil.Game_Render_SemiTransparent(g, x + Methods.mp * 3, y + Methods.mp
					* 2, 20 * Methods.mp, 20 * Methods.mp, 0x80666666);
		}
		if (iseffect) {
			// Switching between two greens on even and odd menuTime values makes the border blink.
			if (GameFunction.menuTime % 2 == 0)
				g.setColor(0x00ff00);
			else
				g.setColor(0x00CD00);
			g.drawRect(x, y, w - 1, h - 1);
		}
		if (this.getFocused()) {
			// Setting isdrawFoused to true hides the focus marker even while the item is focused.
			if (!isdrawFoused)
				GameFunction.drawSelect1(g, x, y, w, h);
		}
	}

	public void layout() {

	}

	public void dispose() {

		image = null;

	}

}
