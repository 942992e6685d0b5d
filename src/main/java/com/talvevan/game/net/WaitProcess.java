package com.talvevan.game.net;

/**
 * 处理主线等待事件的消息回调对象.
 */
public interface WaitProcess extends CommProcess {
	
	/**
	 * 通信处理线程调用此函数。
	 */
	public void returnWait(int cmd, boolean wait);
}
