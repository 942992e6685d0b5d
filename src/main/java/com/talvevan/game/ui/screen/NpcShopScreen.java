/*
 * Runs an NPC shop screen with the shop's stock on the upper half, the player's bag on the lower
 * half and the player's money centred in a bottom strip. Selecting a slot in either bag stores a
 * Pack in GameFunction.tempack and opens a buy or sell menu. The static putIntoMyBag and
 * putIntoNpc then read the typed quantity, change money and the local bag at once, and queue an
 * {id, amount, kind} record in GameFunction.netRequest. The queued records go to the server only
 * when sendData runs, which happens when the player leaves the screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.util.Methods;

public class NpcShopScreen extends BaseScreen {
	public MyBagScreen MyBag;// 我的包系统
	ImageItem money;// 货币图标
	NumItem moneynum;// 人物金钱
	public BagScreen shopBag;// 商店包系统
	/**
	 * Count of the NPC's list at the last rebuild, which logic compares against.
	 */
	int size;

	public NpcShopScreen(String title, Object ob) {
		super(title, ob);
	}

	public void createBody() {
		Npc npc = (Npc) ob;
		size = npc.serverList.size();
		shopBag = new BagScreen(body.w, body.h / 2, GameFunction.BANKMAX,	npc.serverList);
		body.appendPriority(shopBag, 1, 1);
		MyBag = new MyBagScreen(body.w, body.h / 2);
		MyBag.setMarginTop(shopBag.h);
		body.appendPriority(MyBag, 2, 1);
		// Width of the icon, a 2-pixel gap and 6 pixels per digit: with 1500 money this is 28 + 2
		// + 4 * 6 = 54, and start centres that width across the screen.
		int money_w = 28 + 2 + ("" + Role.money).length() * 6;
		int start = (this.w - money_w) / 2;
		money = new ImageItem(GameFunction.money);
		money.setMarginLeft(start);
		// Puts the icon in the bottom strip of height 25 * Methods.mp, centred vertically by half
		// of the height left over.
		money.setMarginTop(h - 25 * Methods.mp + ((25 * Methods.mp) - money.h) / 2);
		append(money);
		moneynum = new NumItem(Role.money);
		moneynum.setMarginLeft(start + money.w + 2);
		moneynum.setMarginTop(h - 25 * Methods.mp + ((25 * Methods.mp) - moneynum.h) / 2 + 3);
		append(moneynum);
	}

	// 初始化背景
	public void initBack() {
		shopBag.initBack();
		MyBag.initBack();
		moneynum.setNum(Role.money);
	}

	// 商店列表变化时刷新
	public void logic() {
		int size = ((Npc) ob).serverList.size();
		if (size != this.size) {
			this.size = size;
			initBack();
		}
	}

	/**
	 * 从我的包裹放到npc包裹
	 */
	public static void putIntoNpc() {
		if (Methods.testNum(GameFunction.petSell)) {// 如果数字
			int totalamount = Integer.parseInt(GameFunction.petSell);
			GameFunction.petSell = "";
			// Amounts above the byte range are capped before the cast, so larger entries clamp to
			// the stack size below.
			byte amount = (byte) Math.min(totalamount, Byte.MAX_VALUE);
			if (amount < 0) {
				amount = 0;
			}
			if (amount > GameFunction.tempack.amount) {
				amount = GameFunction.tempack.amount;
			}
			if (amount == 0) {
				GameFunction.autoSetMessageVector("卖出数量要大于0", 0xff0000);
			} else {
				// A sale pays two fifths of the price, with integer division after the multiply:
				// price 100 and amount 3 give 100 * 3 * 2 / 5 = 120.
				Role.money += GameFunction.tempack.item.price * amount * 2 / 5; // 增加金钱
				Item.takeOutPacket(GameFunction.tempack, amount, Item.packV);
				int id = GameFunction.tempack.item.id;
				// Kind 5 marks a sale in the batch that sendData sends.
				GameFunction.netRequest.addElement(new int[] { id, amount,
						5 });
			}
		} else {
			GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
		}
	}

	/**
	 * 从Npc放到我的包裹
	 */
	public static void putIntoMyBag() {
		if (Methods.testNum(GameFunction.petbuy)) {// 如果数字
			int totalamount = Integer.parseInt(GameFunction.petbuy);
			GameFunction.petbuy = "";
			byte amount = (byte) Math.min(totalamount, Byte.MAX_VALUE);
			if (amount > GameFunction.tempack.amount) {
				amount = GameFunction.tempack.amount;
			}
			if (amount < 0) {
				amount = 0;
			}
			if (amount == 0) {
				GameFunction.autoSetMessageVector("买入数量要大于0", 0xff0000);
			} else if (Role.money
					- GameFunction.tempack.item.price * amount < 0) {
				Methods.messageVectorADD(-1, 1, "金钱不够！", -1);
				// When the cost exceeds the money, nothing is bought and the stored amount drops
				// to what the money covers: 250 money at price 100 gives 2.
				amount = (byte) (Role.money / GameFunction.tempack.item.price);
				GameFunction.tempack.amount = amount;
			} else if (!Item.putIntoPacket(Item.getItem(GameFunction.tempack.item.id), amount,
					Item.packV, GameFunction.PACKMAX)) {
				Methods.messageVectorADD(-1, 1, "包裹已满", -1);
			} else {
				Role.money -= GameFunction.tempack.item.price * amount; // 减少金钱
				int id = GameFunction.tempack.item.id;
				GameFunction.tempack = new Pack();
				// Kind 6 marks a purchase in the same batch.
				GameFunction.netRequest.addElement(new int[] { id, amount, 6 });
			}
		} else {
			GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
		}
	}

	public static void sendData() {
		if (GameFunction.netRequest.size() > 0) { // 服务器交易包交易
			// 0:物品id,1:物品数量,2:是买入还是卖出
			int s = GameFunction.netRequest.size();
			// Flattens the queue into one array headed by its count: two records give 2 * 3 + 1 =
			// 7 ints, a count followed by id, amount and kind for each record.
			int data[] = new int[s * 3 + 1];
			data[0] = s;
			for (int i = 0; i < s; i++) {
				int tt[] = (int[]) GameFunction.netRequest.elementAt(i);
				data[i * 3 + 1] = tt[0];
				data[i * 3 + 2] = tt[1];
				data[i * 3 + 3] = tt[2];
			}
			// The queue is emptied after copying, so each record goes out in one batch only.
			GameFunction.netRequest.removeAllElements();
			Manage.request(data, 47);
		}
		if (GameFunction.minShopRequest.size() > 0) { // 小店请求
			// 0:物品id,1:tprice
			int len = GameFunction.minShopRequest.size();
			// Each queued Item becomes an {id, tprice} pair.
			int data[][] = new int[len][2];
			for (int i = 0; i < len; i++) {
				Item item = (Item) GameFunction.minShopRequest.elementAt(i);
				data[i][0] = item.id;
				data[i][1] = item.tprice;
			}
			GameFunction.minShopRequest.removeAllElements();
			Manage.queueRequest(data, 94);
		}
	}

	protected void onRightCommand() { // 退出商店时发送交易数据
		super.onRightCommand();
		sendData();
	}

	protected void onFireCommand(Event e, Control control) {
		this.enter();
	}

	void enter() {
		if (this.shopBag.focused) {
			Pack p = shopBag.getGamePack();
			if (p != null) {
				// The buy menu gets a new Pack holding a copy of the amount and the item, so
				// changes to tempack in putIntoMyBag leave the shop list's own Pack object
				// unchanged.
				GameFunction.tempack = new Pack();
				GameFunction.tempack.amount = p.amount;
				GameFunction.tempack.item = Item.getItem(p.item.id);// 只取道具的ID
				String[] param2 = { "买 入", "查 看" };
				boolean[] param3 = new boolean[2];
				// Command codes for the two menu entries, in the same order as the labels.
				int[] param4 = { 103, 148 };
				PublicMenuScreen screen = new PublicMenuScreen(param2, param3, param4, GameFunction.tempack);
				GameMidlet.getInstance().setCurrentScreen(screen);
			}
		} else if (this.MyBag.focused) {
			// A sell menu opens only when MyBag.enter() returns false.
			if (!this.MyBag.enter()) {
				Pack p = this.MyBag.getGamePack();
				// Items with kinds 10000 through 19999 are refused before tempack is set.
				if (p.item.kind >= 10000
						&& p.item.kind < 20000) { // 判定是否为任务物品
					Methods.messageVectorADD(-1, 1, "任务物品,无法进行此操作", -1);
					return;
				}
				// On this side tempack is the bag's own Pack, so putIntoNpc works on the same
				// object that the bag holds.
				GameFunction.tempack = p;
				String[] param2 = { "卖 出", "查 看" };
				boolean[] param3 = new boolean[2];
				int[] param4 = { 102, 25 };
				PublicMenuScreen screen = new PublicMenuScreen(param2, param3, param4, GameFunction.tempack);
				GameMidlet.getInstance().setCurrentScreen(screen);
			}
		}
	}

	protected void onLeftCommand() {
		this.enter();
	}
}
