/*
 * Shows the bank in two tabs, one for stored packs and one for packs on sale, above the player's
 * own bag. Packs from Npc.banklist are split by whether item.tprice > 0. enter() puts a selected
 * pack in GameFunction.tempack and opens an action menu. putIntoBank and putIntoMyBag move amounts
 * between the local vectors and queue {id, amount, operation} records in GameFunction.netRequest.
 * Those queued records, plus any minShopRequest price entries, are sent only when the player
 * leaves with the right command. A response to command 50 re-splits the bank list and refreshes
 * all three bags.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class BankScreen extends BaseScreen implements CommProcess{
	public BagScreen shopBag;
	public MyBagScreen MyBag;
	public BagScreen saleBag;
	TabScreen tabScreen;
	/**
	 * Index of the tab currently shown. It starts at 0, matching shopBag being appended to the tab
	 * body in createBody().
	 */
	int index;
	/**
	 * sale holds packs with a positive tprice; bank holds the rest. Both reference the Pack
	 * objects kept in Npc.banklist.
	 */
	Vector sale;
	Vector bank;

	public BankScreen() {
		super("银 行");
	}

	public void createBody() {
		String[] names = { "物 品", "摆 摊" };
		tabScreen = new TabScreen(names, body.w, body.h / 2);
		body.appendPriority(tabScreen, 1, 1);

		Composite composite = tabScreen.getTabBody();
		//-------------------------------------------
		sale = new Vector();
		bank = new Vector();
		// Example: if banklist has 5 packs and 2 have tprice > 0, sale gets 2 and bank gets 3.
		for (int i = 0; i < Npc.banklist.size(); i++) {
			Pack pack = (Pack) Npc.banklist.elementAt(i);
			if (pack.item.tprice > 0)
				sale.addElement(pack);
			else
				bank.addElement(pack);
		}
		// Items on sale take bank slots, so storage capacity is BANKMAX minus the number on sale.
		// With BANKMAX 30 and 4 on sale, 26 slots remain.
		shopBag = new BagScreen(composite.w, composite.h, GameFunction.BANKMAX
					- sale.size(), bank);
		saleBag = new BagScreen(composite.w, composite.h, sale.size(), sale);
		shopBag.fi.setVisible(false);
		saleBag.fi.setVisible(false);
		composite.appendPriority(shopBag, 1, 1);
		// The player's bag sits below the tab area and gets the rest of the body height.
		MyBag = new MyBagScreen(body.w, body.h - tabScreen.h);
		MyBag.setMarginTop(tabScreen.h);
		body.appendPriority(MyBag, 2, 1);
	}

	/**
	 * Capacities are recomputed because the on-sale count may have changed since the bags were
	 * built.
	 */
	public void initBack() {
		saleBag.maxSize = sale.size();
		saleBag.initBack();
		shopBag.maxSize = GameFunction.BANKMAX
				- sale.size();
		shopBag.initBack() ;
		MyBag.initBack();
	}

	/**
	 * Swaps the tab body only when the selected tab changes, so the bag is not re-appended every
	 * frame.
	 */
	public void logic() {
		int i = tabScreen.getIndex();
		if (i != index) {
			index = i;
			Composite composite = tabScreen.getTabBody();
			composite.removeAll();
			if (index == 0) {
				composite.appendPriority(shopBag, 1, 1);
			} else if (index == 1) {
				composite.appendPriority(saleBag, 1, 1);
			}
		}
	}

	public void putIntoBank() {
		if (!Methods.testNum(GameFunction.bankStore)) {
			GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
			return;
		}
		int temp = Integer.parseInt(GameFunction.bankStore);
		// The input is cleared before the range checks, so a rejected amount is not reused on the
		// next attempt.
		GameFunction.bankStore = "";
		// Amounts above the byte range are capped before the cast, so larger entries clamp to
		// the stack size below. The result ends in 1..amount or is rejected.
		byte number = (byte) Math.min(temp, Byte.MAX_VALUE);
		if (number < 0x00)
			number = 0x00;
		// Example: with a stack of 5, entering 200 caps to 127, then to 5.
		if (number > GameFunction.tempack.amount)
			number = GameFunction.tempack.amount;
		if (number == 0x00) {
			GameFunction.autoSetMessageVector("存入数量要大于0", 0xff0000);
			return;
		}
		// Capacity here is the same BANKMAX - sale.size() limit the shopBag was built with.
		if (!Item.putIntoPacket(GameFunction.tempack.item,
				(byte) number, bank, GameFunction.BANKMAX - sale.size())) {
			Methods.messageVectorADD(-1, 1, "银行已满", -1);
			return;
		}
		if (Npc.banklist.indexOf(GameFunction.tempack.item) == -1) {
			int temp1 = bank.indexOf(GameFunction.tempack.item);
			if (temp1 != -1)
				Npc.banklist.addElement(bank
						.elementAt(temp1));
		}
		// Removes the deposited amount from the player's pack vector Item.packV.
		Item.takeOutPacket((GameFunction.tempack), number,
				Item.packV);
		int id = GameFunction.tempack.item.id;
		// Operation code 3 marks a deposit, and putIntoMyBag queues 4 for a withdrawal. Nothing is
		// sent yet; onRightCommand flushes the queue.
		GameFunction.netRequest.addElement(new int[] { id,
				number, 3 });
		// A fresh Pack replaces tempack so a later action cannot reuse the finished selection.
		GameFunction.tempack = new Pack();
	}

	public void putIntoMyBag() {
		if (!Methods.testNum(GameFunction.OutbankStore)) {
			GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
			return;
		}
		int temp = Integer.parseInt(GameFunction.OutbankStore);
		GameFunction.OutbankStore = "";
		// Unlike putIntoBank, the stack cap is applied before the negative check. Both orders end
		// with a value from 0 up to the smaller of the entry, 127 and the stack.
		byte number = (byte) Math.min(temp, Byte.MAX_VALUE);
		if (number > GameFunction.tempack.amount)
			number = GameFunction.tempack.amount;
		if (number < 0x00)
			number = 0x00;
		if (number == 0x00) {
			GameFunction.autoSetMessageVector("取回数量要大于0", 0xff0000);
			return;
		}
		// Looks up the item by id so the player's bag gets its own Item instance rather than the
		// bank's.
		Item item = Item.getItem(GameFunction.tempack.item.id);
		if (!Item.putIntoPacket(item, number, Item.packV,
					GameFunction.PACKMAX)) {
			Methods.messageVectorADD(-1, 1, "包袱已满", -1);
			return;
		}
		// Withdraws from the on-sale list when the sale tab is showing, otherwise from storage.
		Vector vector = bank;
		if (index == 0x01)
			vector = sale ;
		Item.takeOutPacket(GameFunction.tempack, number, vector);
		// If the stack left the source vector entirely, it is also dropped from Npc.banklist so
		// the two stay in step.
		if (vector.indexOf(GameFunction.tempack) == -1)
			Npc.banklist.removeElement(GameFunction.tempack);
		int id = GameFunction.tempack.item.id;
		GameFunction.netRequest.addElement(new int[] { id,
				number, 4 });
		GameFunction.tempack = new Pack();
	}

	//输入
	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event event, Control control) {
		enter();
	}

	/**
	 * Checks which of the three bags has focus. For bank and sale packs, tempack becomes a copy
	 * carrying the amount and an item looked up by id. For the player's bag, tempack is the bag's
	 * own Pack.
	 */
	void enter() {
		if (saleBag.getFocused()) {
			Pack pack = (Pack) saleBag.getGamePack();
			if (pack == null)
				return;
			GameFunction.tempack = new Pack();
			GameFunction.tempack.amount = (byte) pack.amount;
			GameFunction.tempack.item = (Item.getItem(pack.item.id));
			String[] names = { "下 架", "改 价", "查 看" };
			boolean[] sps = { false, false, false };
			int[] cmds = { 99, 147, 149 };
			PublicMenuScreen menuScreen = new PublicMenuScreen(names, sps, cmds,
					(Pack) GameFunction.tempack);
			GameMidlet.getInstance().setCurrentScreen(menuScreen);
		} else if (shopBag.getFocused()) {
			Pack pack = (Pack) shopBag.getGamePack();
			if (pack == null)
				return;
			GameFunction.tempack = new Pack();
			GameFunction.tempack.amount = (byte) pack.amount;
			GameFunction.tempack.item = (Item.getItem(pack.item.id));
			String[] names = { "取 回", "摆 摊", "查 看" };
			boolean[] sps = { false, false, false };
			int[] cmds = { 99, 126, 149 };
			PublicMenuScreen menuScreen = new PublicMenuScreen(names, sps, cmds,
					GameFunction.tempack);
			GameMidlet.getInstance().setCurrentScreen(menuScreen);
		} else if (MyBag.getFocused()) {
			// A true result means MyBag consumed the key itself, so no menu is opened.
			if (MyBag.enter())
				return;
			Pack pack = (Pack) MyBag.getGamePack();
			if (pack == null)
				return;
			// Item kinds 10000 through 19999 are refused here before any bank menu opens.
			if (pack.item.kind >= 10000 && pack.item.kind < 20000) {
				Methods.messageVectorADD(-1, 1, "任务物品,无法进行此操作", -1);
				return;
			}
			GameFunction.tempack = pack;
			String[] names = { "存 入", "查 看" };
			boolean[] sps = { false, false };
			int[] cmds = { 98, 25 };
			PublicMenuScreen menuScreen = new PublicMenuScreen(names, sps, cmds,
					GameFunction.tempack);
			GameMidlet.getInstance().setCurrentScreen(menuScreen);
		}
	}

	//返回
	protected void onRightCommand() {
		GameMidlet.getInstance().backPreScreen();
		//发送网络请求
		if (GameFunction.netRequest.size() > 0) {
			int size = GameFunction.netRequest.size();
			// The layout is [count, id, amount, op, id, amount, op, ...]. Two queued records give
			// length 7, with temp[0] = 2.
			int[] temp = new int[size * 3 + 0x01];
			temp[0] = size;
			for (int i = 0; i < size; i++) {
				int[] t = (int[]) GameFunction.netRequest
						.elementAt(i);
				temp[i * 3 + 1] = t[0];
				temp[i * 3 + 0x02] = t[1];
				temp[i * 3 + 0x03] = t[2];
			}
			GameFunction.netRequest.removeAllElements();
			Manage.request(temp, 47);
		}
		if (GameFunction.minShopRequest.size() > 0) {
			// Each row is {item id, tprice}, taken from the Item objects queued in minShopRequest
			// and sent through queueRequest with command 94.
			int[][] temp = new int[GameFunction.minShopRequest.size()][0x02];
			for (int i = 0; i < temp.length; i++) {
				Item item = (Item) GameFunction.minShopRequest
						.elementAt(i);
				temp[i][0] = item.id;
				temp[i][1] = item.tprice;
			}
			GameFunction.minShopRequest.removeAllElements();
			Manage.queueRequest(temp, 94);
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		if (50 == cmd)
			new Npc().doRequest(cmd, dos);
	}

	/**
	 * Parsing is delegated to a new Npc. Afterwards Npc.banklist is re-split exactly as in
	 * createBody() and the bags are refreshed with their new capacities.
	 */
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if (50 == cmd) {
			new Npc().doResponse(cmd, dis);
			sale.removeAllElements();
			bank.removeAllElements();
			for (int i = 0; i < Npc.banklist.size(); i++) {
				Pack pack = (Pack) Npc.banklist.elementAt(i);
				if (pack.item.tprice > 0)
					sale.addElement(pack);
				else
					bank.addElement(pack);
			}
			initBack();
		}
	}

}
