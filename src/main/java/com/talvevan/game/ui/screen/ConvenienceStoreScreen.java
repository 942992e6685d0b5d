/*
 * Shows the shop's items (GameFunction.myshoplist) above the player's pack (Item.packV), each
 * filling half the body height, with the player's money centered in the bottom strip. Selecting a
 * filled shop slot opens a two-action PublicMenuScreen for that item. Leaving with the right
 * command runs the base handling and then NpcShopScreen.sendData.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.BagScreen;

public class ConvenienceStoreScreen extends BaseScreen {
	public BagScreen shopBag;
	public BagScreen MyBag;
	ImageItem money;
	NumItem moneynum;

	public ConvenienceStoreScreen() {
		super("随身商店");
	}

	public void createBody() {
		shopBag = new BagScreen(body.w, body.h / 2,
				GameFunction.BANKMAX, GameFunction.myshoplist);
		body.appendPriority(shopBag, 1, 1);

		MyBag = new BagScreen(body.w, body.h / 2, GameFunction.PACKMAX, Item.packV);
		MyBag.setMarginTop(shopBag.h);
		body.appendPriority(MyBag, 2, 1);

		// Estimated width of the money row: 6 per digit plus 30; for example 1500 gives 4 * 6 + 30
		// = 54, so the row starts at (w - 54) / 2.
		int lengths = (Role.money + "").length() * 6 + 28 + 2;
		int str_begin_x = (w - lengths) / 2;
		money = new ImageItem(GameFunction.money);
		money.setMarginLeft(str_begin_x);
		// Centers the icon in the bottom 25-pixel strip, and the number sits 3 pixels lower.
		money.setMarginTop(h - 25 + (25 - money.h) / 2);
		append(money);

		moneynum = new NumItem(Role.money);
		moneynum.setMarginLeft(str_begin_x + money.w + 2);
		moneynum.setMarginTop(h - 25 + (25 - moneynum.h) / 2 + 3);
		append(moneynum);
	}

	/**
	 * Refreshes both grids and the money value.
	 */
	public void initBack() {
		shopBag.initBack();
		MyBag.initBack();
		moneynum.setNum(Role.money);
	}

	/**
	 * Only the shop grid reacts; firing while the pack has focus does nothing.
	 */
	void enter() {
		if (shopBag.focused) {
			Pack pack = shopBag.getGamePack();
			if (pack == null)
				return;

			// The menu works on a new Pack that holds the amount and an Item.getItem lookup, not
			// on the shop slot itself.
			GameFunction.tempack = new Pack();
			GameFunction.tempack.amount = pack.amount;
			GameFunction.tempack.item = Item.getItem(pack.item.id);
			String s[] = { "买 入", "查 看" };
			boolean[] q = new boolean[s.length];
			int[] i = { 103, 148 };
			PublicMenuScreen pms = new PublicMenuScreen(s, q, i,
					GameFunction.tempack);
			GameMidlet.getInstance().setCurrentScreen(pms);
		}
	}

	protected void onRightCommand() {
		super.onRightCommand();
		NpcShopScreen.sendData();
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	protected void onLeftCommand() {
		enter();
	}
}
