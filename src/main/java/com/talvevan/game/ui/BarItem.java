/*
 * Draws a labelled gauge: the name, a bar filled in proportion to current over max, then current
 * and max as numerals split by a two-line slash. type picks the bar's color pair from the four
 * constants; any other value leaves both bar colors black.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class BarItem extends Components {
	String name;
	public int max;
	public int current;
	byte type;
	public static final byte xue = 0;
	public static final byte lan = 1;
	public static final byte exp = 2;
	public static final byte tili = 3;
	public BarItem(String name,int max,int current,int w,int h,byte type) {
		this.name = name;
		this.max = max;
		this.current = current;
		this.type = type;
		this.w = w;
		this.h = h;
	}

	public void itemRender(Graphics g) {
		int cx = x;
		int cy = y + (h-StringUtil.fontHeight)/2;
		drawString(g, name, cx, cy, 2,0);
		int dx=StringUtil.font.stringWidth(name);
		if(max > 0){
			cy = y + (h-4)/2;
			// Multiplying before dividing keeps precision: name width 30, w 100, current 35 and
			// max 70 give 35*70/70 = 35 filled pixels. When max is 0, no bar is drawn, which
			// avoids dividing by zero.
			drawRectD(g, cx+dx, cy, current*(w-dx)/max,w-dx,type);
		}
		dx = dx + 5;
		cy = y +(h-9)/2;
		
		// x is added here, so from this line on dx is an absolute x coordinate rather than an
		// offset from x.
		dx += (GameFunction.drawMyNumber(g, current, x+dx, cy,0,this)+x);
		int colort = foregroundColor;
		foregroundColor = 0xffffff;
		g.setColor(0xffffff);
		g.drawLine(dx, cy+5, dx+3, cy);
		g.setColor(0);
		g.drawLine(dx+1, cy+5, dx+4, cy);
		foregroundColor = colort;
		
		dx += 3;
		dx += 2;
		cy = y + (h-9)/2;
		
		GameFunction.drawMyNumber(g, max, dx, cy, 0,this);
	}
	static void drawRectD(Graphics gc,int x,int y,int width,int width2,int type){
		int h = 5;
		gc.setColor(0);
		gc.fillRect(x, y, width2, h+1);
		if(type==0)gc.setColor(0xff0000);
		else if(type==1)gc.setColor(0x9fefff);
		else if(type==2)gc.setColor(0xff9d10);
		else if(type==3)gc.setColor(0xff00fc);
		gc.drawLine(x, y, x+width2, y);
		gc.drawLine(x, y, x, y+h);
		gc.drawLine(x+width2, y, x+width2, y+h);
		gc.fillRect(x+1,y+1,width,h-1);
		if(type==0)gc.setColor(0xad0000);
		else if(type==1)gc.setColor(0xb4ff);
		else if(type==2)gc.setColor(0xbe5e00);
		else if(type==3)gc.setColor(0xa800ff);
		gc.drawLine(x, y+h+1, x+width2, y+h+1);
		gc.drawLine(x, y+h, x, y+1);
		gc.drawLine(x+width2, y+h, x+width2, y+h+1);
		gc.fillRect(x+1,y+3,width,h-2);
	}
	public void layout() {
	
	}

}
