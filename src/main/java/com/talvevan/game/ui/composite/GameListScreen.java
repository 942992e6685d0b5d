/*
 * Shows name as a vertical list of ListItem rows inside a framed body, optionally tinting row i
 * with color[i]. init attaches the frame and body and builds the rows, and initBack rebuilds them
 * from the current name array.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ListItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.StringUtil;

/**
 * 显示列表内容---gamelist---
 * 
 *
 */
public class GameListScreen extends Composite{	
	ListItem[]lri;
	Composite body;
	public FormItem fi;
	public String[] name;
	public int[] color;
	/**
	 * 显示列表
	 * @param w
	 * @param h
	 * @param name
	 */
	public GameListScreen(int w, int h,String[]name){	
		this.focusable = true;
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.name=name;
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0,0,w-2*3, h-2*3);
		body.focusable = true;
		fi=new FormItem(w, h);
	}
	public GameListScreen(int w, int h,String[]name,int[]no){
		this(w,h,name);
		this.color=no;
	}
	public void init(){
		this.append(fi);
		body.setMarginTop(3);
		body.setMarginLeft(3);
		this.appendPriority(body, 1, 1);
		add();
	}
	void add(){
		body.removeAll();
		// When name is null the rows are only cleared.
		if(name!=null){
			lri=new ListItem[name.length];
			for (int i = 0; i < name.length; i++) {
				String string=name[i];
				// Rows are stacked by their own height with a 5-pixel indent, and each is
				// registered by its 1-based row.
				lri[i]=new ListItem(body.w-10,StringUtil.word_H);
				lri[i].setText(string);
				if(color!=null){
					lri[i].setColor(color[i]);
				}
				lri[i].setMarginTop(lri[i].h*i);
				lri[i].setMarginLeft(5);
				body.appendPriority(lri[i], i+1, 1);
			}
		}
	}
	
	public void initBack(){
		add();
		
	}
	/**
	 * Gives the first focused row, or -1 when none has focus.
	 */
	public int getIndex(){
		int index=-1;
		for (int i = 0; i < lri.length; i++) {
			if(lri[i].getFocused()){
				index=i;
				break;
			}
		}
		return index;
	}
	public int getSize(){
		return lri.length;
	}
	public void setBackunshow(){
		// Only the frame is hidden; the rows stay visible.
		fi.setVisible(false);
	}
	public void dispose() {
		name=null; 
		super.dispose();
	}
}
