package com.talvevan.game.net;

/**
 * 通信连接处理对象接口.
 */
public interface Connector {
	/**
	 * 关闭连接
	 */
	void close();

	/**
	 * 发送请求
	 */
	void queueRequest(CommProcess commP, int cmd);

	/**
	 * 发送单一请求.
	 * 如果已经发送了该请求，则新的请求被忽略
	 */
	void asyncRequest(CommProcess commP, int cmd);

	/**
	 * 检查请求超时
	 */
	void notifyRun(int count, long timestamp);
}
