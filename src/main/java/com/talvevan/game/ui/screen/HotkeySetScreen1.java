/*
 * Works like the icon picker for one hotkey slot (index = group*10 + slot), but each of the 22
 * choices is a HotScreen tile that shows both the label and the icon. Confirming writes the
 * focused entry's data, icon and label into the slot. It then rebuilds that slot's row markup and
 * copies the first line's ti into the caller's TagScreen before going back.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.HotScreen;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

/** 快捷键选择 */
public class HotkeySetScreen1 extends BaseScreen {

	HotScreen[] hotScreens;

	TagScreen tagScreen;

	/** 序号 */
	int index;

	public HotkeySetScreen1(TagScreen tagScreen, int index) {
		super("设置快捷键");
		this.tagScreen = tagScreen;
		this.index = index;
	}

	public void createBody() {
		hotScreens = new HotScreen[22];

		int xx = 0;
		int yy = 1;
		int num = 1;
		for (int i = 0; i < hotScreens.length; i++) {
			int w = StringUtil.font.stringWidth(GameScreen.setHotkeyString[i]);
			// Each tile is its text width, but at least mp*20, plus 10 px. Its height is mp*25
			// plus one line of text.
			if (w <= Methods.mp * 20)
				w = Methods.mp * 20;
			int h = Methods.mp * 25 + StringUtil.word_H;
			hotScreens[i] = new HotScreen(w + 10, h, GameScreen.setHotkeyString[i], i + 100);
			xx += hotScreens[i].w;
			// When the running width passes body.w, a new row starts with num reset to 1. Columns
			// are placed at (num-1) times this tile's width.
			if (xx > body.w) {
				num = 1;
				yy++;
				xx = 0;
			}
			hotScreens[i].setMarginTop((yy - 1) * h + 2);
			hotScreens[i].setMarginLeft((num - 1) * hotScreens[i].w);
			body.appendPriority(hotScreens[i], yy, num);
			num++;
		}
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event ev, Control control) {
		enter();
	}

	int getIndex() {
		int t = -1;
		for (int i = 0; i < hotScreens.length; i++) {
			if (hotScreens[i].getFocused()) {
				t = i;
				break;
			}
		}
		return t;
	}

	void enter() {
		int index1 = this.index / 10;
		int index2 = this.index % 10;
		int index3 = getIndex();
		GameScreen.hotkeyData[index1][index2] = GameScreen.setHotkeyData[index3];
		GameScreen.hotkeyIcon[index1][index2] = GameScreen.setHotkeyIcon[index3];
		GameScreen.hotkeyString[index1][index2] = GameScreen.setHotkeyString[index3];

		ShowMessage messageBox = new ShowMessage((GameFunction.SW - 10));
		int w1 = StringUtil.font.stringWidth("设置");
		int w2 = StringUtil.font.stringWidth((index2 + 1) + "键");
		int w3_ = Methods.mp * 20;
		int w4 = StringUtil.font.stringWidth(GameScreen.hotkeyString[index1][index2]);
		// Uses the same width formula as HotkeyScreen's slot rows, so the rebuilt row lines up
		// with the others.
		int w3 = GameFunction.SW - Methods.mp * 30 - (w1 + 10 + w2 + w3_ + w4);
		messageBox.initMessage((index2 + 1) + "键<定位5><图标" + (GameScreen.hotkeyIcon[index1][index2] + 100)
				+ "><定位5>" + GameScreen.hotkeyString[index1][index2] + "<定位" + w3 + "><确定设置"
				+ (index1 * 10 + index2) + ">");
		TagScreen scree = (TagScreen) messageBox.messageVector.firstElement();
		// The caller's row takes the new parsed content, and init() lays it out again.
		tagScreen.ti = scree.ti;
		tagScreen.init();
		GameMidlet.getInstance().backPreScreen();
	}
}
