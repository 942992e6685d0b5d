/*
 * Wraps each given Control in a CheckScreen and stacks them vertically as a single-choice group.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

/**
 * checkBox:单选
 * 
 *
 */
public class CheckBoxScreen extends Composite{
	CheckScreen[]cbi;	
	Control[] con;
	public CheckBoxScreen(int w, int h,Control[] con){	
		this.focusable = true;
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.con=con;
	}
	public void init(){
		int y = 0;
		cbi=new CheckScreen[con.length];
		for (int i = 0; i < cbi.length; i++) {
			cbi[i]=new CheckScreen(w, con[i].h, con[i]);
			// Each row starts where the previous one ended, using its control's height.
			cbi[i].setMarginTop(y);
			this.appendPriority(cbi[i], i+1, 1);
			y+=cbi[i].h;
		}
	}
	public int getSelectIndex(){
		int index=-1;
		for (int i = 0; i < cbi.length; i++) {
			// The last selected box wins, and -1 means none is selected.
			if(cbi[i].getSelect()==true){
				index=i;
			}
		}
		return index;
	}

	public int getIndex(){
		int index=-1;
		for (int i = 0; i < cbi.length; i++) {
			if(cbi[i].getFocused()==true){
				index=i;
			}
		}
		return index;
	}

	/**
	 * Clearing every box before selecting the focused one leaves at most one selected through this
	 * path; with nothing focused getIndex gives -1, which setSelect ignores, so all stay cleared.
	 */
	public void onFireCommand(Event e,Control c){
		for (int i = 0; i < cbi.length; i++) {
			this.cbi[i].setSelect(false);
		}
		this.setSelect(this.getIndex());
	}
	
	public void setSelect(int index){
		if(index < 0 || index >= cbi.length) return;
		this.cbi[index].setSelect(true);
	}
	
}
