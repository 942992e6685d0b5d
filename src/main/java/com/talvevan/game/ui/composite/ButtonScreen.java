/*
 * Draws a framed button with a centered text label, filling the inside with a color that marks
 * focus.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

import javax.microedition.lcdui.Graphics;

//按钮
public class ButtonScreen extends Composite{
	FormItem fi;
	LabelItem li;
	String name;
	boolean isuse;
	public ButtonScreen(int w, int h,String s,boolean isUse){	
		this.focusable = true;
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.name=s;
		this.isuse=isUse;
	}
	public void init(){
		fi = new FormItem(w,h);
		this.append(fi);
		li = new LabelItem(name);
		li.setMarginLeft((w-li.w)/2);
		li.setMarginTop((h-li.h)/2);
		this.append(li);
	}
	public void render(Graphics g){
		// Colors go default first, then focused, and isuse is checked last in each case, so it
		// keeps the label at 0x999385 whether or not the button has focus.
		g.setColor(4620980);
		li.setColor(0xffffff);	
		if(isuse){
			li.setColor(0x999385);
		}
		if(this.getFocused()){
			g.setColor(3825613);
			li.setColor(0xFFCC00);
			if(isuse){
				li.setColor(0x999385);
			}
		}
		g.fillRect(x+3,y+3, w-3*2, h-3*2);
		super.render(g);
		
	}
	
}
