/*
 * Draws one check box in a left column as wide as StringUtil.word_H, with the given Control placed
 * to its right; render draws the box before the children.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class CheckScreen extends Composite{
	boolean isSelect;//是否选中
	Control con;
	int tw,th;
	/*===初始化===*/
	/**
	 * @param w
	 * @param h
	 * @param con--选框右侧的控件
	 */
	public CheckScreen(int w, int h,Control con){	
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.focusable=true;
		this.con=con;
		this.tw=StringUtil.word_H;
		this.th=h;
	}
	public void init(){
		this.con.setMarginLeft(tw);
		this.append(con);
	}
	public void render(Graphics g){
		checkRender(g);
		super.render(g);
	}
	/*=====多选框===*/
	public void checkRender(Graphics g){
		// The 10*Methods.mp box is centered in the tw by th column, selection fills an inset
		// square, and focus adds the GameFunction.drawSelect1 frame; with tw=16 and Methods.mp=1,
		// x0 is x+3.
		int s=10*Methods.mp;
		int x0=this.x+(tw-s)/2;
		int y0=this.y+(th-s)/2;
		g.setColor(0xFF9900);
		g.drawRect(x0,y0,s,s);
		if(this.isSelect == true){
			g.setColor(0xFF6600);
			g.fillRect(x0+2, y0+2, s-3,s-3);
		}
		if(this.getFocused()){
			GameFunction.drawSelect1(g, x0, y0, s, s);
		}
	}
	public boolean getSelect(){
		return isSelect;
	}
	public void setSelect(boolean isSelect){
		this.isSelect=isSelect;
	}
	
}
