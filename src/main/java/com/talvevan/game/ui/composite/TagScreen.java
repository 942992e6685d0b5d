/*
 * Lays out a row of controls left to right, each vertically centred and starting where the
 * previous one ended. Focusable controls get priority columns 1, 2, 3 and so on in row 1; the rest
 * are appended without focus order. A focused row is painted with a blue background, and a fire
 * command goes to its first focused, focusable control.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

import javax.microedition.lcdui.Graphics;

public class TagScreen extends Composite {
	public Control[] ti;
	boolean isunFousedAdd;
	public TagScreen(int w,int h,Control[] controls){
		focusable = true;
		setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.ti = controls;
	}
	public void init(){
		// Clearing first lets init run again without adding the controls twice.
		removeAll();
		int temp = 0;
		int cnt = 1;
		for(int i=0;i<ti.length;i++){
			ti[i].setMarginTop((h-ti[i].h)/2);
			ti[i].setMarginLeft(temp);
			if(ti[i].focusable){
				// setUnFousedAdd must be called before init for focusable controls to be added
				// through appendPriorityNot instead.
				if(!isunFousedAdd){
					appendPriority(ti[i],1,cnt);
				}else{
					appendPriorityNot(ti[i],1,cnt);
				}
				cnt++;
			}else{
				append(ti[i]);
			}
			// Each control starts at the sum of earlier widths, so the row can be wider than w if
			// the controls add up to more.
			temp+=ti[i].w;
		}
	}
	public void setUnFousedAdd(){
		isunFousedAdd = true;
	}
	public int getSize(){
		return ti.length;
	}
	public Control getTagItem(int index){
		return ti[index];
	}
	public void render(Graphics g) {
		if(focused){
			g.setColor(0x4876ff);
			g.fillRect(x, y, w, h);
		}
		super.render(g);
	}
	public void onFireCommand(Event e, Control control) {
		for(int i=0;i<ti.length;i++){
			if(ti[i].getFocusedable()&&ti[i].getFocused()){
				ti[i].onFirePressed();
				break;
			}
		}
	}
}
