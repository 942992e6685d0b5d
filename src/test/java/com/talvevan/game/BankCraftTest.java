package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.BuildScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.ui.screen.BankScreen;
import com.talvevan.game.ui.screen.MyComposeListScreen1;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SmithScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trader at the bank and the workshops (world file: its [bank], [recipe], the smiths), in
 * order: store and withdraw, the stall, crafting, the smith, clearing gems, repairing, the pet
 * smith.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BankCraftTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	static BankScreen bank() {
		Trader.talk(p, "钱庄老板");
		p.fire();
		BankScreen bank = p.until(BankScreen.class);
		assertTrue(p.device.waitFor(() -> bank.shopBag.packV.size() + bank.saleBag.packV.size() == Npc.banklist.size()
				&& !Npc.banklist.isEmpty(), Player.WAIT));
		return bank;
	}

	/** A bank or bag cell's menu entry by its number, then the amount asked for; back at the bank. */
	static void menu(BagScreen bag, String name, int entry, String amount) {
		Trader.cell(p, bag, name);
		p.digit(entry);
		Trader.amount(p, amount);
		p.until(BankScreen.class);
	}

	/** The names of an NPC's menu rows. */
	static List<String> rows(NpcMenulistScreen menu) {
		List<String> l = new ArrayList<>();
		Npc npc = (Npc) menu.ob;
		for (int i = 0; i < npc.menuList.size(); i++)
			l.add(NpcMenulistScreen.returnName(i, npc));
		return l;
	}

	/**
	 * Job 72: the banker's 存取物品 (50): 存入 3 from the bag, 取回 2, 存入 200 of a stack of 2; one
	 * 47 (ops 3, 4, 3) on leaving.
	 */
	@Test
	public void t1_bank_job72() throws Exception {
		p = Trader.enter();
		BankScreen bank = bank();
		p.received(50);
		assertEquals(2, bank.shopBag.packV.size());
		assertEquals(1, bank.saleBag.packV.size());
		menu(bank.MyBag, "铁矿石", 1, "3");
		assertEquals(7, Trader.amountOf(Item.packV, "铁矿石"));
		assertEquals(3, Trader.amountOf(bank.shopBag.packV, "铁矿石"));
		menu(bank.shopBag, "灵芝", 1, "2");
		assertEquals(2, Trader.amountOf(Item.packV, "灵芝"));
		assertEquals(2, Trader.amountOf(bank.shopBag.packV, "灵芝"));
		// More than the stack (and than a byte holds) stores the whole stack.
		menu(bank.MyBag, "灵芝", 1, "200");
		assertEquals(0, Trader.amountOf(Item.packV, "灵芝"));
		assertEquals(4, Trader.amountOf(bank.shopBag.packV, "灵芝"));
		p.right();
		assertEquals(Arrays.asList(-1, (byte) 3, 2722, (byte) 3, (byte) 3, 2752, (byte) 2, (byte) 4, 2752, (byte) 2, (byte) 3),
				p.received(47).v);
		p.home();
	}

	/** Job 73: 摆摊 a stored item, 改价 and 下架 one on the stall; 94 and 47 on leaving; the stall then. */
	@Test
	public void t2_stall_job73() throws Exception {
		BankScreen bank = bank();
		menu(bank.shopBag, "旧皮甲", 2, "300");
		TabScreen tabs = ReflectionHelpers.getField(bank, "tabScreen");
		p.tap(tabs.getTabButtonItem(1));
		menu(bank.saleBag, "夜明珠", 2, "900");
		menu(bank.saleBag, "夜明珠", 1, "1");
		assertEquals(1, Trader.amountOf(Item.packV, "夜明珠"));
		p.right();
		assertEquals(Arrays.asList(-1, (byte) 1, 2753, (byte) 1, (byte) 4), p.received(47).v);
		assertEquals(Arrays.asList((byte) 2, 2751, 300, 2753, 900), p.received(94).v);
		p.home();
		bank = bank();
		assertEquals(1, bank.saleBag.packV.size());
		assertEquals(300, ((Pack) bank.saleBag.packV.elementAt(0)).item.tprice);
		p.home();
	}

	/** Job 77: 配方 lists the recipes learned (54 with -1); 一个 crafts one (59), materials counted here. */
	@Test
	public void t3_craft_job77() throws Exception {
		p.left();
		p.digit(4);
		p.until(MyComposeListScreen1.class);
		assertEquals(Arrays.asList((short) -1), p.received(54).v);
		assertTrue(p.device.waitFor(() -> Role.myComposeItem.size() == 2, Player.WAIT));
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		assertEquals(Arrays.asList((short) 2781, (byte) 1), p.received(59).v);
		assertEquals(4, Trader.amountOf(Item.packV, "铁矿石"));
		assertEquals(4, Trader.amountOf(Item.packV, "木材"));
		assertEquals(1, Trader.amountOf(Item.packV, "铁锄"));
		p.until(MyComposeListScreen1.class);
	}

	/** Crafting all of a recipe whose materials fall short only names what it needs; nothing is sent. */
	@Test
	public void t4_craftShortOfMaterials() throws Exception {
		p.down(1);
		p.fire();
		p.digit(3);
		assertEquals("材料不足,合成需要:", Trader.message(p));
		assertTrue(p.dialog().contains("铁矿石 4/20") && p.dialog().contains("红宝石 2/1"));
		p.left();
		assertEquals(1, p.count(59));
		assertEquals(4, Trader.amountOf(Item.packV, "铁矿石"));
		p.home();
	}

	/** Job 78: the smiths offer the fourteen kinds; 装备打孔: 填入 an item, 提交 (130 {1, id, 0...}). */
	@Test
	public void t5_smith_job78() throws Exception {
		NpcMenulistScreen menu = Trader.talk(p, "宝石匠");
		assertEquals(Arrays.asList(GameFunction.Composes[12], GameFunction.Composes[13], "询问"), rows(menu));
		p.right();
		menu = Trader.talk(p, "铁匠");
		List<String> kinds = rows(menu);
		assertEquals(14, kinds.size());
		assertEquals("一键修理全身装备", kinds.get(12));
		p.down(3);
		p.fire();
		SmithScreen smith = p.until(SmithScreen.class);
		assertEquals(GameFunction.Composes[1], smith.title);
		BagScreen bag = ReflectionHelpers.getField(smith, "myBag");
		BuildScreen build = ReflectionHelpers.getField(smith, "bs");
		Trader.cell(p, bag, "稀有镶宝剑");
		p.digit(1);
		assertEquals(1, build.smithVec.size());
		Trader.cell(p, bag, "稀有镶宝剑");
		p.digit(3);
		assertEquals(Arrays.asList((byte) 1, 2716, 0, 0, 0, 0), p.received(130).v);
		assertEquals("稀有镶宝剑 打孔成功", Trader.message(p));
		p.left();
		assertTrue(build.smithVec.isEmpty());
		p.home();
	}

	/** Job 79: 宝石清除: 填入 the gear, 清除 offers all or each gem set; the second (130 {7, id, 2}). */
	@Test
	public void t6_clearGems_job79() throws Exception {
		Trader.talk(p, "铁匠");
		p.down(9);
		p.fire();
		SmithScreen smith = p.until(SmithScreen.class);
		assertEquals(GameFunction.Composes[7], smith.title);
		BagScreen bag = ReflectionHelpers.getField(smith, "myBag");
		Trader.cell(p, bag, "稀有镶宝剑");
		p.digit(1);
		Trader.cell(p, bag, "稀有镶宝剑");
		p.digit(3);
		p.until(PublicMenuScreen.class);
		p.digit(3);
		assertEquals(Arrays.asList((byte) 7, 2716, 2, 0, 0, 0), p.received(130).v);
		assertEquals("稀有镶宝剑 宝石已清除", Trader.message(p));
		p.left();
		p.home();
	}

	/** Job 80: 一键修理全身装备 sends 130 {9, id} for each worn item. */
	@Test
	public void t7_repairAll_job80() throws Exception {
		assertTrue(p.device.waitFor(() -> Role.eq[0] != null && Role.eq[1] != null, Player.WAIT));
		int n = p.count(130);
		Trader.talk(p, "铁匠");
		p.down(12);
		p.fire();
		assertEquals("玄铁剑 修理完成", Trader.message(p));
		p.left();
		assertEquals("布衣 修理完成", Trader.message(p));
		p.left();
		assertEquals(Arrays.asList((byte) 9, 2701, 0, 0, 0, 0), p.next(130, n).v);
		assertEquals(Arrays.asList((byte) 9, 2702, 0, 0, 0, 0), p.next(130, n + 1).v);
		p.home();
	}

	/** Job 81: the pet smith's 学习技能: the pet from the 宠物 tab and an item from the bag (195). */
	@Test
	public void t8_petSmith_job81() throws Exception {
		NpcMenulistScreen menu = Trader.talk(p, "驯兽师");
		assertEquals(Arrays.asList(GameFunction.petls[0], GameFunction.petls[1], GameFunction.petls[2],
				GameFunction.petls[3], GameFunction.petls[4], GameFunction.petls[5], "询问"), rows(menu));
		p.down(1);
		p.fire();
		SmithScreen smith = p.until(SmithScreen.class);
		TabScreen tabs = ReflectionHelpers.getField(smith, "ts");
		p.tap(tabs.getTabButtonItem(1));
		Trader.cell(p, ReflectionHelpers.getField(smith, "petBag"), "小灵狐");
		p.digit(1);
		p.tap(tabs.getTabButtonItem(0));
		BagScreen bag = ReflectionHelpers.getField(smith, "myBag");
		Trader.cell(p, bag, "兽魂石");
		p.digit(1);
		Trader.cell(p, bag, "兽魂石");
		p.digit(3);
		assertEquals(Arrays.asList((byte) 15, (byte) 23, 2771, (byte) 8, 2727, (byte) 0, 0, (byte) 0, 0, (byte) 0, 0),
				p.received(195).v);
		assertEquals("小灵狐 学会了新技能", Trader.message(p));
		p.left();
		p.home();
	}
}
