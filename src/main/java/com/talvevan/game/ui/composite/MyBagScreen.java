/*
 * Binds BagScreen to Item.packV with GameFunction.PACKMAX slots.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.screen.ContentShowScreen;

/**
 * 我的包裹
 * 
 *
 */
public class MyBagScreen extends BagScreen{

	public MyBagScreen(int w, int h) {
		super(w, h, GameFunction.PACKMAX, Item.packV);
	}
	/**
	 * Returns true without action when no Pack is focused; for a focused Pack at or past PACKMAX
	 * it opens a ContentShowScreen and returns true, and for any other focused Pack it returns
	 * false.
	 */
	public boolean enter(){
		Pack pack = this.getGamePack();
		if(pack == null){
			return true;
		}else if(this.getindex()>=GameFunction.PACKMAX){
			ContentShowScreen contentscreen = new ContentShowScreen(0,pack.item);
			GameMidlet.getInstance().setCurrentScreen(contentscreen);
			return true;
		}
		return false;
	}
	
}
