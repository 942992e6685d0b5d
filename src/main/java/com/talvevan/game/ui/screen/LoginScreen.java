/*
 * Shows account and password inputs, login and register buttons and a notice line. The left
 * command runs the static login.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.LoginManage;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

/** 登录界面 */
public class LoginScreen extends BaseScreen {

	/** 显示消息 */
	ShowMessageScreen showMessage;

	public LoginScreen() {
		super("游戏登录");
		leftCommand.setLabel("登 陆");
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		showMessage.initMessage("账号：<输入0>");
		showMessage.setMessage("密码：<输入1>");
		showMessage.setMessage("<确定登录>   <确定注册>");
		showMessage.setMessage("郑重承诺：游戏免费，道具收费");
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onLeftCommand() {
		login();
	}

	protected void onFireCommand(Event ev, Control control) {
		showMessage.onFireCommand(ev, control);
	}

	/**
	 * 登陆
	 */
	public static void login() {

		// If either field is empty, the method returns silently with no message.
		if (GameFunction.loginName.equals("") || GameFunction.password.equals(""))
			return;

		LoginManage object = new LoginManage();
		object.object = new String[] { GameFunction.loginName, GameFunction.password };
		// Any existing connection is closed before a new one is made, so only one connector is
		// active.
		if (Methods.httpCon != null) // 登录时断开连接
			Methods.httpCon.close();
		// A new connector is built around a LoginManage that holds the name and password. It sends
		// them asynchronously with request code 9 to a fixed game server address.
		Methods.httpCon = new HttpConnector1(object, 1, GameFunction.requestsTable, GameFunction.oneTable,
				"http://game.example:7012/center/GameComm");
		Methods.httpCon.asyncRequest(object, 9);
	}

}
