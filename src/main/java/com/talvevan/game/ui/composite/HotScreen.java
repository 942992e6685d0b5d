/*
 * Shows a ranking entry as an icon centered above a centered text label, and draws the
 * GameFunction.drawSelect1 frame over the whole cell when focused.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

import javax.microedition.lcdui.Graphics;

/**
 * 排行名次
 * 
 *
 */
public class HotScreen extends Composite{
	LabelItem li;
	IconItem ii;
	public HotScreen(int w, int h,String str,int num){	
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.focusable=true;
		this.li=new LabelItem(str);
		ii=new IconItem((byte)-1);
		ii.setIcon(num);
	}
	public void init(){
		ii.setMarginLeft((w-ii.w)/2);
		this.append(ii);
		li.setMarginTop(ii.h);
		li.setMarginLeft((w-li.w)/2);
		this.append(li);
	}
	public void render(Graphics g){
		// Children are drawn first, so the focus frame lies on top of them.
		super.render(g);
		if(this.getFocused()){
			GameFunction.drawSelect1(g, x, y, w, h);
		}
	}
}
