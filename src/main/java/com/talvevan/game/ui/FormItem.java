/*
 * Draws a framed box over its own bounds via GameFunction.drawRect; layout does nothing.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;

import javax.microedition.lcdui.Graphics;

public class FormItem extends Components {
	
	public FormItem(int w,int h) {
		this.w = w;
		this.h = h;
	}

	public void itemRender(Graphics g) {
		GameFunction.drawRect(g,x,y,w,h,this);
	}
	public void layout() {
		
	}

}
