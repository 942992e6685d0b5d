/*
 * Drives the game through a trader's buying and selling, one test method after another in name
 * order, all on the one Player held in p. Only t1 starts the game and enters the world. Each later
 * test carries on from the screen, bag and money the previous test left, and stop ends the session
 * after the last. Each step taps bag cells, keys or menu digits, then checks the request the
 * server read and the game's statics (Role.money, Role.gold, Item.packV, Item.packG, GameFunction
 * lists) once the reply has come.
 */
package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.screen.ContactpersonShopScreen;
import com.talvevan.game.ui.screen.ConvenienceStoreScreen;
import com.talvevan.game.ui.screen.MallScreen;
import com.talvevan.game.ui.screen.NpcShopScreen;
import com.talvevan.game.ui.screen.PersonalShopScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SelfGoodsScreen;
import com.talvevan.game.ui.screen.ShareCancelListScreen;
import com.talvevan.game.ui.screen.ShareListScreen;
import com.talvevan.game.ui.screen.ShopListScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trader buys and sells (world file: [shop], [mallgoods], the stall keeper's [bank], [order]),
 * in order: the portable store, the NPC shop, the mall, a gift and a wish, a player's stall, the
 * gold market and cancelling an order.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	/**
	 * Set only in t1, so the later tests depend on the fixed name order; a test run alone finds p
	 * null.
	 */
	static Player p;

	/**
	 * Runs once after the last test and needs t1 to have set p.
	 */
	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Job 68: 道具 → 随身商店 → 打开: 52 with -1 lists the store; 买入 2; 47 with op 6 on leaving. */
	@Test
	public void t1_portableStore_job68() throws Exception {
		p = Trader.enter();
		p.left();
		p.digit(1);
		p.digit(3);
		// The bag grid is a private field of SelfGoodsScreen, read by reflection so that its cells
		// can be tapped.
		BagScreen goods = ReflectionHelpers.getField(p.until(SelfGoodsScreen.class), "bagitem");
		Trader.cell(p, goods, "随身商店");
		p.digit(2);
		ConvenienceStoreScreen store = p.until(ConvenienceStoreScreen.class);
		// The request holds -1 as a Short, so the expected list must hold (short) -1; an Integer
		// -1 would not be equal to it.
		assertEquals(Arrays.asList((short) -1), p.received(52).v);
		// The store's goods arrive with a later reply, so the test polls instead of checking at
		// once.
		assertTrue(p.device.waitFor(() -> GameFunction.myshoplist.size() == 2, Player.WAIT));
		Trader.cell(p, store.shopBag, "清心散");
		p.digit(1);
		Trader.amount(p, "2");
		p.until(ConvenienceStoreScreen.class);
		assertEquals(2, Trader.amountOf(Item.packV, "清心散"));
		// 9000 less 2 at 30 each gives 8940.
		assertEquals(9000 - 2 * 30, Role.money);
		p.right();
		// The two-entry list in t2 shows the layout: the byte after -1 is the entry count, and
		// each entry is an id, an amount and an op byte.
		assertEquals(Arrays.asList(-1, (byte) 1, 2712, (byte) 2, (byte) 6), p.received(47).v);
		p.home();
	}

	/** Job 69: the shop NPC's 物品交易 (52 with its id): buy 5, sell 1 for 2/5 of its price; 47 on leaving. */
	@Test
	public void t2_npcShop_job69() throws Exception {
		Trader.talk(p, "杂货商");
		p.fire();
		NpcShopScreen shop = p.until(NpcShopScreen.class);
		assertEquals(Arrays.asList((short) 2701), p.received(52).v);
		assertTrue(p.device.waitFor(() -> shop.shopBag.packV.size() == 3, Player.WAIT));
		Trader.cell(p, shop.shopBag, "铁矿石");
		p.digit(1);
		Trader.amount(p, "5");
		p.until(NpcShopScreen.class);
		Trader.cell(p, shop.MyBag, "小还丹");
		p.digit(1);
		Trader.amount(p, "1");
		p.until(NpcShopScreen.class);
		// Java evaluates 20 * 2 / 5 left to right, as 40 / 5 = 8. So 9000 - 60 (t1's two 清心散) - 25
		// (five 铁矿石) + 8 (one 小还丹 sold) = 8923, the sum that t5 starts from.
		assertEquals(9000 - 60 - 5 * 5 + 20 * 2 / 5, Role.money);
		// 15 after buying 5 means the bag held 10 before, and 小还丹 drops from 5 to 4.
		assertEquals(15, Trader.amountOf(Item.packV, "铁矿石"));
		assertEquals(4, Trader.amountOf(Item.packV, "小还丹"));
		p.right();
		// There are two entries, one with op 6 and one with op 5.
		assertEquals(Arrays.asList(-1, (byte) 2, 2722, (byte) 5, (byte) 6, 2711, (byte) 1, (byte) 5), p.received(47).v);
		p.home();
	}

	/** Job 70: 商城 lists the categories of 116; one (92) shows its goods; 购买 (117 {3,0,id}). */
	@Test
	public void t3_mall_job70() throws Exception {
		p.right();
		p.digit(1);
		p.until(ShopListScreen.class);
		p.fire();
		MallScreen mall = p.until(MallScreen.class);
		assertEquals(Arrays.asList((byte) 1), p.received(92).v);
		assertTrue(p.device.waitFor(() -> GameFunction.goldShopList.size() == 2, Player.WAIT));
		// The mall charges gold, not money; 500 is the starting figure against which the 20 spent
		// below is checked.
		assertEquals(500, Role.gold);
		Trader.cell(p, mall.shopBag, "双倍经验卡");
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList((byte) 3, 0, 2741), p.received(117).v);
		// Goods bought in the mall land in Item.packG, not in packV.
		assertTrue(p.device.waitFor(() -> Trader.amountOf(Item.packG, "双倍经验卡") == 1, Player.WAIT));
		assertEquals(480, Role.gold);
		p.until(MallScreen.class);
	}

	/** Job 71: 赠送 to a friend of the contact list (117 {1, friend, id}); 许愿 (117 {2, ...}). */
	@Test
	public void t4_giftAndWish_job71() throws Exception {
		// t3 left the game on MallScreen, and this test goes on from that screen.
		MallScreen mall = p.until(MallScreen.class);
		Trader.cell(p, mall.shopBag, "追风马");
		p.digit(3);
		p.until(ContactpersonShopScreen.class);
		p.fire();
		assertEquals(Arrays.asList((byte) 1, 27002, 2743), p.received(117).v);
		assertEquals("已将追风马赠送给摊主", Trader.message(p));
		p.left();
		// 480 less the 100 gold of the gift gives 380.
		assertEquals(380, Role.gold);
		p.until(PublicMenuScreen.class);
		p.right();
		p.until(MallScreen.class);
		Trader.cell(p, mall.shopBag, "追风马");
		p.digit(4);
		p.until(ContactpersonShopScreen.class);
		p.fire();
		assertEquals(Arrays.asList((byte) 2, 27002, 2743), p.received(117).v);
		assertEquals("已向摊主许愿: 追风马", Trader.message(p));
		p.left();
		p.home();
	}

	/** Job 74: a nearby player's 商店 (95): 购买 2 (the amount, the confirm 1996, then 96); 刷新 (95). */
	@Test
	public void t5_playerStall_job74() throws Exception {
		// Nearby players arrive in pushes after entering, so the test waits for at least one.
		assertTrue(p.device.waitFor(() -> !GameWorld.nearUser.isEmpty(), Player.WAIT));
		GameRole keeper = (GameRole) GameWorld.nearUser.elementAt(0);
		// World coordinates minus the camera give screen coordinates; the tap lands 25 pixels
		// above the keeper's point.
		p.tap(keeper.x - GameWorld.cameraX, keeper.y - GameWorld.cameraY - 25);
		p.device.run(150);
		p.until(PublicMenuScreen.class);
		p.digit(3);
		PersonalShopScreen stall = p.until(PersonalShopScreen.class);
		assertEquals(Arrays.asList(27002), p.received(95).v);
		assertTrue(p.device.waitFor(() -> GameFunction.minShopList.size() == 2, Player.WAIT));
		// Stall cells carry the price in their name, so the lookup uses the full label.
		Trader.cell(p, stall.shopBag, "玉佩(售$:250)");
		p.digit(1);
		Trader.amount(p, "2");
		// 2 × 250 = 500, the total that the dialog asks the trader to pay.
		assertEquals("您将购买2个玉佩该物品单价：250，总共需要向对方支付：500  确定支付吗?", Trader.message(p));
		p.left();
		assertEquals(Arrays.asList(27002, 2761, (byte) 2, 250), p.received(96).v);
		assertTrue(p.device.waitFor(() -> Trader.amountOf(Item.packV, "玉佩") == 2, Player.WAIT));
		// 8923, the money left after t2, less the 500 paid.
		assertTrue(p.device.waitFor(() -> Role.money == 8923 - 500, Player.WAIT));
		p.left();
		// The refreshed stall shows its first pack down to 1.
		assertTrue(p.device.waitFor(() -> ((Pack) GameFunction.minShopList.elementAt(0)).amount == 1, Player.WAIT));
		p.home();
	}

	/** Job 75: 交易 → 市场交易 lists the orders (114); 买金 with a price and hands (113). */
	@Test
	public void t6_goldMarket_job75() throws Exception {
		p.right();
		p.digit(5);
		p.digit(2);
		p.until(ShareListScreen.class);
		// The list request's values are not checked; only its arrival matters here.
		p.received(114);
		assertTrue(p.device.waitFor(() -> GameFunction.shareList.size() == 2, Player.WAIT));
		// The trader already has one order of its own before placing another.
		assertEquals(1, GameFunction.myshareList.size());
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		Trader.amount(p, "100");
		// The price and the hands are typed in that order, and the request sends them as 5 and
		// 100000.
		Trader.amount(p, "5");
		assertEquals(Arrays.asList((byte) 1, 5, 100000), p.received(113).v);
		assertEquals("挂单成功", Trader.message(p));
		p.left();
		p.until(ShareListScreen.class);
	}

	/** Job 76: 撤单 lists the own orders; 撤销 one (115). */
	@Test
	public void t7_cancelOrder_job76() throws Exception {
		p.left();
		// The order placed in t6 raises the trader's own orders to two.
		assertTrue(p.device.waitFor(() -> GameFunction.myshareList.size() == 2, Player.WAIT));
		p.fire();
		p.digit(3);
		p.until(ShareCancelListScreen.class);
		p.fire();
		p.digit(1);
		assertEquals(Arrays.asList(3), p.received(115).v);
		assertEquals("撤单成功", Trader.message(p));
		p.left();
	}
}
