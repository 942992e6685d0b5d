/*
 * Runs one network task on its own thread, chosen by the type passed to the constructor. Types 0
 * and 2 open a wap socket (mode 10) and 1 a wi-fi socket (mode 11). Type -1 loops until
 * MyCanvas.stoped, passing any pending cmd to Methods.httpConnector.notifyRun about every timeMax
 * ms. The constructor takes the URLs from SocketConnector when its Url is set.
 */
package com.talvevan.game;

import com.talvevan.game.net.SocketConnector;
import com.talvevan.game.util.Methods;

/**
 * 服务接口线程
 * 
 */

public class ManageRun extends Thread {
	int type;

	/**
	 * wi-fi接口地址
	 */
	static String urlnet = "game.example:8897/center/GameComm";

	/**
	 * wap接口地址
	 */
	static String urlwap = "";

	/**
	 * 待发送的命令，-1表示无
	 */
	public static int cmd = -1;

	/**
	 * 轮询间隔（毫秒）
	 */
	static int timeMax = 4000;

	/**
	 * 本轮开始时间
	 */
	public static long tmp;
	GameMidlet midlet;

	public ManageRun(int type) {
		this.type = type;
		if (SocketConnector.Url != null) {
			urlnet = SocketConnector.Url;
			urlwap = SocketConnector.wapUrl;
		}
		midlet = GameMidlet.getInstance();
	}

	@Override
	public void run() {

		switch (type) {
		case 0:
			// 启动协议——wap连接
		case 2:
			// 结束协议——wap连接
			new SocketConnector(GameFunction.manage, urlwap, 10);
			break;
		case 1:
			// 启动协议——wi-fi连接
			new SocketConnector(GameFunction.manage, urlnet, 11);
			break;
		case -1:
			// wait(t) returns after t ms or on an earlier notify on this object. t is timeMax
			// minus the time notifyRun took, floored at 500; e.g. a 3700 ms call leaves 300, which
			// is raised to 500.
			long t = 4000;
			while (!MyCanvas.stoped) {
				if (t < 500)
					t = 500;
				try {
					synchronized (this) {
						Thread.yield();
						wait(t);
					}
					long now = System.currentTimeMillis();
					tmp = now;
					if (cmd > -1) {
						Methods.httpConnector.notifyRun(cmd, tmp);
						now = System.currentTimeMillis();
					}
					t = timeMax - (now - tmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
