/*
 * Lists mall categories from GameFunction.goldMenuList and opens a MallScreen for the chosen one.
 * It fetches that category's goods only when the cache is empty or holds another category.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class ShopListScreen extends BaseScreen{
	GameListScreen gls;
	public ShopListScreen() {
		super("商城列表");
	}
	public void createBody(){
		String name[]=returnName();
		gls=new GameListScreen(body.w,body.h,name);
		body.appendPriority(gls,1,1);
	}
	/**
	 * Each entry is an Object array whose element 0 is the label String and element 1 is a Byte
	 * category type.
	 */
	String[] returnName(){	
		Vector goldMenuList=GameFunction.goldMenuList;
		String name[]=new String[goldMenuList.size()];
		for(int i=0;i<goldMenuList.size();i++){
			Object obj[]=(Object[])goldMenuList.elementAt(i);
			name[i]=(String)obj[0];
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
		Vector goldMenuList=GameFunction.goldMenuList;
		
		int index=gls.getIndex();
		if(index>=0 && goldMenuList.size()>index){
			Object[] obj=(Object[])goldMenuList.elementAt(index);
			byte type=((Byte)obj[1]).byteValue();
			MallScreen ms=new MallScreen(obj);
			
			// The goods cache is reused only when the same category is reopened and still holds
			// items. Otherwise it is cleared and request 92 is sent with the new MallScreen as
			// handler. goldMenuType is then recorded so the next visit can compare.
			if(GameFunction.goldMenuType !=type || GameFunction.goldShopList.isEmpty()){
				GameFunction.goldShopList.removeAllElements();
				Methods.httpConnector.asyncRequest(ms, 92);
				GameFunction.goldMenuType=type;
			}
			// The screen is shown at once; with the asynchronous request, goods may arrive after
			// it is displayed.
			GameMidlet.getInstance().setCurrentScreen(ms);
		}
	}
}
