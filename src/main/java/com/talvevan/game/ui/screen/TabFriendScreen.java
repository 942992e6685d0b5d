/*
 * Shows a five-tab social panel and rebuilds the selected tab's body from lists shared through
 * Friend and GameFunction. Each call to logic() rebuilds when the selected tab changes or when the
 * friend or block list changes size. Entering tab 3 also starts request 125, and its response
 * refills GameFunction.pkList and rebuilds again. Select commands go through enter(), which opens
 * a PublicMenuScreen for the chosen row, or a TaskAwokeListScreen on tab 4. On tab 2 the left
 * command sends a whisper instead.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class TabFriendScreen extends BaseScreen implements CommProcess{
	/**
	 * Replaced on every rebuild of tabs 0, 1, 3 and 4; enter() reads its selected row, so it must
	 * match the tab being shown.
	 */
	GameListScreen gls;                     //通用list
	/**
	 * Block-list entries shown in tab 1, without the player's own id, in row order, so enter(1)
	 * can map a selected row straight to a Friend.
	 */
	Vector list = new Vector();
	public ShowMessageScreen sm;            //发言显示
	/**
	 * Starts at -1 so the first logic() call always sees a tab change and builds the body.
	 */
	int index = -1;
	/**
	 * Friend count at the last rebuild of tab 0; logic() compares it with the live count to detect
	 * additions or removals.
	 */
	int size;
	/**
	 * Block-list count last seen by logic() while tab 1 is selected.
	 */
	int bsize;
	public TabScreen ts;                    //tab 标签
	public TabFriendScreen(){
		super("社 交");
	}
	public void createBody() {
		String[] nameList = {
				"好 友", "黑 榜", "私 信", "仇 人", "排 行",
		};
		ts = new TabScreen(nameList, body.w, body.h);
		body.appendPriority(ts, 1, 1);
		ts.setAlone();
	}

	/**
	 * 动态显示
	 */
	void addTabItem(){
		Composite tb = ts.getTabBody();
		// Drops the previous tab's content so only one list or message view is ever attached.
		tb.removeAll();
		int idx = ts.getIndex();
		if(idx == 0){
			size = Friend.friendList.size();
			String[] name = new String[size];
			int[]    color = new int[size];

			for(int i=0; i < size; i++){
				Friend f = (Friend) Friend.friendList.elementAt(i);
				// Blank or "?" names are looked up by id and written back into the shared Friend,
				// so later rebuilds skip the lookup.
				if(f.username.equals("") || f.username.equals("?"))
					f.username = Role.getUserInfomation(f.id).username;
				// Status 'Y' gives a white row; any other status gives a grey 0x555555 row.
				if(f.status == 'Y'){
					name[i] = f.username + "（在线）";
					color[i] = 0xffffff;
				}
				else{
					name[i] = f.username + "（离线）";
					color[i] = 0x555555;
				}
			}

			gls = new GameListScreen(tb.w, tb.h, name , color);
			gls.fi.setVisible(false);
			tb.appendPriority(gls, 1, 1);
		}
		else if(idx == 1){
			Vector nlist = new Vector();
			int count = Friend.blackName.size;
			Object fs[][] = (Object[][]) Friend.blackName.elements();
			for(int i=0; i < count; i++){
				 int id = ((Integer)fs[i][0]).intValue();
				 String name = (String)fs[i][1];
				 // The player's own id is left out; because rows are built from nlist, not
				 // blackName, row numbers still line up with list.
				 if(id != Role.myself.userid){
					 Friend friend = new Friend(id);
					 friend.username = name;
					 nlist.addElement(friend);
				 }
			}
			String[] name = new String[nlist.size()];
			list = nlist;
			for(int i=0; i<list.size(); i++){
				name[i] = ((Friend)list.elementAt(i)).username;
			}
			gls = new GameListScreen(tb.w, tb.h, name);
			gls.fi.setVisible(false);
			tb.appendPriority(gls, 1, 1);
		}
		else if(idx == 2){
			//聊天，发送消息
			sm = new ShowMessageScreen(tb.w, tb.h);
			sm.initMessage("对方名字：<输入17>");
			sm.setMessage("聊天内容：<输入18>");
			sm.setMessage("<确定发送悄悄话> ");
			sm.fi.setVisible(false);
			tb.appendPriority(sm, 1, 1);
		}
		else if(idx == 3){
			//刷新仇人列表
			Vector rr = GameFunction.pkList;
			String[] nameList = new String[rr.size()];
			for(int i=0; i<rr.size(); i++){
				Friend friend = (Friend)rr.elementAt(i);
				if(friend.status == 'Y')
					nameList[i] = "仇人 " + friend.username +"上线了";
				else
					nameList[i] = "仇人 " +friend.username +"离线了";
			}
			gls = new GameListScreen(tb.w, tb.h, nameList);
			gls.fi.setVisible(false);
			tb.appendPriority(gls, 1, 1);
		}
		else if(idx == 4){
			gls = new GameListScreen(tb.w, tb.h, GameFunction.phb);
			gls.fi.setVisible(false);
			tb.appendPriority(gls, 1, 1);
		}
	}

	public void logic() {
		int idx = ts.getIndex();
		if(index != idx){
			index = idx;
			// The request is asynchronous, so addTabItem() still runs at once and doResponse()
			// rebuilds when data comes back.
			if(index == 3){
				Methods.httpConnector.asyncRequest(this, 125);
			}
			addTabItem();
		}
		//好友列表动态
		if(index == 0){
			int t = Friend.friendList.size();
			if(t != size){
				size = t;
				addTabItem();
			}
		}
		if(index == 1){
			byte t = (byte) Friend.blackName.size;
			if(t != bsize){
				bsize = t;
				addTabItem();
			}
		}
	}

	protected void onFireCommand(Event sender, Control control) {
		int idx = ts.getIndex();
		// On the whisper tab the fire key goes to the message view; elsewhere it opens the row
		// menu.
		if(idx == 2)
			sm.onFireCommand(sender, control);
		else
			enter(idx);
	}

	protected void onLeftCommand() {
		int idx = ts.getIndex();
		if(idx == 2)
			sendWhisper();
		else
			enter(idx);
	}

	void enter(int idx){
		if(idx == 0){
			if(gls != null){
				int index = gls.getIndex();
				int len = Friend.friendList.size();
				if(index >= 0 && len > index){
					Friend friend = (Friend) Friend.friendList.elementAt(index);
					String[] name = {"密 聊", "查 看", "商 店", "组 队", "招 募",
							          "快 递", "义 结", "断 交", "送 花"};
					// All entries start false; only the team and recruit entries are computed
					// here.
					boolean[] enable = new boolean[9];
					int [] op = {65, 66, 67, 68, 69, 70, 71, 75, 151};
					// Team entry: e.g. in a team but not leader gives true; a leader gives false.
					enable[3] = !GameRole.myselfus.isTeamLeader && GameRole.myselfus.inTeam;
					// Recruit entry is true for guild grade 0 or above 3, false for 1 to 3.
					enable[4] = (GameFunction.guildGrade < 1 || GameFunction.guildGrade > 3);
					GameMidlet.getInstance().setCurrentScreen(
							new PublicMenuScreen(name, enable, op, new Integer(friend.id), (byte) 3));
				}
			}
		}else if(idx == 1){
			if(gls != null){
				int index = gls.getIndex();
				if(index >= 0 && list.size() > index){
					Friend friend = (Friend)list.elementAt(index);
					String[] name = { "取消屏蔽", "返   回"};
					boolean[] enable = new boolean[2];
					int [] op = { 104, 105};
					GameMidlet.getInstance().setCurrentScreen(
							new PublicMenuScreen(name, enable, op, new Integer(friend.id)));
				}
			}
		}else if(idx == 4){
			if(gls != null){
				int idx1 = gls.getIndex();
				if(idx1 >= 0 && gls.getSize() > idx1){
					// Rows are 0-based but smType is 1-based: row 0 sets smType 1 and uses phb[0]
					// as the title, and request 99 sends smType.
					++idx1;
					GameFunction.smType = (byte)idx1;
					TaskAwokeListScreen tals = new TaskAwokeListScreen(GameFunction.phb[GameFunction.smType -1]);
					Methods.httpConnector.asyncRequest(tals, 99);
					GameMidlet.getInstance().setCurrentScreen(tals);
				}
			}
		}else if(idx == 3){
			if(gls != null){
				int index = gls.getIndex();
				int len = GameFunction.pkList.size();
				if(index >= 0 && len >index){
					Friend friend = (Friend) GameFunction.pkList.elementAt(index);
					String[] name = { "密 聊", "查 看","传 送" };
					boolean[] enable = new boolean[3];
					int [] op = { 65, 66, 153 };
					GameMidlet.getInstance().setCurrentScreen(
							new PublicMenuScreen(name, enable, op, new Integer(friend.id)));
				}
			}
		}
	}

	public static void sendWhisper(){
		// If either the name or the content is empty nothing is sent and the screen stays open.
		if(!(GameFunction.smalltalkcount.equals("")) && !(GameFunction.smalltalkname.equals("")) ) {
			// Builds the chat command, e.g. name "bob" and content "hi" give "/bob hi".
			String s = "/" + GameFunction.smalltalkname + " " + GameFunction.smalltalkcount;
			Manage.request(new Object[]{new Integer(-4),s}, 15);
			GameMidlet.getInstance().backGameScreen();
			GameFunction.autoSetMessageVector("消息已经发出！", 0xffff00);
		}
	}

	/******************************************************************
	 * 通讯代码
	 ******************************************************************/
	public void doRequest(int key, DataOutputStream out) throws Exception{
		if(key == 125){
			out.writeByte(0);
		}
	}

	public void doResponse(int key, DataInputStream in) throws Exception{
		if(key == 125) {
			// The count is a single unsigned byte, so at most 255 entries; each entry is an int
			// id, a string name and a status byte.
			int size = in.read();
			// The list is cleared first, so the response replaces rather than appends.
			GameFunction.pkList.removeAllElements();
			for(int i=0; i<size; i++){
				int id = in.readInt();
				String name = Methods.readString(in);
				byte status = in.readByte();

				Friend friend = new Friend(id);
				friend.username = name;
				friend.status = status;
				GameFunction.pkList.addElement(friend);
			}
			// Rebuilds only if tab 3 is still selected when the response arrives.
			if(ts.getIndex() == 3)
				addTabItem();
		}
	}

	public void dispose(){
		list.removeAllElements();
		super.dispose();
	}
}
