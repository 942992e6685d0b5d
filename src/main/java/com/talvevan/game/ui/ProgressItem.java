/*
 * Draws a percentage label above a framed bar filled with up to 18 coloured segments, using the
 * value given to setProcess. Width is a fixed 112 pixels, and height is one text line plus 9.
 */
package com.talvevan.game.ui;

import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ProgressItem extends Components {

	private int process;

	public ProgressItem() {
		this.w = 112;
		this.h = StringUtil.fontHeight + 9;
	}

	public int getProcess() {
		return this.process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	/**
	 * Draws the percentage text and the segmented progress bar.
	 */
	private void drawLoad(Graphics g, int i) {
		short x0 = (short) x;
		short y0 = (short) (y + StringUtil.fontHeight);
		short x1 = (short) w;
		short y1 = (short) (h - StringUtil.fontHeight);
		int color = 0xff8708;
		g.setColor(color);
		String str = i + "%";
		int a = StringUtil.font.stringWidth(str);
		g.drawString(str, x + (w - a) / 2, y, 0);
		g.setColor(color);
		g.fillRect(x0, y0, x1, (short) 1);
		// The second horizontal line sits 8 pixels down and closes the frame, while the side lines
		// are y1 = 9 pixels tall.
		g.fillRect(x0, (short) (y0 + 8), x1, (short) 1);
		g.fillRect(x0, y0, (short) 1, y1);
		g.fillRect((short) (x1 + x0 - 1), y0, (short) 1, y1);
		// Maps a percentage to 18 segments of 6 pixels: 50 gives 9 segments, and 100 gives 18,
		// covering 108 pixels after a 2-pixel inset.
		byte len = (byte) (i * 18 / 100);
		color = 0x0042DE;
		g.setColor(color);
		for (byte b = 0; b < len; b++) {
			g.fillRect((short) (x0 + 2 + b * 6), (short) (y0 + 2), (short) 6,
					(short) (y1 - 4));
			// Each segment raises the red channel by 0x0B, so the bar shades from blue toward
			// purple.
			color += 0x0B0000;
			g.setColor(color);
		}
	}

	public void itemRender(Graphics g) {
		drawLoad(g, this.process);
	}

	public void layout() {
	}

}
