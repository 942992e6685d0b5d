/*
 * Shows a crafting panel (BuildScreen) above the player's bag, plus a pet bag tab for types 14 and
 * up. A chosen bag item opens a menu of fill, clear, submit or remove, and view. That menu carries
 * the item together with the crafting state. logic swaps the tab content as the tab index changes.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.BuildScreen;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.util.Methods;

public class SmithScreen extends BaseScreen{
	BuildScreen bs;
	BagScreen petBag;
	MyBagScreen myBag;
	TabScreen ts;
	int index;
	/**
	 * Crafting type; 14 and above adds the pet tab, and 7 changes the third menu command.
	 */
	int type;
	public SmithScreen(String title,int type) {
		this.title=title;
		this.type=type;	
		getScreen();
	}
	
	public void createBody(){
		// The panel height is 140 on most screens, 116 on a 320 by 240 screen, and under 240 wide
		// half the body plus 10 (tab layout) or 30. The result is then scaled by Methods.mp.
		int height=140;
		if(GameFunction.SW==320 && GameFunction.SH==240){
			height=116;
		}else if(GameFunction.SW < 240){
			if(type>=14){
				height=body.h/2+10;
			}else{
				height=body.h/2+30;
			}
		}
		bs=new BuildScreen(type,GameFunction.SW,height*Methods.mp);
		if(type>=14){
			String[] name={"包 裹","宠 物"};
			ts=new TabScreen(name,body.w,body.h-bs.h);
			ts.setMarginTop(bs.h);
			body.appendPriority(ts,1,1);
			Composite c=ts.getTabBody();
		
			myBag=new MyBagScreen(c.w,c.h);
			petBag=new BagScreen(c.w,c.h,Item.packP.size(),Item.packP);
			myBag.fi.setVisible(false);
			petBag.fi.setVisible(false);
			// Only the player's bag is attached at first, matching index starting at 0.
			c.appendPriority(myBag,1,1);
		}else{
			myBag=new MyBagScreen(body.w,body.h-bs.h);
			myBag.setMarginTop(bs.h);
			body.appendPriority(myBag,1,1);
		}
		
		// The crafting panel is added after the bag so it occupies the top area the bag was pushed
		// below.
		body.append(bs);
	}
	
	public void logic(){
		if(type>=14){
			int index=ts.getIndex();
			if(index!=this.index){
				this.index=index;
				Composite c=ts.getTabBody();
				// The tab body holds one bag at a time, so it is emptied before the newly selected
				// bag is attached.
				c.removeAll();
				if(this.index==0){
					c.appendPriority(myBag,1,1);
				}else if(this.index==1){
					c.appendPriority(petBag,1,1);
				}
			}
		}
	}
	
	public void initBack() {
		bs.initBack();
		myBag.initBack();
		if(type>=14){
			petBag.initBack();
		}
	}
	
	protected void onFireCommand(Event event, Control body) {
		enter();
	}
	
	protected void onLeftCommand() {
		enter();
	}
	void enter(){
		Pack p=null;
		if(type>=14){
			int index=ts.getIndex();
			if(index==0){
				// When the bag handles the key itself, returning true, no menu is opened.
				if(myBag.enter()){
					return;
				}
				p=myBag.getGamePack();
			}else if(index==1){
				p=petBag.getGamePack();
			}
		}else{
			if(myBag.enter()){
				return;
			}
			p=myBag.getGamePack();
		}
		if(p !=null){
			// Kinds 10000 to 19999 and kind 18 are refused with a message instead of a menu.
			if((p.item.kind >=10000 && p.item.kind <20000) || p.item.kind==18){
				Methods.messageVectorADD(-1, 1, "任务物品,无法进行操作", -1);
				return;
			}
			PublicMenuScreen pms;
			// Type 7 uses command 116 as the third option where other types use 113. The menu
			// receives the crafting state and the pack as a two-element array.
			if(type==7){
				String name[]={"填 入","清 空","清 除","查 看"};
				boolean run[]=new boolean[name.length];
				int data[]={111,112,116,135};
				pms=new PublicMenuScreen(name,run,data,new Object[]{bs.getSmith(),p});
			}else{
				String name[]={"填 入","清 空","提 交","查 看"};
				boolean run[]=new boolean[name.length];
				int data[]={111,112,113,135};
				pms=new PublicMenuScreen(name,run,data,new Object[]{bs.getSmith(),p});
			}
			GameMidlet.getInstance().setCurrentScreen(pms);
		}
	}
}
