/*
 * Builds a full-screen title menu. A centred logo sits above a band made of two divider images
 * with an arrow image at each end, and one label between them shows the current menu entry. Which
 * set of five entries is used is fixed in the constructor by whether Role.loginName is non-empty.
 * Up and down keys move m_Menu_Index with wrap-around, render copies the matching text into the
 * label each frame, and confirm keys pass the index to enter(), which switches screens or starts a
 * login request. Taps on the arrows or the label become the same key codes and go through
 * handleEvent.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.LoginManage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class TitleScreen extends Composite {
	/**
	 * Starts at 0 by Java default; handleEvent keeps it within 0..4 because both rows of menuS
	 * hold five entries.
	 */
	byte m_Menu_Index; // 标识选中的是哪项，默认为第一项
	ImageItem titleItems[] = new ImageItem[6]; // 标题
	// 菜单选项的字符串，0为未填写过登录信息，1为填写过登陆信息，并进入游戏
	final String menuS[][] = {{"游客注册", "登陆游戏","联网设置", "官方网址", "退出游戏"}, {"快速进入","登陆游戏","联网设置", "官方网址", "退出游戏"}};
	/**
	 * Selects the row of menuS; it is decided once in the constructor and never changes
	 * afterwards.
	 */
	byte loginType;// 是否登陆过游戏的标识，0为否，1为是
	/**
	 * One label serves every entry; only its text is swapped in render.
	 */
	LabelItem menu1;
	
	public TitleScreen() {
		this.setBounds(0, 0, GameFunction.SW, GameFunction.SH);
		this.setCurrentClip(x, y, w, h);
		this.setLayout(new RelativeLayout());
		clearBack = true;
		int screenW = GameFunction.SW;
		int screenH = GameFunction.SH;
		// 如果是用密码登陆过的，自动引导进入游戏
		if (Role.loginName.length() > 0) {//用户名已经不为空
			loginType = 1;
			GameFunction.password = Role.passWord;
			GameFunction.loginName = Role.loginName;
		}
		else
		{
			loginType = 0;
		}
		// 初始化游戏界面
		titleItems[0] = new ImageItem(GameFunction.titleImage[0]);//"------   ------"中间的"-"
		titleItems[1] = new ImageItem(GameFunction.titleImage[0]);//"------   ------"中间的"-"
		titleItems[2] = new ImageItem(GameFunction.titleImage[1]);//"<>"左边的"<"
		titleItems[3] = new ImageItem(GameFunction.titleImage[1]);//"<>"右边的">"
		titleItems[3].setTransform(4);

		titleItems[4] = new ImageItem(GameFunction.titleImage[2]);//logo
		titleItems[5] = new ImageItem(GameFunction.titleImage[3]);
		// The logo is centred vertically and then raised 20 px, e.g. screenH 320 and logo height
		// 100 give (320-100)/2-20 = 90; it goes below zero once the logo is taller than
		// screenH-40, hence the clamp.
		titleItems[4].setMarginTop((screenH - titleItems[4].h)/2 - 20);
		if(titleItems[4].getMarginTop() <0)
			titleItems[4].setMarginTop(0);
		titleItems[4].setMarginLeft((screenW - titleItems[4].w)/2);
		// titleItems[5] starts 20 px below the logo's top, so it overlaps the logo rather than
		// following it.
		titleItems[5].setMarginTop(titleItems[4].getMarginTop() + 20);
		titleItems[5].setMarginLeft((screenW - titleItems[5].w)/2);
		// The menu band starts 5 px under the logo's bottom edge.
		int Top = titleItems[4].getMarginTop() + titleItems[4].h + 5;
		int wordH = StringUtil.word_H;

		// The band is two divider heights plus one text line; if it would run off the screen it is
		// pulled up to end 5 px above the bottom, e.g. screenH 320, divider 4, wordH 16 gives Top
		// = 320-29 = 291.
		if(Top + 2*titleItems[0].h + wordH > screenH)
			Top = screenH - (2*titleItems[0].h + wordH + 5);
		
		titleItems[0].setMarginTop(Top);
		titleItems[0].setMarginLeft((screenW - titleItems[0].w)/2);
		// The second divider is one text line below the first, so the label sits between the two.
		titleItems[1].setMarginTop(titleItems[0].getMarginTop() + wordH);
		titleItems[1].setMarginLeft((screenW - titleItems[1].w)/2);
		// Both arrows are centred in the text line; the left one ends at the divider's left edge
		// and the right one starts at its right edge.
		titleItems[2].setMarginTop(titleItems[0].getMarginTop() + (wordH - titleItems[2].h)/2);
		titleItems[2].setMarginLeft(titleItems[0].getMarginLeft() - titleItems[2].w);
		titleItems[3].setMarginTop(titleItems[0].getMarginTop() + (wordH - titleItems[3].h)/2);
		titleItems[3].setMarginLeft(titleItems[2].getMarginLeft() + titleItems[2].w + titleItems[0].w);

		this.append(titleItems[4]);
		this.append(titleItems[5]);
		this.append(titleItems[0]);
		this.append(titleItems[1]);
		this.append(titleItems[2]);
		this.append(titleItems[3]);
		// 第一条菜单项
		menu1 = new LabelItem(menuS[loginType][0]);
		// The label sits 2 px below the first divider, and its left margin is worked out once here
		// from the width of the first entry.
		menu1.setMarginTop(titleItems[0].getMarginTop() + 2);
		menu1.setMarginLeft((screenW - menu1.w)/2);
		this.append(menu1);
	}

	public void render(Graphics canvas) {
		int screenW = GameFunction.SW;
		int screenH = GameFunction.SH;
		canvas.setColor(0x01013d);
		canvas.fillRect(0, 0, screenW, screenH);
		// Refreshing the text every frame is what makes the label follow m_Menu_Index; the
		// background is filled first so super.render draws the children over it.
		menu1.setString(menuS[loginType][m_Menu_Index]); // 将当前菜单项赋给menu1中的string
		super.render(canvas);
	}

	public void enter(int index) {
		switch (index) {
		case 0: {// "游客注册"或"快速进入"--------------------------------------------
			// This tests Role.loginName again at selection time instead of using loginType.
			if (Role.loginName.length() == 0) {
				Role.myself.userid = -1;
				// 游客注册
				RegisterScreen screen = new RegisterScreen();
				GameMidlet.getInstance().setCurrentScreen(screen);
			} else {
				// 直接登录游戏
				if (GameFunction.Urls[0].length() > 0) {
					GameFunction.temUrls = GameFunction.Urls;
					LoginManage login_Manage = new LoginManage();
					// The saved name and password travel to the request in login_Manage.object.
					login_Manage.object = new String[] { Role.loginName,Role.passWord };
					// Any earlier connector is closed before Methods.httpCon is replaced, and the
					// new one is then used to send the login request.
					if (Methods.httpCon != null)
						Methods.httpCon.close();
					Methods.httpCon = new HttpConnector1(
							login_Manage,
							1,
							GameFunction.requestsTable,	// 请求链表
							GameFunction.oneTable,		// 请求码表
							"http://server.example:7012/center/GameComm"// 请求地址
					);
					// 发出登录请求消息
					Methods.httpCon.asyncRequest(login_Manage, 9);
				} else {
					Role.myself.userid = 0;
					LoginScreen screen = new LoginScreen();
					GameMidlet.getInstance().setCurrentScreen(screen);
				}
			}
		}
			break;
		case 1: {// "登录游戏"--------------------------------------------
			Role.myself.userid = 0;
			// 用户登录
			LoginScreen screen = new LoginScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
		}
			break;	
		case 2://联网设置--------------------------------------------		
			NetsetScreen screen = new NetsetScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case 3://官方网址--------------------------------------------
			GameHelpScreen helpScreen = new GameHelpScreen();
			GameMidlet.getInstance().setCurrentScreen(helpScreen);
			break;
		case 4: {// "退出游戏"-----------------------------------------------
			// 退出游戏
			ExitScreen Exitscreen = new ExitScreen();
			// All screens are cleared before the exit screen is shown.
			GameMidlet.getInstance().clearAll();
			GameMidlet.getInstance().setCurrentScreen(Exitscreen);
		}
			break;
		}
	}

	public void handleEvent(Event event) {//二次定义父类中的同名方法
		switch (event.keyCode) {
		case 1:
		case 12:
		// Codes 1, 12 and 23 all confirm; pointEvent uses 23 for taps on the label.
		case 23: {// 确定------------------------------------
			enter(this.m_Menu_Index);//根据m_Menu_Index的值执行相应的操作
		}
			break;
		case 9:
		case 11:
		case 19:
		case 21: {// 上移------------------------------------
			// Up wraps from 0 to the last index (4), and down below wraps from 4 back to 0.
			if (this.m_Menu_Index > 0) {
				this.m_Menu_Index--;
			} else if (this.m_Menu_Index == 0) {
				this.m_Menu_Index = (byte)(menuS[loginType].length - 1);//menuS[loginType]为一个数组，该数组的长度为5,因此这句的效果相当于m_Menu_Index = 4
			} 
		}
			break;
		case 13:
		case 15:
		case 20:
		case 22: {// 下移------------------------------------
			if (this.m_Menu_Index < menuS[loginType].length - 1) {//m_Menu_Index小于menuS[loginType].length - 1=4的情况下m_Menu_Index++
				this.m_Menu_Index++;
			} else if (this.m_Menu_Index == menuS[loginType].length - 1) {//m_Menu_Index等于menuS[loginType].length - 1=4的情况下m_Menu_Index = 0
				this.m_Menu_Index = 0;
			}
		}
			break;		
		}
	}

	public void pointEvent(Event event) {//二次定义父类中的同名方法
		// Only pointState 2 is handled; any other state is ignored.
		if(event.pointState == 2)
		{
			Event pointEvent = Event.getInstance();
			// The left arrow's hit box is three widths by three heights, reaching two widths left
			// of and one height above the arrow; e.g. an 8x8 arrow at (40,200) gives x 24..48, y
			// 192..216.
			if(Methods.Contain(event.x, event.y,1,1,titleItems[2].x - titleItems[2].w*2, titleItems[2].y - titleItems[2].h,titleItems[2].w*3,titleItems[2].h*3))
			{//点击分割线左边的"<"符号
				pointEvent.keyCode = 21 ;
				handleEvent(pointEvent);
			}
			else if(Methods.Contain(event.x, event.y,1,1,titleItems[3].x, titleItems[3].y - titleItems[3].h,titleItems[3].w*3,titleItems[3].h*3))
			{//点击分割线右边的">"符号
				// The right arrow's box starts at its own x and reaches two widths to its right; a
				// hit there sends the down code 22, while the left arrow sends up code 21.
				pointEvent.keyCode = 22 ;
				handleEvent(pointEvent);
			}
			else
			{//点击菜单文字区域
				// The arrows are tested first, so only taps outside both boxes can reach the
				// label, which confirms the entry now shown.
				if(Methods.Contain(event.x, event.y,1,1,menu1.x, menu1.y, menu1.w,menu1.h))
				{
					pointEvent.keyCode = 23 ;
					handleEvent(pointEvent);
				}
			}
		}
	}
}
