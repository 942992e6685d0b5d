/*
 * Shows a colored text label on the left and a number centered in the remaining width, both
 * centered vertically.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

public class LabelScreen extends Composite{	
	LabelItem li;
	NumItem ni;
	/**
	 * @param w
	 * @param h
	 * @param str
	 * @param number
	 */
	public LabelScreen(int w,int h,String str,int number){	
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		li = new LabelItem(str);
		li.setColor(0x66ff00);
		ni = new NumItem(number);
	}
	public void init(){	
		li.setMarginTop((h-li.h)/2);
		this.append(li);
		ni.setMarginTop((h-ni.h)/2);
		// With w=100, li.w=40 and ni.w=20, the number starts at 40+(100-40-20)/2=60.
		ni.setMarginLeft(li.w+(w-li.w-ni.w)/2);
		this.append(ni);
	}
	public void setColor(int no){
		li.setColor(no);
	}
}
