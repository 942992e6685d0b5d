package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.RoleEquipmentScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SelfBagScreen;
import com.talvevan.game.ui.screen.SelfGoodsScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trader's bag (world file: role 行商, its [bag] and equipment), in order: open it, use,
 * look and compare, equip, unequip, drop, feed the pet, the goods.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
	static Player p;
	static BagScreen bag;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	static Pack pack(String name) {
		int i = Trader.find(Item.packV, name);
		return i < 0 ? null : (Pack) Item.packV.elementAt(i);
	}

	/** Job 60: 自身 → 包裹 shows the equipment (items fetched by 45), the bag's grid and the money. */
	@Test
	public void t1_openBag_job60() throws Exception {
		p = Trader.enter();
		p.left();
		p.digit(1);
		p.digit(2);
		SelfBagScreen screen = p.until(SelfBagScreen.class);
		bag = ReflectionHelpers.getField(screen, "bagitem");
		assertEquals(14, Item.packV.size());
		assertEquals(3, Item.packG.size());
		IconItem[] cells = Trader.cells(bag);
		assertEquals(10, (int) ReflectionHelpers.getField(cells[0], "icon"));
		assertEquals(5, (byte) ReflectionHelpers.getField(cells[0], "num"));
		assertTrue(p.device.waitFor(() -> p.sent(45).stream().anyMatch(r -> r.i(0) == 2701), Player.WAIT));
		assertTrue(p.device.waitFor(() -> Role.eq[0] != null && "玄铁剑".equals(Role.eq[0].name), Player.WAIT));
		RoleEquipmentScreen eq = ReflectionHelpers.getField(screen, "res");
		p.device.run(300);
		IconItem[] slots = ReflectionHelpers.getField(eq, "iconItems");
		assertEquals(1, (int) ReflectionHelpers.getField(slots[0], "icon"));
		assertEquals(2, (int) ReflectionHelpers.getField(slots[1], "icon"));
		assertEquals(-6, (int) ReflectionHelpers.getField(slots[2], "icon"));
		assertEquals(9000, Role.money);
	}

	/** Job 61: 使用 by kind: a potion goes out as 47 (its count comes back by 46), a book as 78. */
	@Test
	public void t2_useItem_job61() throws Exception {
		Trader.cell(p, bag, "小还丹");
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList(-1, (byte) 1, 2711, (byte) 1, (byte) 0), p.received(47).v);
		assertTrue(p.device.waitFor(() -> pack("小还丹").amount == 4, Player.WAIT));
		Trader.cell(p, bag, "疾风剑谱");
		p.digit(1);
		assertEquals(Arrays.asList(-1, 2713), p.received(78).v);
		assertEquals("你学会了疾风剑", Trader.message(p));
		p.left();
		assertNull(pack("疾风剑谱"));
		p.until(SelfBagScreen.class);
	}

	/** Job 64: 查看 an item in the bag, 对比 it with the one worn in its slot, 查看 a worn one. */
	@Test
	public void t3_lookAndCompare_job64() throws Exception {
		Trader.cell(p, bag, "稀有镶宝剑");
		p.digit(2);
		String info = Trader.info(p);
		assertTrue(info, info.startsWith("稀有镶宝剑\n战士\n已绑定\n价格900\n等级20\n物理攻击 52\n"));
		assertTrue(info, info.contains("红宝石 攻击 +20\n 虎睛石 命中 +15") && info.contains("强化等级 3") && info.endsWith("物理攻击 +8\n耐久 70/70\n"));
		p.right();
		p.right();
		p.until(SelfBagScreen.class);
		Trader.cell(p, bag, "精钢剑");
		p.digit(4);
		info = Trader.info(p);
		assertTrue(info, info.startsWith("精钢剑---玄铁剑(已装备)\n战士---战士\n装备绑定---已绑定\n价格 800---300\n等级 24---16\n物理攻击 68---45\n"));
		p.right();
		p.right();
		SelfBagScreen screen = p.until(SelfBagScreen.class);
		RoleEquipmentScreen eq = ReflectionHelpers.getField(screen, "res");
		IconItem[] slots = ReflectionHelpers.getField(eq, "iconItems");
		p.tap(slots[1]);
		p.digit(2);
		assertTrue(Trader.info(p).startsWith("布衣\n战士\n未绑定\n价格120\n等级8\n物理防御 20\n"));
		p.right();
		p.until(SelfBagScreen.class);
	}

	/** Job 62: 装备 gear that binds when worn asks first (GameAlert 147); yes: 47, the slot shows it. */
	@Test
	public void t4_equip_job62() throws Exception {
		Trader.cell(p, bag, "精钢剑");
		p.digit(1);
		assertEquals("装备后会绑定，你要装备吗?", Trader.message(p));
		p.left();
		assertEquals(Arrays.asList(-1, (byte) 1, 2715, (byte) 1, (byte) 0), p.received(47).v);
		assertEquals("精钢剑", Role.eq[0].name);
		assertNull(pack("精钢剑"));
		assertEquals(1, pack("玄铁剑").amount);
		p.until(SelfBagScreen.class);
	}

	/** Job 63: the worn weapon's menu 卸载: 47 with op 1; it goes back into the bag. */
	@Test
	public void t5_unequip_job63() throws Exception {
		RoleEquipmentScreen eq = ReflectionHelpers.getField(p.until(SelfBagScreen.class), "res");
		IconItem[] slots = ReflectionHelpers.getField(eq, "iconItems");
		p.tap(slots[0]);
		p.digit(1);
		assertEquals(Arrays.asList(-1, (byte) 1, 2715, (byte) 1, (byte) 1), p.received(47).v);
		assertNull(Role.eq[0]);
		assertEquals(0, Role.myself.getProperty().equipment[0]);
		assertEquals(1, pack("精钢剑").amount);
		p.until(SelfBagScreen.class);
	}

	/** Job 65: 丢弃 asks (GameAlert 247); yes: the stack leaves the bag, 47 with op 2 goes out on leaving. */
	@Test
	public void t6_drop_job65() throws Exception {
		Trader.cell(p, bag, "力量药剂");
		p.digit(3);
		assertEquals("你真的丢弃力量药剂吗?", Trader.message(p));
		p.left();
		assertNull(pack("力量药剂"));
		p.home();
		assertEquals(Arrays.asList(-1, (byte) 1, 2717, (byte) 2, (byte) 2), p.received(47).v);
	}

	/** Job 66: 吞噬 pet food with the pet out (role's pet icon): 78; one is gone. */
	@Test
	public void t7_feedPet_job66() throws Exception {
		p.left();
		p.digit(1);
		p.digit(2);
		bag = ReflectionHelpers.getField(p.until(SelfBagScreen.class), "bagitem");
		Trader.cell(p, bag, "灵兽口粮");
		p.digit(1);
		assertEquals(Arrays.asList(-1, 2714), p.received(78).v);
		assertEquals("宠物吞噬了灵兽口粮", Trader.message(p));
		p.left();
		assertEquals(2, pack("灵兽口粮").amount);
		p.home();
	}

	/** Job 67: 自身 → 道具: goods 使用 (102 with 1, one fewer) and 察看 (102 with 2, the server's text). */
	@Test
	public void t8_goods_job67() throws Exception {
		p.left();
		p.digit(1);
		p.digit(3);
		BagScreen goods = ReflectionHelpers.getField(p.until(SelfGoodsScreen.class), "bagitem");
		Trader.cell(p, goods, "经验丹");
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList((byte) 1, 2733), p.received(102).v);
		assertEquals("获得经验500", Trader.message(p));
		p.left();
		assertEquals(2, Trader.amountOf(Item.packG, "经验丹"));
		Trader.cell(p, goods, "经验丹");
		p.digit(2);
		assertEquals(Arrays.asList((byte) 2, 2733), p.received(102).v);
		assertEquals("服用后获得500点经验", Trader.message(p));
		p.left();
		p.until(SelfGoodsScreen.class);
	}
}
