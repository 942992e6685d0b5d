/*
 * Shows the guild member list with a header of the player's guild stats, plus previous and next
 * page labels. Paging sends request 32, whose body is GameFunction.guildIndex and a page size of
 * 20. The response replaces the shared GameFunction.guildList along with startIndex and nextIndex,
 * and initBack then pushes fresh names and colours into the existing list control. Choosing any
 * member other than yourself opens PublicMenuScreen with eight actions aimed at that member's id.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TribeRoleListScreen extends BaseScreen implements CommProcess{
	GameListScreen memberList;
	LabelItem last;
	LabelItem next;
	ShowMessageScreen memberInfoMessage;

	public TribeRoleListScreen() {
		super("公会成员");
	}

	public void createBody() {
		// The header box is four text lines tall, and the member list gets the rest of the body
		// height.
		memberInfoMessage = new ShowMessageScreen(body.w,StringUtil.word_H * 4);
		// The stats are filled only when guildGrade > 0; otherwise the box stays empty but keeps
		// its height.
		if(GameFunction.guildGrade > 0)
		{
			String leftString = "职位: " + Role.guildTitle;
			int width1 = StringUtil.font.stringWidth("公会: " + Role.myself.guildname);
			// The number in the 定位 tag is half the body width minus the width of the left text,
			// e.g. body.w 200 and width1 60 give 40.
			memberInfoMessage.setMessage("公会: " + Role.myself.guildname + "<定位"+ (body.w/2 - width1) +">" + leftString);
			String width = Role.deed + "";
			// The width of the deed number is estimated at 6 px per digit rather than measured
			// with the font.
			width1 = StringUtil.font.stringWidth("功勋:  ") + width.length() * 6;
			memberInfoMessage.setMessage("功勋:  <数量" + Role.deed + "><定位"+ (body.w/2 - width1) +">声望:  <数量" + Role.guildcredit + ">");
			memberInfoMessage.setMessage("行动力:  <数量" + Role.guildaction + ">");
		}
		memberInfoMessage.setFocusable(false);
		body.append(memberInfoMessage);
		
		// Names and colours are both read in guildList order, so entry i of each array describes
		// the same member.
		String[] member = returnName();//获得人名成员，及其是否在线的状态描述字符串
		int[] memberColor = returnColor();//获得人名成员，及其是否在线的颜色状态
		
		memberList = new GameListScreen(body.w,body.h - memberInfoMessage.h,member,memberColor);
		memberList.setMarginTop(memberInfoMessage.h);
		body.appendPriority(memberList,1,1);
		// 翻页标志
		next = new LabelItem("<下*页>");
		// Both page labels go on the screen itself, not the body, on the bottom row either side of
		// the centre with a 5 px gap.
		next.h = StringUtil.fontHeight;
		next.setMarginLeft(GameFunction.SW/2 + 5);
		next.setMarginTop(GameFunction.SH-StringUtil.fontHeight-4);
		this.append(next);
		
		last = new LabelItem("<上#页>");
		last.h = StringUtil.fontHeight;
		last.setMarginLeft(GameFunction.SW/2 - 5 - last.w);
		last.setMarginTop(GameFunction.SH-StringUtil.fontHeight-4);
		this.append(last);
	}
	
	String[] returnName()
	{
		// Builds one string per member, with an online suffix when status > 0 and an offline
		// suffix otherwise; an empty list gives an empty array.
		int n = GameFunction.guildList.size();
		String[] member = new String[n];
		for(int i=0;i < n;i++)
		{
			Friend member1 = (Friend)GameFunction.guildList.elementAt(i);
			if(member1.status > 0)
				member[i] = member1.username + "（在线）";
			else
				member[i] = member1.username + "（离线）";
		}
		return member;
	}
	
	int[] returnColor()
	{
		int n = GameFunction.guildList.size();
		int[] memberColor = new int[n];
		for(int i=0;i < n;i++)
		{
			Friend member1 = (Friend)GameFunction.guildList.elementAt(i);
			// White marks an online member and grey an offline one.
			memberColor[i] = (member1.status > 0 ? 0xffffff : 0x555555);
		}	
		return memberColor;
	}
	
	/**
	 * Updates the memberList created in createBody, so createBody must already have run.
	 */
	public void initBack() {
		String[] member = returnName();//获得人名成员，及其是否在线的状态描述字符串
		int[] memberColor = returnColor();//获得人名成员，及其是否在线的颜色状态
		memberList.name = member;
		memberList.color = memberColor;
		memberList.initBack();
	}

	protected void onFireCommand(Event event, Control control) {
		// Acts only while the list has focus; a fire on any other control does nothing here.
		if(memberList.getFocused())
			Enter();
	}

	protected void onLeftCommand() {
		if(memberList.getFocused())
			Enter();
	}

	int getIndex()
	{
		return memberList.getIndex();
	}
	
	public void pointEvent(Event event) {
		if(event.pointState == 2)
		{
			// A tap on a page label becomes key 17 or 18; any other tap, or any other point state,
			// goes to the base class.
			if(next.collidesWith(event.x, event.y) ) 		
			{
				Event pointEvent = Event.getInstance();
				pointEvent.keyCode = 17;
				handleEvent(pointEvent);
			}
			else if(last.collidesWith(event.x, event.y) ) 		
			{
				Event pointEvent = Event.getInstance();
				pointEvent.keyCode = 18;
				handleEvent(pointEvent);
			}
			else
			{
				super.pointEvent(event);
			}
		}
		else {
			super.pointEvent(event);
		}
	}
	
	public void handleEvent(Event event) {//二次定义父类中的同名方法
		switch(event.keyCode)
		{
		case 17://下翻页
			// Next needs nextIndex > 0 and previous needs startIndex >= 0; the chosen value goes
			// into guildIndex, which doRequest then writes.
			if(GameFunction.nextIndex > 0)
			{
				GameFunction.guildIndex = GameFunction.nextIndex;
				Methods.httpConnector.asyncRequest(this, 32);
			}
			break;
		case 18://上翻页
			if(GameFunction.startIndex >= 0)
			{
				GameFunction.guildIndex = GameFunction.startIndex;
				Methods.httpConnector.asyncRequest(this, 32);
			}
			break;
		default:
			super.handleEvent(event);
			break;
		}
	}
	
	void Enter()
	{
		if(!GameFunction.guildList.isEmpty())//公会成员列表
		{
			int index = getIndex();//获得公会成员的索引
			// The index is checked against the current list, and a row whose id equals your own
			// userid is skipped.
			if(index >= 0 && GameFunction.guildList.size() > index)
			{
				Friend selectMember = (Friend)GameFunction.guildList.elementAt(index);
				if(selectMember.id != Role.myself.userid)
				{
					String name[] ={"密 聊","管 理","组 队","查 看","商 店","交 友","快 递","送 花"};
					boolean[] enable = new boolean[name.length];
					// Only indices 1 and 2 are assigned; the other entries keep Java's default of
					// false.
					enable[1] = !(GameFunction.guildGrade ==1 ||GameFunction.guildGrade ==2 ||GameFunction.guildGrade ==3 ||GameFunction.guildGrade ==4);//公会职位为1~4时，管理选项可用
					enable[2] = !(GameRole.myselfus.isTeamLeader || !GameRole.myselfus.inTeam);//如果自己不是队长并自己已经入队，组队选项不可用
					// There is one number per entry in name, in the same order.
					int[] black = new int[]{65,127,68,66,67,72,70,151};
					GameFunction.friendName = selectMember.username;//需要密聊的好友名称
					// The selected member's id is passed as the menu's target object.
					GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(name,enable,black,new Integer(selectMember.id),(byte) 2));
				}
	 		}
		}
	}
	
	public void doRequest(int eventType,DataOutputStream dos) throws Exception{
		switch(eventType)
		{
		case 32:
			// The request body is two ints: the start index, then the page size.
			dos.writeInt(GameFunction.guildIndex);
			dos.writeInt(20);//每次能收到的公会人员数
			break;
		}
	}
	
	public void doResponse(int eventType,DataInputStream dis) throws Exception{
		switch(eventType)
		{
		case 32:
			// The list is cleared so the page replaces it. Fields arrive in order: start index,
			// next index, a count read as one unsigned byte (0..255), then per member an int id, a
			// string and a status byte.
			GameFunction.guildList.removeAllElements();
			GameFunction.startIndex = dis.readInt();
			GameFunction.nextIndex = dis.readInt();
			int size = dis.read();
			for(int i = 0;i < size;i++)
			{
				int id = dis.readInt();
				String nick = Methods.readString(dis);
				byte status = dis.readByte();
				Friend friend = new Friend(id);
				friend.username = nick;
				friend.status = status;
				GameFunction.guildList.addElement(friend);
			}
			// The display is refreshed only after the whole page has been read.
			initBack();
			break;
		}
	}
	
	protected void onRightCommand() {
		// Exceptions thrown by the base handler are printed and swallowed.
		try{
			super.onRightCommand();
		}
		catch(Exception ex)
		{ex.printStackTrace();}
	}
}
