/*
 * A focusable text label whose fire action depends on its type code and on the object stored in
 * obj. Role labels open a player menu for another user. Walk-path labels compute a route for the
 * player's character, either on the current map or toward the exit that leads to another map. Ok
 * labels dispatch on the first string of an Object array to login, mail, hotkey, dialog-answer or
 * donation actions, and web labels call MIDlet.update. Each branch works on shared static game
 * state in GameMap, GameRole, GameFunction and GameMidlet rather than on state of its own.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.FindPath;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.BaseScreen;
import com.talvevan.game.ui.screen.HotkeyScreen;
import com.talvevan.game.ui.screen.HotkeySetScreen;
import com.talvevan.game.ui.screen.HotkeySetScreen1;
import com.talvevan.game.ui.screen.LoginScreen;
import com.talvevan.game.ui.screen.MailInfoScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.RegisterScreen;
import com.talvevan.game.ui.screen.SelfBagsendMailScreen;
import com.talvevan.game.ui.screen.TabFriendScreen;
import com.talvevan.game.ui.screen.VieInfoScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class TagItem extends Components {

	/**
	 * Type codes compared against type in onFirePressed; any other value makes the fire key do
	 * nothing, though the press is still reported as handled.
	 */
	public static final byte ok = 1;
	// 统一界面对估部分具体功能标志;
	public static final byte role = 5 ;
	public static final byte walkpath =4;
    public static final byte web=12;
	/**
	 * Drawn by itemRender; when null only the focus frame is drawn. For role labels it is also
	 * copied to GameFunction.friendName.
	 */
	String text;
	/**
	 * One of the type codes above; it decides how obj is cast in onFirePressed.
	 */
	public int type;
	boolean underline;

	public TagItem(byte t) {
		type = t;
		focusable = true;
	}

	public void setText(String t) {
		text = t;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setColor(int color) {
		foregroundColor = color;
	}

	public void setUnderLine() {
		underline = true;
	}

	public void itemRender(Graphics g) {
		if (text != null) {
			drawString(g, text, x, y, 2, 0x00);
			if(underline) {
				g.setColor(0xff0000);
				// The underline is red whatever foregroundColor is, sits one font height below y
				// and spans the text's pixel width.
				g.drawLine(x,y+StringUtil.fontHeight,x+StringUtil.font.stringWidth(text),y+StringUtil.fontHeight);
			}
		}
		if (focused)
			GameFunction.drawSelect1(g, x, y, w, h);
	}

	/**
	 * Always returns true, so the press counts as consumed even when nothing happens, for example
	 * when a role label carries the player's own userid.
	 */
	public boolean onFirePressed() {
		if (type == role) {
			Integer userid = (Integer) obj;
			if (userid.intValue() != Role.myself.userid) {
				GameFunction.friendName =  text;
				String[] txts = { "信 息", "商 店", "交 友", "组 队", "招 募",
						"屏 蔽", "回 复", "送 花" };
				// All entries start false, so the menu is built with no item marked visible; the
				// int array gives one id per label in the same order.
				boolean[] visibles = new boolean[txts.length];
				PublicMenuScreen pms = new PublicMenuScreen(txts, visibles,new int[]{66, 67, 72,
			            68, 69, 108, 65, 151},
						userid, (byte) 2);
				GameMidlet.getInstance().setCurrentScreen(pms);
			}
		} else if (type == ok) {
			onKeyOk();
		} else if (type == walkpath) {
			// t holds the target map id in t[0] and a tile column and row in t[1] and t[2].
			int[] t = (int[]) obj;
			// Following another character is switched off, and request 66 is queued, before the
			// new path is computed.
			if(GameRole.myselfus.isFollow){
				GameRole.myselfus.isFollow=false;
				Manage.queueRequest(null,66);
			}
			if(GameMap.map.mapId!=t[0]){
				// The search stops at the first exit whose NextMapID matches the target map; the
				// too-far message appears only when the last exit fails to match, so a map with no
				// exits shows nothing.
				int a=GameMap.map.chuansongPosition.length;
				for(int c=0;c<a;c++){
					if(GameMap.map.NextMapID[c]==t[0]){
						short b=GameMap.map.chuansongPosition[c];
						// chuansongPosition packs a tile as row*width+column; with width 20, a
						// value of 45 gives column 5 and row 2.
						byte bx=(byte) (b%GameMap.map.width);
						byte by=(byte) (b/GameMap.map.width);
						// The tile is scaled to the finer path grid as one linear cell index e; an
						// unwalkable cell is replaced through FindPath.getCurrenB.
						int e=by*Map.division_J*GameMap.map.width*Map.division_J+bx*Map.division_I;
						if(!FindPath.test(bx*Map.division_I,by*Map.division_J))
							e=FindPath.getCurrenB(e);
						// The player's i and j are already path-grid coordinates, so they are
						// combined without scaling.
						int aim=GameRole.myselfus.j*GameMap.map.width*Map.division_J+GameRole.myselfus.i;
						
						if(!FindPath.test(GameRole.myselfus.i,GameRole.myselfus.j))
							aim=FindPath.getCurrenB(aim);
						// Both indexes are split back into x and y, and FindPath.getPath writes
						// the route into the player's paths.
						FindPath.getPath(aim%(GameMap.map.width*Map.division_I),aim/
			                    									(GameMap.map.width*Map.division_J),e%(GameMap.map.width*Map.division_I),e/
			                    									(GameMap.map.width*Map.division_J),GameRole.myselfus.paths);
						GameFunction.isFindPath=true;
						// The full target is kept in aimPath so the walk can carry on once the
						// exit is reached.
						for(int i=0;i<3;i++){
							GameMap.aimPath[i]=t[i];
						}
						break;
					}else if(c==a-1)
						Methods.messageVectorADD(-1,1,"目标太远，请自己行走！",-1);
				}
			}else{
				// Only the map id slot of aimPath is reset here; the target tile goes straight to
				// the path search below.
				GameMap.aimPath[0]=0;
				int a=t[1];
				int b=t[2];
				int e=b*Map.division_J*GameMap.map.width*Map.division_J+a*Map.division_I;
				if(!FindPath.test(a*Map.division_I,b*Map.division_J))
					e=FindPath.getCurrenB(e);
				int aim=GameRole.myselfus.j*GameMap.map.width*Map.division_J+GameRole.myselfus.i;				
				if(!FindPath.test(GameRole.myselfus.i,GameRole.myselfus.j))
					aim=FindPath.getCurrenB(aim);
				FindPath.getPath(aim%(GameMap.map.width*Map.division_I),aim/
	                    								(GameMap.map.width*Map.division_J),e%(GameMap.map.width*Map.division_I),e/
	                    								(GameMap.map.width*Map.division_J),GameRole.myselfus.paths);
				GameFunction.isFindPath=true;
			}
			// Both walk branches return to the game screen, even when no exit matched.
			GameMidlet.getInstance().backGameScreen();
		}else if(type==web){
		   // Any exception from the update call is printed, and the method still returns true.
		   try {
			MIDlet.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return true;
	}

	public void onKeyOk() {
		// obj must be an Object array whose first element is the label that selects the action;
		// the 设置 branch also needs a numeric string in the second element.
		Object[] objs = (Object[]) obj;
		String data = (String) objs[0];

		if (data.equals("登录")) {
			LoginScreen.login();
		} else if (data.equals("注册")) {
			// The userid is set to -1 before the register screen opens.
			Role.myself.userid=-1;
			RegisterScreen rs = new RegisterScreen();
			GameMidlet.getInstance().setCurrentScreen(rs);
		}
		else if (data.equals("添加附件")) {
			
			SelfBagsendMailScreen sbs = new SelfBagsendMailScreen();
			GameMidlet.getInstance().setCurrentScreen(sbs);

		}
		else if (data.equals("发送悄悄话")) {
			
			TabFriendScreen.sendWhisper();
		}
		else if (data.equals("接受")) {
			{
				// Mail accept and delete act only while a MailInfoScreen is current; otherwise the
				// press is ignored.
				if(GameMidlet.getInstance().currentScreen instanceof MailInfoScreen)
				{
					((MailInfoScreen)(GameMidlet.getInstance().currentScreen)).accept();
				}
			
			}
		}else if(data.equals("删除")){
			if(GameMidlet.getInstance().currentScreen instanceof MailInfoScreen)
			{
				((MailInfoScreen)(GameMidlet.getInstance().currentScreen)).refuse();
			
			}
		}else if(data.equals("恢复默认"))
		{
			if(GameMidlet.getInstance().currentScreen instanceof HotkeyScreen){

				HotkeyScreen hks =(HotkeyScreen) (GameMidlet.getInstance().currentScreen);
				// The static hotkey table is reset first, and initBack then refreshes the current
				// screen from it.
				HotkeyScreen.toDefault();
				hks.initBack();
		
			}
		}else if(data.equals("重置清空"))
		{
			if(GameMidlet.getInstance().currentScreen instanceof HotkeyScreen){
				HotkeyScreen hks =(HotkeyScreen) (GameMidlet.getInstance().currentScreen);
				HotkeyScreen.toClear();
				hks.initBack();
		
			}
		}else if (data.equals("设置")) {
			String index = (String) objs[1];
			BaseScreen bs =null;
			// Screens wider than 480 pixels get HotkeySetScreen1. Both screens receive the
			// container, which must be a TagScreen, and the parsed slot index.
			if (GameFunction.SW>480) {
				bs =new HotkeySetScreen1((TagScreen) container, Integer.parseInt(index));
			}else
			{
				bs= new HotkeySetScreen((TagScreen) container, Integer.parseInt(index));
			}
			GameMidlet.getInstance().setCurrentScreen(bs);
		} else if (data.equals("是")) {
			// While an init error message is showing, 是 reaches GameFunction.ga as key code 1 and
			// 否 or 返回 as key code 4; otherwise 是 does nothing and the other two go back one
			// screen.
			if (GameFunction.initerrormessage) {
				Event e = Event.getInstance();
				e.keyCode = 1;
				GameFunction.ga.handleEvent(e);
			}
		} else if (data.equals("否") || data.equals("返回")) {
			if (GameFunction.initerrormessage) {
				Event e = Event.getInstance();
				e.keyCode = 4;
				GameFunction.ga.handleEvent(e);
			} else
					GameMidlet.getInstance().backPreScreen();
		} else if (data.startsWith("[" )) {
			// 确定捐献经验或金钱
			int cost = 1;
			// 确定数字
			for (int i = 0; i < data.length(); i++) {
				// Only the first character that Methods.testNum accepts is used, so the amount is
				// one digit, and it stays 1 when there is none; for example [3] gives 3.
				String number = "" + data.charAt(i);
				if (Methods.testNum(number)) {
					cost = Integer.parseInt(number);
					break;
				}
			}
			// 取得捐赠信息

			if (GameMidlet.getInstance().currentScreen instanceof VieInfoScreen) {
				Message mess = (Message) ((VieInfoScreen) (GameMidlet
						.getInstance().currentScreen)).ob;
				byte amount = (byte) cost;
				// The amount must lie between 1 and the message's smax; a digit 0, or one above
				// smax, sends nothing and keeps the screen open.
				if (amount <= mess.smax && amount > 0) {
					Manage.request(new int[] { mess.itemid, mess.id, amount },135);
					GameMidlet.getInstance().backPreScreen();
				}
			} else {
				if (GameFunction.initerrormessage) {
					Event e = Event.getInstance();
					// Without a VieInfoScreen the amount becomes a key code offset by 7, so [3]
					// turns into key code 10.
					e.keyCode = 7 + cost;
					GameFunction.ga.handleEvent(e);
				}
			}
		}
	}

	public void layout() {
	}
}
