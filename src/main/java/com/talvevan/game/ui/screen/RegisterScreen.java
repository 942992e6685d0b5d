/*
 * Registration form. The ShowMessageScreen markup <输入0>..<输入2> gives input fields for account,
 * password and phone, which are read back from GameFunction. register sends those three values
 * through a new LoginManage over a fresh HttpConnector1 as request 10. It is static, so other code
 * can call it without this screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.LoginManage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

public class RegisterScreen extends BaseScreen {

	ShowMessageScreen sm;

	public RegisterScreen() {
		super("账号注册");
		leftCommand.setLabel("注 册");
	}

	public void createBody() {
		sm = new ShowMessageScreen(body.w, body.h);
		sm.initMessage("游戏账号：<输入0>");
		sm.setMessage("游戏密码：<输入1>");
		sm.setMessage("手机号码：<输入2>");
		sm.setMessage("郑重承诺：游戏免费，道具收费");
		body.appendPriority(sm, 1, 1);
	}

	protected void onFireCommand(Event e, Control c) {
		sm.onFireCommand(e, c);
	}

	protected void onLeftCommand() {
		register();
	}

	public static void register() {
		// Does nothing, and shows no message, unless all three fields are non-empty.
		if (!GameFunction.loginName.equals("")
				&& !GameFunction.password.equals("")
				&& !GameFunction.phonenum.equals("")) {
			// Resets userid to 0 before the registration request.
			Role.myself.userid = 0;
			LoginManage loginManage = new LoginManage();
			String[] str = { GameFunction.loginName, GameFunction.password,
					GameFunction.phonenum };
			loginManage.object = str;
			// Closes any existing connection before replacing it.
			if (Methods.httpCon != null) {
				Methods.httpCon.close();
			}
			Methods.httpCon = new HttpConnector1(loginManage, 1,
					GameFunction.requestsTable, GameFunction.oneTable,
					"http://game.example:7012/center/GameComm");
			Methods.httpCon.asyncRequest(loginManage, 10);
		}
	}
}
