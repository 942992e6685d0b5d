/*
 * Draws a button with the label centred over a background stretched from GameFunction.cmdback. The
 * background is built from the left half, the right half and 4-pixel middle slices.
 * isDrawBack(false) leaves only the label.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommandItem extends Components {
	String label = "";
	boolean isdraw = true;
	int color = 0xff9fde;
	public CommandItem(String label) {
		this.label = label;
		// Width is the larger of the label width plus 10 and the background width: with a 60-wide
		// background, a 70-wide label gives 80 and a 40-wide label gives 60.
		w = StringUtil.font.stringWidth(label)+10>GameFunction.cmdback.getWidth()? StringUtil.font.stringWidth(label)+10:GameFunction.cmdback.getWidth();
		h = GameFunction.cmdback.getHeight();
	}
	public void isDrawBack(boolean bo) {
		isdraw = bo;
	}
	public void setLabel(String str) {
		label = str;
		w = StringUtil.font.stringWidth(label)+10>GameFunction.cmdback.getWidth()? StringUtil.font.stringWidth(label)+10:GameFunction.cmdback.getWidth();
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void layout() {
		
	}
	public void itemRender(Graphics g) {
		if(isdraw){
			Image back = GameFunction.cmdback;
			ImageUtil.DrawImage(g, back,x,y,0,0,back.getWidth()/2,back.getHeight(),0,this);
			ImageUtil.DrawImage(g, back,x+w-back.getWidth()/2,y,back.getWidth()/2,0,back.getWidth()/2,back.getHeight(),0,this);
			int i = 0;
			// One 4-pixel slice per step covers w minus the background width, rounded up to a
			// multiple of 4.
			for(int a = 0;a<w-back.getWidth();a+=4,i++){
				ImageUtil.DrawImage(g, back,i*4+x+back.getWidth()/2,y,back.getWidth()/2-2,0,4,back.getHeight(),0,this);			
			}
		}
		int strw = StringUtil.font.stringWidth(label);
		int cx = x+(w-strw)/2;
		int cy =y+(h-StringUtil.fontHeight)/2;
		StringUtil.drawEffString(g, label, cx, cy, 0, color,0);
	}
	public void dispose() {
		
	}

}
