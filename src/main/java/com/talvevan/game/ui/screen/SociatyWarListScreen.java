/*
 * Lists guild names found by a search and asks for confirmation before declaring war on the chosen
 * guild. Entries come from GameFunction.guildList as Friend objects, showing username.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class SociatyWarListScreen extends BaseScreen{
	GameListScreen gls;
	public SociatyWarListScreen() {
		super("公会战争");
	}
	public void createBody(){
		String name[]=returnName();
		gls=new GameListScreen(body.w,body.h,name);
		body.appendPriority(gls,1,1);
	}
	String[] returnName(){
		Vector guildList=GameFunction.guildList;
		String s[]=new String[guildList.size()];
		for(int i=0;i<guildList.size();i++){
			Friend f=(Friend) guildList.elementAt(i);
			s[i]=f.username;
		}
		return s;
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
		Vector guildList=GameFunction.guildList;
		int index=gls.getIndex();
		// The guard covers an empty list and an index beyond the vector.
		if(guildList.size()>0 && index>=0 && index<guildList.size()){
			Friend f=(Friend)guildList.elementAt(index);
			// Only a confirmation message is queued here, carrying code 39 and the guild id; the
			// war request itself is not sent from this screen.
			Methods.messageVectorADD(39, f.id, "您真的要发动战争吗?", 1);
		}
	}
}
