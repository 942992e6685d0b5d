/*
 * Shows another player's shop stock (GameFunction.minShopList) above the player's own bag, with
 * the player's money drawn centred in a strip at the bottom. The left command requests type 95,
 * and doResponse rebuilds the shop list and calls initBack to refresh both bags and the money
 * figure. putIntoMyBag checks the amount typed into GameFunction.petbuy against
 * GameFunction.tempack, then sends request 96, which carries the shop owner's id held in ob. enter
 * opens a two-entry menu for the focused shop pack.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PersonalShopScreen extends BaseScreen implements CommProcess {

	ImageItem money;

	NumItem moneynum;

	public BagScreen shopBag;

	public MyBagScreen MyBag;

	public PersonalShopScreen(String title, Object ob) {
		super(title, ob);
		leftCommand.setLabel("刷 新");
	}

	public void createBody() {
		shopBag = new BagScreen(body.w, body.h / 2,
				GameFunction.minShopList.size(), GameFunction.minShopList);
		body.appendPriority(shopBag, 1, 1);
		MyBag = new MyBagScreen(body.w, body.h / 2);
		MyBag.setMarginTop(shopBag.h);
		body.appendPriority(MyBag, 2, 1);
		// Estimates the width of icon plus number: 6 per digit, 28 for the icon and a gap of 2.
		// For example, money 1500 gives 4*6+30 = 54, so x = (w-54)/2 centres the pair.
		int len = ("" + Role.money).length() * 6 + 28 + 2;
		int x = (w - len) / 2;
		money = new ImageItem(GameFunction.money);
		money.setMarginLeft(x);
		// Places the icon in the bottom strip, which is 25*Methods.mp high, and centres it
		// vertically there.
		money.setMarginTop(h - 25 * Methods.mp + (25 * Methods.mp - money.h)
				/ 2);
		append(money);
		moneynum = new NumItem(Role.money);
		moneynum.setMarginLeft(x + money.w + 2);
		moneynum.setMarginTop(h - 25 * Methods.mp + (25 * Methods.mp - moneynum.h)
				/ 2  + 3);
		append(moneynum);
		body.setCurrent(MyBag);
	}

	public void initBack() {
		// The list size may have changed after a response, so maxSize is reset before the bag
		// rebuilds.
		shopBag.maxSize = GameFunction.minShopList.size();
		shopBag.initBack();
		MyBag.initBack();
		moneynum.setNum(Role.money);
	}

	public void putIntoMyBag() {
		if (!Methods.testNum(GameFunction.petbuy)) {
			GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
			return;
		} else {
			int b = Integer.parseInt(GameFunction.petbuy);
			// Clamps the amount to 0..tempack.amount and then rejects 0. For example, typing 9
			// when 5 are in stock buys 5.
			if (b > GameFunction.tempack.amount) {
				b = GameFunction.tempack.amount;
			}
			if (b < 0) {
				b = 0;
			}
			if (b == 0) {
				GameFunction.autoSetMessageVector("购买数量不能为0", 0xff0000);
				return;
			}
			// The total cost is unit price times amount. At price 20 and amount 5, Role.money must
			// be at least 100.
			if ((Role.money - GameFunction.tempack.item.tprice * b) < 0) {
				Methods.messageVectorADD(-1, 1, "金钱不够！", -1);
				return;
			}
			int itemId = GameFunction.tempack.item.id;
			int type = 96;
			// Payload order: shop owner id (ob as Integer), item id, quantity, unit price.
			Manage.request(new int[] { (Integer) ob, itemId, b,
					GameFunction.tempack.item.tprice }, type);
			// Clears the typed amount only after the request has been queued.
			GameFunction.petbuy = "";
		}
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	protected void onLeftCommand() {
		Methods.httpConnector.asyncRequest(this, 95);
	}

	void enter() {
		// Acts only when the shop bag has focus; a fire on the player's own bag does nothing here.
		if (shopBag.focused) {
			Pack pack = shopBag.getGamePack();
			if (pack == null)
				return;
			String[] s = { "购 买", "查 看" };
			boolean[] bl = new boolean[s.length];
			int[] serverCode = { 125, 124 };
			PublicMenuScreen pms = new PublicMenuScreen(s, bl, serverCode, pack);
			GameMidlet.getInstance().setCurrentScreen(pms);
		}
	}

	public void doRequest(int type, DataOutputStream dos) throws Exception {
		switch (type) {
		case 95:
			int id_role = (Integer) ob;
			dos.writeInt(id_role);
			break;
		}
	}

	public void doResponse(int type, DataInputStream dis) throws Exception {
		switch (type) {
		case 95:
			GameFunction.minShopList.removeAllElements();
			// The count is a single unsigned byte, so at most 255 packs. At end of stream read()
			// returns -1 and the loop does not run.
			int len = dis.read();
			for (int i = 0; i < len; i++) {
				int item_id = dis.readInt();
				String name = Methods.readString(dis);
				short icon = dis.readShort();
				byte amount = dis.readByte();
				int price = dis.readInt();
				Pack pa = new Pack();
				pa.amount = amount;
				pa.item = new Item();
				pa.item.id = item_id;
				pa.item.icon = icon;
				pa.item.tprice = price;
				pa.item.tname = name;
				// The display name carries a price suffix, while tname keeps the bare name.
				pa.item.name = name + "(售$:" + price + ")";
				// A negative icon marks the item with kind 23.
				if (pa.item.icon < 0) {
					pa.item.kind = 23;
				}
				GameFunction.minShopList.addElement(pa);
			}
			initBack();
			break;
		}
	}
}
