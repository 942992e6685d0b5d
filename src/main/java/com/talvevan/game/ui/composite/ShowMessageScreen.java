/*
 * Wraps a ShowMessage in a body composite inset 5 pixels inside a frame. sm.addControl puts its
 * rows into the body in init, and again in initBack after clear empties it. Fire commands, size
 * and index queries all read sm.messageVector, whose elements are cast to TagScreen.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;

public class ShowMessageScreen extends Composite {
	public   Composite body;
	public ShowMessage sm;
	public FormItem fi;
	public ShowMessageScreen(int w,int h){
		focusable = true;
		this.w = w;
		this.h = h;
		setLayout(new RelativeLayout());
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0, 0, w-10, h-10);
		body.focusable = true;
		sm = new ShowMessage(body.w);
		fi = new FormItem(w,h);
	}
	public void init() {
		append(fi);
		body.setMarginTop(5);
		body.setMarginLeft(5);
		appendPriority(body,1,1);
		sm.addControl(body);
	}
	public void clear(){
		body.removeAll();
	}
	public void initBack() {
		clear();
		sm.addControl(body);
	}
	public void initMessage(String message){
		sm.initMessage(message);
	}
	public void setMessage(String message){
		sm.setMessage(message);
	}
	public void onFireCommand(Event e, Control control) {
		// Only the first row that is both focusable and focused receives the command.
		for(int i=0;i<sm.messageVector.size();i++){
			TagScreen scr = (TagScreen)sm.messageVector.elementAt(i);
			if(scr.getFocusedable()&&scr.getFocused()){
				scr.onFireCommand(e, control);
				break;
			}
		}
	}
	public int getSize(){
		return sm.messageVector.size();
	}
	public TagScreen getTagScreen(int index){
		// Out-of-range indexes return null instead of throwing.
		if(index<0||index>=sm.messageVector.size()){
			return null;
		}
		return ((TagScreen)sm.messageVector.elementAt(index));
	}
	public int getCurrentIndex(){
		for(int i=0;i<sm.messageVector.size();i++){
			TagScreen scr = (TagScreen)sm.messageVector.elementAt(i);
			if(scr.getFocusedable()&&scr.getFocused()){
				return i;
			}
		}
		// Returns 0 when no row is focused, the same value as when the first row is focused.
		return 0;
	}
	public void dispose() {
		// The message vector is cleared before the base dispose runs.
		sm.clearVector();
		super.dispose();
	}
	
}
