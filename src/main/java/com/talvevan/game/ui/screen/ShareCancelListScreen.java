/*
 * Shows the player's own pending trade orders from GameFunction.myshareList as a list and opens a
 * cancel/back menu for the chosen one. Each row is rebuilt from the shared vector in createBody
 * and again in initBack.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class ShareCancelListScreen extends BaseScreen{
	GameListScreen gls;
	public ShareCancelListScreen() {
		super("撤销清单");
	}
	public void createBody(){
		String name[]=returnName();
		gls=new GameListScreen(body.w,body.h,name);
		body.appendPriority(gls,1,1);
	}
	
	/**
	 * Builds one label per record. abs(a[1]) selects the side: 1 gives "买" and 2 gives "卖", so a
	 * record of {id,-2,5,300} reads "卖  300  5 手", price before count.
	 */
	String[] returnName(){
		Vector myshareList=GameFunction.myshareList;
		String s[]={"买","卖"};
		String name[]=new String[myshareList.size()];
		for(int i=0;i<myshareList.size();i++){
			int a[]=(int[])myshareList.elementAt(i);
			byte b=(byte) (Methods.abs(a[1])-1);
			int c=a[3];
			int d=a[2];
			name[i]=s[b]+"  "+c+"  "+d+" 手";
		}
		return name;
	}
	public void initBack() {
		String name[]=returnName();
		gls.name=name;
		gls.initBack();
	}
	protected void onLeftCommand() {
		enter();
	}
	protected void onFireCommand(Event event, Control body) {
		enter();
	}
	void enter(){
		Vector myshareList=GameFunction.myshareList;
		
		int index=gls.getIndex();
		// Checks the focus against both the list widget size and the vector size, since the vector
		// can change after the rows were built.
		if(myshareList!=null && !myshareList.isEmpty() && index >=0 && index < gls.getSize() && index < myshareList.size()){
			int a[]=(int[])myshareList.elementAt(index);
			String name[]={"撤 销","返 回"};
			boolean run[]=new boolean[4];
			// The chosen record array itself is handed to the menu.
			GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(name,run,new int[]{114,115},a));
		}
	}
}
