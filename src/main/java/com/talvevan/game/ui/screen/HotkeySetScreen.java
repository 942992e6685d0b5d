/*
 * A picker for one hotkey slot. index encodes group*10 + slot. createBody lays out 22 icons, ids
 * 100 to 121, in rows 20 px apart, and adds a floating name label. logic moves that label next to
 * whichever icon has focus and shows the matching setHotkeyString. Confirming copies the chosen
 * entry from the setHotkey* tables into the slot. It then rebuilds the slot's row markup and hands
 * the result to the caller's TagScreen before going back.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.NameItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.util.StringUtil;

/** 快捷键选择 */
public class HotkeySetScreen extends BaseScreen {

	IconItem[] iconItems;

	NameItem nameLabel;

	TagScreen tagScreen;

	/** 序号 */
	int index;

	public HotkeySetScreen(TagScreen tagScreen, int index) {
		super("设置快捷键");
		this.tagScreen = tagScreen;
		this.index = index;
	}

	public void createBody() {
		iconItems = new IconItem[22];

		int xx = 0;
		int yy = 1;
		int num = 1;
		// A new row starts when the running width passes body.w. With body.w = 100, icons 1 to 5
		// reach xx = 100 and stay in the row; icon 6 reaches 120, so it starts row 2 with num = 1.
		for (int i = 0; i < iconItems.length; i++) {
			iconItems[i] = new IconItem((byte) -1);
			iconItems[i].setIcon(i + 100);
			xx += 20;
			if (xx > body.w) {
				num = 1;
				yy++;
				xx = 20;
			}
			iconItems[i].setMarginTop((yy - 1) * 20 + 2);
			iconItems[i].setMarginLeft((num - 1) * 20);
			body.appendPriority(iconItems[i], yy, num);
			num++;
		}

		nameLabel = new NameItem();
		// Until an icon gets focus, the label shows entry 0.
		nameLabel.setName(GameScreen.setHotkeyString[0]);
		body.append(nameLabel);
	}

	public void logic() {
		int index = getIndex();
		// getIndex returns -1 when no icon has focus; in that case the label is not moved.
		if (index != -1) {
			int tempX = iconItems[index].x + 15;
			int tempY = iconItems[index].y + 15;
			// The label sits 15 px right of and below the icon. If it would pass the screen's
			// right or bottom edge, it is moved back by its own size plus the icon's, but never
			// past x or y.
			if (nameLabel.w + tempX > x + w) {
				tempX = x + w - nameLabel.w - iconItems[index].w;
				if (tempX < x)
					tempX = x;
			}

			if (nameLabel.h + tempY > y + h) {
				tempY = y + h - nameLabel.h - iconItems[index].h - 2;
				if (tempY < y)
					tempY = y;
			}
			nameLabel.setName(GameScreen.setHotkeyString[index]);
			nameLabel.setX(tempX);
			nameLabel.setY(tempY);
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
		for (int i = 0; i < iconItems.length; i++) {
			if (iconItems[i].getFocused()) {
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
		int w3_ = StringUtil.font.stringWidth(GameScreen.hotkeyString[index1][index2]);
		// The row is rebuilt with the same tag layout as the settings list; the gap w3 uses fixed
		// 30 and 20 px terms.
		int w3 = GameFunction.SW - 30 - (w1 + 10 + w2 + 20 + w3_);
		messageBox.initMessage((index2 + 1) + "键<定位5><图标" + (GameScreen.hotkeyIcon[index1][index2] + 100)
				+ "><定位5>" + GameScreen.hotkeyString[index1][index2] + "<定位" + w3 + "><确定设置"
				+ (index1 * 10 + index2) + ">");
		// Only the first parsed line's ti is copied, and init() then re-lays out the caller's row
		// in place.
		TagScreen scree = (TagScreen) messageBox.messageVector.firstElement();
		tagScreen.ti = scree.ti;
		tagScreen.init();
		GameMidlet.getInstance().backPreScreen();
	}
}
