/*
 * Handles the network callbacks for logging in (type 9) and creating a role (type 10). A caller
 * stores the account strings in object, and doRequest writes them into the request body.
 * doResponse reads the reply and then either connects to a game server and sends request 1 or
 * opens the server list, while returnWait toggles the wait indicator. Any other response type is
 * read as a status code resType - 256 that shows messages, ends a battle, drops the connection or
 * opens a link.
 */
package com.talvevan.game;

import com.talvevan.game.model.Role;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.net.SocketConnector;
import com.talvevan.game.net.WaitProcess;
import com.talvevan.game.ui.screen.ServiceListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 登陆逻辑处理
 */
public class LoginManage implements WaitProcess {

	public static long loginTime;
	/**
	 * Must hold a String[] before request 9 or 10: at least two entries for login and three for
	 * role creation. doResponse reads entries 0 and 1 again.
	 */
	public Object object;

	/**
	 * 当请求连接后发送的请求数据。
	 */
	@Override
	public void doRequest(int reqType, DataOutputStream output) throws Exception {
		switch (reqType) {
		// 登陆请求
		case 9:
			// 账号、密码
			String[] loginUser = (String[]) object;
			// Strings go out in array order, and the server side reads them in that same order.
			Methods.writeString(output, loginUser[0]);
			Methods.writeString(output, loginUser[1]);
			break;
		// 新建角色处理
		case 10:
			String[] newUser = (String[]) object;
			Methods.writeString(output, newUser[0]);
			Methods.writeString(output, newUser[1]);
			Methods.writeString(output, newUser[2]);
			break;
		}
	}

	/**
	 * 回调方法
	 */
	@Override
	public void doResponse(int resType, DataInputStream input) throws Exception {
		int status;
		String msg;
		try {
			switch (resType) {
			// 登陆读取处理
			case 9:
			// 新建角色读取处理
			case 10: {
				// 记录账号信息
				GameFunction.gameUserName = Methods.readString(input);
				GameFunction.gameUserPassWord = Methods.readString(input);
				String[] loginUser = (String[]) object;
				Role.myself.loginName = loginUser[0];
				Role.myself.passWord = loginUser[1];

				loginTime = System.currentTimeMillis();

				// 用户先登录成功，再选择用户
				if (Role.myself.userid > 0) {
					// 选择角色信息处理

					// 这个是人工选区选择的
					if (GameFunction.Urls[0].length() > 0)
						GameFunction.temUrls = GameFunction.Urls;
					else
						// 这个是自动选区选择的
						GameFunction.temUrls = (String[]) GameFunction.serverList.elementAt(0);

					HttpConnector1.Url = GameFunction.temUrls[1];
					SocketConnector.Url = GameFunction.temUrls[2];
					SocketConnector.wapUrl = GameFunction.temUrls[3];

					SocketConnector.wapUrlB = GameFunction.temUrls[4];

					// 区分握手协议：12为net上网，13为wap上网
					if (Methods.wapType == 1) {
						Methods.httpConnector = new HttpConnector1(GameFunction.manage, 13);
					} else if (Methods.wapType < 10) {
						// http协议
						Methods.httpConnector = new HttpConnector1(GameFunction.manage, 12);
					} else if (Methods.wapType > 11 && Methods.wapType != 14) {
						Methods.httpConnector = new HttpConnector1(GameFunction.manage, Methods.wapType);
					} else {
						Methods.httpConnector = new SocketConnector(GameFunction.manage, Methods.wapType);
					}
					// Request 1 sends the account strings returned by the server, not the ones the
					// user typed.
					Manage.request(new String[] { GameFunction.gameUserName, GameFunction.gameUserPassWord },
							1);
				} else {
					ServiceListScreen screen = new ServiceListScreen();
					GameMidlet midlet = GameMidlet.getInstance();
					midlet.setCurrentScreen(screen);
				}
				break;
			}
			default: {
				// For example, resType 246 gives status -10.
				status = resType - 256;
				if (status == -1) {
					// 通用提示消息
					msg = Methods.readString(input);
					if (msg != null)
						Methods.messageVectorADD(-1, 1, msg, -1);
					break;
				}

				if (status == -10) {
					// 战斗过程终止
					Methods.readString(input);
					// Only a battle still running in state 5 is ended, and flag 3 is then handled
					// by GameWorld.game_pk.
					if ((MyCanvas.bf == null)
							|| (MyCanvas.bf.fireOver) || (MyCanvas.m_GameStates != 5))
						break;
					MyCanvas.m_GameFlag = 3;
					break;
				}
				if (status == -11) {
					// 掉线
					msg = Methods.readString(input);
					// Both connections are closed before the disconnect message is queued.
					if (Methods.httpCon != null) {
						Methods.httpCon.close();
					}
					if (Methods.httpConnector != null) {
						Methods.httpConnector.close();
					}
					Methods.messageVectorADD(-11, 1, msg, -1);
					break;
				}
				if (status == -12) {
					// 服务器返回短消息，必须要有消息
					msg = Methods.readString(input);
					if (msg.length() > 0) {
						Methods.messageVectorADD(-1, 1, msg, -1);
					}
					break;
				}
				if (status == -3) {
					throw new java.lang.Exception("网络异常！");
				}
				if (status == -9) {
					msg = Methods.readString(input);
					Methods.messageVectorADD(-9, 1, msg + "\r\n                   返回", -1);
					// After queuing the message, this marks an automatic exit and sends request 2.
					Manage.autoExit = true;
					Manage.request(null, 2);
					break;
				}
				if (status == -13) {
					// 出现返回信息，是否继续
					msg = Methods.readString(input);
					if ((msg != null) && (msg.length() > 0))
						Methods.attionVectorADD(-13, 1, msg + " 是否继续游戏?", 1, (byte) 1);
					break;
				}
				if (status == -14) {
					msg = Methods.readString(input);
					if ((msg != null) && (msg.length() > 0))
						Methods.attionVectorADD(-14, 1, msg, 1, (byte) 2);
					break;
				}

				if (status == -15) {
					// 不用处理
					break;
				}
				if (status == -16) {
					// 跳转URL
					String url = Methods.readString(input);
					try {
						// A failure to open the link is ignored.
						GameMidlet.getInstance().platformRequest(url);
					} catch (Exception ex) {
					}
					break;
				}
				if (status == -17) {
					String webCodeTemp = Methods.readString(input);
					Methods.httpConnector.close();
					Methods.messageVectorADD(-17, 1, webCodeTemp, -1);
					break;
				}
				// Non-negative statuses and -3 throw, but the outer catch only prints the trace,
				// so doResponse never passes an exception on.
				if (status >= 0) {
					// 本地异常
					throw new java.lang.Exception("本地异常！");
				}

				// Any other negative status carries one message string.
				msg = Methods.readString(input);
				if (msg != null) {
					Methods.messageVectorADD(-1, 1, msg + "\r\n                   返回", -1);
				}
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void returnWait(int dataType, boolean showWait) {
		switch (dataType) {
		case 9:
		case 10:
			// For types 9 and 10 only, a true showWait resets menuTime and starts the wait
			// indicator, and false stops it.
			if (showWait) {
				GameFunction.menuTime = 0;
				Methods.waitStart = true;
			} else {
				Methods.waitStart = false;
			}
			break;
		}
	}

}
