package com.talvevan.game.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 长连接通信客户端接口.
 */
public interface CommProcess {
	/**
	 * 构建请求数据.
	 */
	void doRequest(int cmd, DataOutputStream out) throws Exception;

	/**
	 * 处理响应数据.
	 */
	void doResponse(int cmd, DataInputStream in) throws Exception;
}
