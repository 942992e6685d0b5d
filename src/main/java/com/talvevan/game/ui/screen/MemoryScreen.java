/*
 * Reports used heap in KB after requesting garbage collection.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.ui.composite.ShowMessageScreen;

public class MemoryScreen extends BaseScreen {
	ShowMessageScreen sms;

	public MemoryScreen() {
		super("内存查看");
	}

	public void createBody() {
		sms = new ShowMessageScreen(body.w, body.h);
		System.gc();
		Runtime.getRuntime().gc();
		Runtime run = Runtime.getRuntime();
		// Used is total minus free, in whole KB. For example, 2,500,000 bytes shows as 2441.
		long size = run.totalMemory() - run.freeMemory();
		String str = "已经使用：" + (size / 1024);		
		sms.initMessage(str);
		body.appendPriority(sms, 1, 1);
	}
}
