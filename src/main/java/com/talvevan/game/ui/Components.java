/*
 * Base for drawable widgets: render narrows the clip to the getSx/getSy/getSw/getSh area and lets
 * the subclass paint in itemRender. It then sets the clip to the getCx/getCy/getCw/getCh area.
 */
package com.talvevan.game.ui;

import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public abstract class Components extends Control {
	public int xoff,yoff;
	public abstract void itemRender(Graphics g);
	
	/**
	 * Type 0 draws plain text, 1 adds the background color and 2 uses the effect style; other
	 * values draw nothing.
	 */
	public void drawString(Graphics g,String str,int x,int y,int type,int anchor) {
		if(type == 0) {
			StringUtil.drawString(g, str, x, y, anchor, foregroundColor);
		} else if(type == 1) {
			StringUtil.drawString(g, str, x, y, anchor, foregroundColor,backgroundColor);
		}
		if (type == 2)
			StringUtil.drawEffString(g, str, x, y, anchor, foregroundColor,backgroundColor);
	}
	
	public void dispose() {
		
	}
	
	public void render(Graphics g) {
		g.setClip(getSx(), getSy(), getSw(), getSh());
		itemRender(g);
		g.setClip(getCx(), getCy(), getCw(), getCh());
	}
}
