/*
 * Builds a shop screen from ob, where ob[0] is the title and ob[1] is a Byte sent with request 92.
 * The upper bag lists GameFunction.goldShopList, and the lower bag lists the player's Item.packG.
 * Between the two bags sit the gold and mgold amounts. enter() builds a menu for whichever bag has
 * focus, and response 92 replaces the shop list and refreshes both bags and the amounts through
 * initBack().
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.BagScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class MallScreen extends BaseScreen implements CommProcess {
	public BagScreen shopBag;
    public BagScreen MyBag;
    public ImageItem gold;
    public NumItem goldnum;
    public ImageItem mgold;
    public NumItem mgoldnum;

	public MallScreen(Object[] ob) {
		super((String) ob[0], ob);
	}

	public void createBody() {
		gold = new ImageItem(GameFunction.gold);
		goldnum = new NumItem(Role.gold);
		mgold = new ImageItem(GameFunction.bgold);
		mgoldnum = new NumItem(Role.mgold);
		// Each bag gets half of the body height left after one row of currency icons.
		shopBag = new BagScreen(body.w, (body.h - mgold.h) / 2,GameFunction.goldShopList.size(),GameFunction.goldShopList);
		int y = shopBag.h;
		// The gold icon sits 3 px below the shop bag. The mgold icon starts at the same y in the
		// right half.
		gold.setMarginTop(y + 3);
		body.append(gold);
		goldnum.setMarginLeft(gold.getMarginLeft() + gold.w + 2);
		// Aligns the number's bottom with the icon's bottom: top = icon top + icon height - number
		// height.
		goldnum.setMarginTop(gold.getMarginTop() + gold.h - goldnum.h);
		body.append(goldnum);
		mgold.setMarginTop(y);
		mgold.setMarginLeft(body.w / 2);
		body.append(mgold);
		mgoldnum.setMarginLeft(mgold.getMarginLeft() + mgold.w + 2);
		mgoldnum.setMarginTop(mgold.getMarginTop() + mgold.h - mgoldnum.h);
		body.append(mgoldnum);
		y = y + mgold.h;
		MyBag = new BagScreen(body.w, (body.h - mgold.h) / 2, GameFunction.PACKMAX, Item.packG);
		MyBag.setMarginTop(y);
		body.appendPriority(shopBag, 1, 1);
		body.appendPriority(MyBag, 2, 1);
		// The player's bag has focus first.
		body.setCurrent(MyBag);
	}

	public void initBack() {
		shopBag.maxSize = GameFunction.goldShopList.size();
		MyBag.maxSize = GameFunction.PACKMAX;
		shopBag.initBack();
        MyBag.initBack(); 
		mgoldnum.setNum(Role.mgold);
		goldnum.setNum(Role.gold);
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		if (shopBag.focused) {
			Pack pack = shopBag.getGamePack();
			if (pack != null) {
				String[] menu = { "购 买", "说 明", "赠 送", "许 愿", "充 值" };
				boolean[] b = { false, false, false, false, false };
				int[] event = { 24, 25, 26, 27, 12 };
				PublicMenuScreen pre = new PublicMenuScreen(menu, b, event, pack);
				GameMidlet.getInstance().setCurrentScreen(pre);
			}
		} else if (MyBag.focused) {
			Pack pack = MyBag.getGamePack();
			if (pack != null) {
				// The item's price field is read as flags. Bit 0x8000 adds use (42), and 0x4000
				// adds view (43). The low byte 1, 2 or 3 adds an open entry (44, 45 or 46), and 4
				// adds an auto-attack toggle (47 or 48). For example, 0xC002 gives use, view,
				// open(45), info and top-up.
				int kind = pack.item.price;
				Vector list = new Vector();
				if ((kind&0x8000) == 0x8000) {
					list.addElement(new Object[] { "使 用",new Integer(42) });
				}
				if ((kind&0x4000) == 0x4000) {
					list.addElement(new Object[] { "察 看",new Integer(43) });
				}
				int m = kind&0xff;
				if (m == 1) {
					list.addElement(new Object[] { "打 开",new Integer(44) });
				}
				if (m == 2) {
					list.addElement(new Object[] { "打 开",new Integer(45) });
				}
				if (m == 3) {
					list.addElement(new Object[] { "打 开",new Integer(46) });
				}
				if (m == 4) {
					if (BattleField.autoAttack) {
						list.addElement(new Object[] { "关 闭",new Integer(47) });
					} else {
						list.addElement(new Object[] { "开 启",new Integer(48) });
					}
				}
				list.addElement(new Object[] { "说 明", new Integer(25) });
				list.addElement(new Object[] { "充 值", new Integer(12) });
				String[] menu = new String[list.size()];
				// Left at the default false for every entry, matching the shop menu's flags.
				boolean[] b = new boolean[list.size()];
				int[] event = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					Object[] o = (Object[]) list.elementAt(i);
					String s = (String) o[0];
					int e = ((Integer) o[1]).intValue();
					menu[i] = s;
					event[i] = e;
				}
				PublicMenuScreen pre = new PublicMenuScreen(menu, b, event, pack);
				GameMidlet.getInstance().setCurrentScreen(pre);
			}
		}
	}

	protected void onLeftCommand() {
		enter();
	}

	public void doRequest(int V, DataOutputStream dos) throws Exception {
		if (V == 92) {
			// ob[1] must be a Byte, or the cast throws.
			dos.writeByte(((Byte)((Object[]) ob)[1]).byteValue());
		}
	}

	public void doResponse(int V, DataInputStream dis) throws Exception {
		if (V == 92) {
			GameFunction.goldShopList.removeAllElements();
			// read() gives an unsigned count from 0 to 255. At end of stream it gives -1, and the
			// loop does not run.
			int pack = (int) dis.read();
			for (int i = 0; i < pack; i++) {
				Pack p = new Pack();
				p.amount = 1;
				p.item = new Item();
				// Each entry starts with a byte id, which Item.doResponse uses to parse the rest.
				byte id = dis.readByte();
				p.item.doResponse(id, dis);
				GameFunction.goldShopList.addElement(p);
			}
			initBack();
		}
	}
}
