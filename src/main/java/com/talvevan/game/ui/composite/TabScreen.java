/*
 * Builds a strip of tab buttons one word_H tall above a framed body. The current tab is whichever
 * control rectbody has as current. On each render, logic checks whether that tab changed; if so,
 * it widens the selected button and shares the rest of the strip among the buttons before and
 * after it. Event sends one group of key codes to the body first and the other to the strip first;
 * after setAlone, each group always goes to its own part.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.TabButtonItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TabScreen extends Composite{
	Composite rectbody,body;
	FormItem formItem;
	TabButtonItem[] tabButtons;
	String[] name;
	/**
	 * Starting at -1 makes the first logic call lay out the buttons.
	 */
	int index = -1;
	boolean isalone;
	public TabScreen(String[] name,int w,int h){
		focusable = true;
		setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.name = name;
		rectbody = new Composite();
		rectbody.setLayout(new RelativeLayout());
		rectbody.setBounds(0, 0, w, StringUtil.word_H);
		rectbody.focusable = true;
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0, 0, w-6, h-StringUtil.word_H-6);
		body.focusable = true;
	    formItem = new FormItem(w,h-StringUtil.word_H);
	    tabButtons = new TabButtonItem[name.length];
	}
	public void init() {
		formItem.setMarginTop(StringUtil.word_H);
		append(formItem);
		appendPriority(rectbody,1,1);
		// This local shadows the field and holds an equal button width. With w 240 and 4 tabs each
		// is 60 wide, at lefts 0, 60, 120 and 180.
		int index = w/tabButtons.length;
		for(int i=0;i<tabButtons.length;i++){
			tabButtons[i] = new TabButtonItem(index,StringUtil.word_H);
			tabButtons[i].setName(name[i]);
			tabButtons[i].setMarginLeft(tabButtons[i].w*i);
			rectbody.appendPriority(tabButtons[i],1,i+1);
		}
		body.setMarginTop(rectbody.h+3);
		body.setMarginLeft(3);
		appendPriority(body,2,1);
	}
	public void setAlone(){
		setAloneComposite(rectbody);
		setAloneComposite(body);
		isalone = true;
	}
	public Composite getTabBody(){
		return body;
	}
	public int getIndex(){
		return rectbody.tabItems.indexOf(rectbody.currentControl);
	}
	public void setIndex(int index){//设置第几个
		int size = rectbody.tabItems.size();
		if(index>=0&&index<size){
			Control con = (Control)rectbody.tabItems.elementAt(index);
			// The new tab is only focused when the strip already has focus; otherwise it is just
			// stored as current.
			rectbody.setCurrentUnFocused();
			rectbody.currentControl = con;
			if(rectbody.getFocused()){
				rectbody.setCurrent(con);
			}
		}
	}
	public void logic() {
		int temp = getIndex();
		if(index!=temp){
			index = temp;
			// The selected button is rw+30 wide, or the text width plus 10 if that is larger. It
			// is centred on its old spot and kept inside the strip: rw 60 gives iw 90 and x =
			// rx-15.
			int iw = tabButtons[index].rw+30;
			int  lw = StringUtil.font.stringWidth(name[index]);		
			if(lw>iw){
				iw = lw+10;
			}
			int ih = tabButtons[index].rh,x=tabButtons[index].rx-(iw-tabButtons[index].rw)/2,y=tabButtons[index].ry;
			if(x<rectbody.x){
				x = rectbody.x;
			}else if(x+iw>rectbody.x+rectbody.w){
				x = rectbody.x+rectbody.w-iw;
			}
			tabButtons[index].setRect(x, y, iw, ih);
			int temp2 = iw;
			if(index>0){
				// Buttons left of the selection share its left offset evenly. An offset of 100 at
				// index 2 gives each a width of 50.
				temp2 = (x-rectbody.x)/index;
			}
			for(int i=0;i<index;i++){
				tabButtons[i].x = (rectbody.x+i*temp2);
				tabButtons[i].setRect(tabButtons[i].x,tabButtons[i].ry,temp2,tabButtons[i].rh);
			}	
			temp2 = iw;
			if(tabButtons.length-index-1>0){
				// Buttons to the right share whatever width remains after the selected button.
				// Integer division can leave a few pixels unused.
				temp2 = (rectbody.w-(x-rectbody.x+iw))/(tabButtons.length-index-1);
			}
			for(int i=index+1;i<tabButtons.length;i++){
				tabButtons[i].x = x+iw + ((i-(index+1))*temp2);
				tabButtons[i].setRect(tabButtons[i].x,tabButtons[i].ry,temp2,tabButtons[i].rh);
			}		
		}
	}
	public TabButtonItem getTabButtonItem(int index){
		if(index<0||index>=tabButtons.length){
			return null;
		}
		return tabButtons[index];
	}
	public void render(Graphics g) {
		logic();
		super.render(g);
		// Draws the selected tab's underline as two 3-pixel bars, the lower one inset 6 pixels on
		// each side, with the tan[1] image drawn at both ends.
		g.setColor(0x5f89b8);
		int xp = tabButtons[index].x+3;
		int yp = tabButtons[index].y+tabButtons[index].h-3;
		int wd = tabButtons[index].w-6;
		int hi = 6-3;
		g.fillRect(xp, yp, wd, hi);
		g.fillRect(xp+6, yp+3, wd-12, hi);
		Image img = GameFunction.tan[1];
		ImageUtil.DrawImage(g, img, xp+wd-6, yp, 0, 0, img.getWidth(),img.getHeight(),5,this);
		ImageUtil.DrawImage(g, img, xp, yp, 0, 0, img.getWidth(),img.getHeight(),2,this);
	
	}
	public void Event(Event e) {
		switch (e.keyCode) {
			case 9:	
			case 15:	
			case 19:	
			case 20:	
				// The tab index is captured before dispatch. If the strip still has focus
				// afterwards, that same tab is re-selected, so these keys never switch tabs.
				int temp = getIndex();
				if(isalone){
					body.Event(e);
				}else if(body.getFocused()){
					body.Event(e);
				}else if(rectbody.getFocused()){
					rectbody.Event(e);
				}else{
					super.Event(e);
				}
				if(rectbody.getFocused()){
					Control control = (Control) rectbody.tabItems.elementAt(temp);
					rectbody.setCurrent(control);
				}
				break;
			case 11:	
			case 13:
			case 21:
			case 22:
				if(isalone){
					rectbody.Event(e);
				}else if(rectbody.getFocused()){
					rectbody.Event(e);
				}else if (body.getFocused()) {
					body.Event(e);
				} else {
					super.Event(e);
				}
				break;
			default :
				super.Event(e);
		}
	}
}
