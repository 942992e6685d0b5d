/*
 * Takes a guild name entered in a message form, sends search request 38 and switches to the result
 * list screen. The name passes through GameFunction.sociatyWar and findName.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class SociatyWarScreen extends BaseScreen{
	ShowMessageScreen sm;
	public SociatyWarScreen() {
		super("公会搜索");
		leftCommand.setLabel("搜 索");
	}
	public void createBody() {
		sm=new ShowMessageScreen(body.w,body.h);
		sm.initMessage("--发动公会战争--");
		sm.setMessage("请输入公会名称(请输入1到4个字符)：");
		sm.setMessage("<输入22>");
		body.appendPriority(sm,1,1);
	}
	protected void onFireCommand(Event event, Control body) {
		// Fire is forwarded to the message form so its input field handles it.
		sm.onFireCommand(event,body);
	}
	protected void onLeftCommand() {
		search();
	}
	public static void search(){
		// A null or empty input becomes the empty string so the search always sends a non-null
		// name.
		if(GameFunction.sociatyWar==null || GameFunction.sociatyWar.length()<=0){
			GameFunction.sociatyWar="";
		}
		GameFunction.findName=GameFunction.sociatyWar;
		// The input buffer is cleared after copying, so the next search starts empty.
		GameFunction.sociatyWar="";
		Manage.request(null,38);
		GameMidlet.getInstance().setCurrentScreen(new SociatyWarListScreen());
	}
}
