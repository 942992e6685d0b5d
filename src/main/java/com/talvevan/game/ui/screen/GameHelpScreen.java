/*
 * Shows a static help page: three fixed text blocks loaded into one full-body message view, with
 * fire commands forwarded to that view.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class GameHelpScreen extends BaseScreen {
	ShowMessageScreen showMessage;

	public GameHelpScreen() {
		super("官方网址");
	}

	public void createBody() {
		showMessage = new ShowMessageScreen(body.w, body.h);
		String[] help = {"官方网址：<网址wap.game.example>",
						 "游戏特色：《魔力世纪》是一款以任务系统为特色的多人在线角色扮演类手机网游。游戏中系统丰富诸如养宠、结婚、拜师、结义、摆擂、攻城等时尚系统深受玩家喜爱。（左右键察看操作指南）",
						 "客服电话：010000000000\n在线时间：周1至周5，9点30分到17点30分"};
		// initMessage starts the view with the first block; each setMessage call then adds one
		// more block after it.
		showMessage.initMessage(help[0]);
		showMessage.setMessage(help[1]);
		showMessage.setMessage(help[2]);
		body.appendPriority(showMessage, 1, 1);
	}

	protected void onFireCommand(Event e, Control control) {
		showMessage.onFireCommand(e, control);
	}
}
