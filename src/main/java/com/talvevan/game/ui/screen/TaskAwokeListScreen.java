/*
 * Lists strings from GameFunction.taskAwoke under a title chosen by the caller. Request 99 sends
 * GameFunction.smType. Its response, also accepted under key 91, replaces taskAwoke and refreshes
 * the list in place through initBack().
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class TaskAwokeListScreen extends BaseScreen implements CommProcess{
	GameListScreen         gls;

	public TaskAwokeListScreen(String name){
		super(name);
	}

	public void createBody() {
		// Built from whatever taskAwoke holds now; the response later replaces these rows.
		String[] name = returnName();
		gls = new GameListScreen(body.w, body.h, name);
		body.appendPriority(gls, 1, 1);
	}

	String[] returnName(){
		Vector rr = GameFunction.taskAwoke;
		String[] name = new String[rr.size()];
		for(int i=0; i<rr.size(); i++){
			name[i] = (String)rr.elementAt(i);
		}
		return name;
	}

	public void initBack(){
		String[] name = returnName();
		// Swaps in the new rows and reinitialises the existing list view instead of rebuilding the
		// body.
		gls.name = name;
		gls.initBack();
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event sender, Control control) {
		enter();
	}

	void enter(){

	}
	
	protected void onRightCommand(){
		super.onRightCommand();
		// Clears the shared list after the base back handling, so the next screen built from it
		// starts empty.
		GameFunction.taskAwoke.removeAllElements();
	}

	/************* *******  通讯代码区  ******************** ********************/
	public void doRequest(int key, DataOutputStream out) throws Exception{
		if(key == 99){
			out.writeByte(GameFunction.smType);   //请求展示类型
		}
	}

	public void doResponse(int key, DataInputStream in) throws Exception {

		if(key == 99 || key == 91){
			GameFunction.taskAwoke.removeAllElements();
			// Count is one unsigned byte, so at most 255 strings; the old entries are dropped
			// first.
			int size = in.read();
			for(int i=0; i<size; i++){
				String m = Methods.readString(in);
				GameFunction.taskAwoke.addElement(m);
			}
			initBack();
		}
	}
}
