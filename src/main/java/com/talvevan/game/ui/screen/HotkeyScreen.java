/*
 * Builds the hotkey settings page as one block of tagged markup in a ShowMessageScreen. The page
 * has restore-default and reset-clear buttons, then a header for each hotkey group, then one row
 * per slot with its icon, its label and a 设置 button. Fire events are passed on to the message
 * screen. Either soft command saves record 12 through GameRms and returns to the previous screen.
 * The static toDefault and toClear rewrite GameScreen's live hotkey tables, and initBack rebuilds
 * the text when the page is shown again.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

/** 快捷键 */
public class HotkeyScreen extends BaseScreen {

	/** 显示消息 */
	ShowMessageScreen messageScreen;

	public HotkeyScreen() {
		super("快捷键");
	}

	public void createBody() {
		messageScreen = new ShowMessageScreen(body.w, body.h);
		initMessage();
		body.appendPriority(messageScreen, 1, 1);
	}

	void initMessage() {
		// 提示
		messageScreen.initMessage("在游戏过程中按<颜色ff0000>0键<颜色ffffff>切换快捷栏");
		int w1 = StringUtil.font.stringWidth("恢复默认");
		int w2 = StringUtil.font.stringWidth("重置清空");
		// The gap pushes the second button to the right edge: screen width minus 25, minus both
		// label widths.
		int w3 = GameFunction.SW - 25 - (w1 + w2);
		messageScreen.setMessage("<确定恢复默认><定位" + w3 + "><确定重置清空>");
		for (int i = 0; i < GameScreen.hotkeyString.length; i++) {
			int w = StringUtil.font.stringWidth("快捷键" + (i + 1));
			// Centres the group header: (SW - 25 - textWidth) / 2.
			int xx = (GameFunction.SW - 25 - w) / 2;
			messageScreen.setMessage("<定位" + xx + "><颜色ff9fde>快捷键" + (i + 1) + "<颜色ffffff>");
			for (int j = 0; j < GameScreen.hotkeyString[i].length; j++) {
				w1 = StringUtil.font.stringWidth("设置");
				w2 = StringUtil.font.stringWidth((j + 1) + "键");
				int w3_ = Methods.mp * 20;
				int w4 = StringUtil.font.stringWidth(GameScreen.hotkeyString[i][j]);
				// The gap before the 设置 button is the width left after the key label, the icon
				// (mp*20), the slot text, 10 px of padding and an mp*30 margin.
				w3 = GameFunction.SW - Methods.mp * 30 - (w1 + 10 + w2 + w3_ + w4);
				// Icons are drawn with id hotkeyIcon + 100. The button id i*10+j is later split
				// with /10 and %10, which works only while a group has fewer than 10 slots.
				messageScreen.setMessage((j + 1) + "键<定位5><图标" + (GameScreen.hotkeyIcon[i][j] + 100)
						+ "><定位5>" + GameScreen.hotkeyString[i][j] + "<定位" + w3
						+ "><确定设置" + (i * 10 + j) + ">");
			}
		}
	}

	public void initBack() {
		initMessage();
		messageScreen.initBack();
	}

	void enter() {
		// The save is written before the screen is left.
		GameRms.fileSave(12);
		GameMidlet.getInstance().backPreScreen();
	}

	protected void onLeftCommand() {
		enter();// 快捷键
	}

	protected void onRightCommand() {
		enter();
	}

	protected void onFireCommand(Event ev, Control control) {
		messageScreen.onFireCommand(ev, control);
	}

	public static void toDefault() {
		// The loop bounds come from the init tables, so the live tables must be at least that
		// large.
		for (int i = 0; i < GameScreen.hotkeyStringinit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyStringinit[i].length; j++) {
				GameScreen.hotkeyString[i][j] = GameScreen.hotkeyStringinit[i][j];
			}
		}
		for (int i = 0; i < GameScreen.hotkeyDatainit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyDatainit[i].length; j++) {
				GameScreen.hotkeyData[i][j] = GameScreen.hotkeyDatainit[i][j];
			}
		}
		for (int i = 0; i < GameScreen.hotkeyIconinit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyIconinit[i].length; j++) {
				GameScreen.hotkeyIcon[i][j] = GameScreen.hotkeyIconinit[i][j];
			}
		}
	}

	public static void toClear() {
		for (int i = 0; i < GameScreen.hotkeyStringinit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyStringinit[i].length; j++) {
				// Clearing sets every label to empty and every data and icon entry to -1.
				GameScreen.hotkeyString[i][j] = "";
			}
		}
		for (int i = 0; i < GameScreen.hotkeyDatainit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyDatainit[i].length; j++) {
				GameScreen.hotkeyData[i][j] = (byte) -1;
			}
		}
		for (int i = 0; i < GameScreen.hotkeyIconinit.length; i++) {
			for (int j = 0; j < GameScreen.hotkeyIconinit[i].length; j++) {
				GameScreen.hotkeyIcon[i][j] = (byte) -1;
			}
		}
	}

}
