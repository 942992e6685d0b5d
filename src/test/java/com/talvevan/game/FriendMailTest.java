package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.ui.screen.AfficheListScreen;
import com.talvevan.game.ui.screen.AfficheReleaseScreen;
import com.talvevan.game.ui.screen.AfficheScreen;
import com.talvevan.game.ui.screen.EMSMoneyScreen;
import com.talvevan.game.ui.screen.EMSTextScreen;
import com.talvevan.game.ui.screen.EMSTradeScreen;
import com.talvevan.game.ui.screen.HelpNoviceListScreen;
import com.talvevan.game.ui.screen.MailInfoScreen;
import com.talvevan.game.ui.screen.MailListScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SelfBagsendMailScreen;
import com.talvevan.game.ui.screen.SendMailInfoScreen;
import com.talvevan.game.ui.screen.TabFriendScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * Friends, mail, the notice board and flowers with 书生 (account social) on map 80.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendMailTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	static String names() {
		StringBuilder b = new StringBuilder();
		for (Object f : Friend.friendList)
			b.append(((Friend) f).username).append(((Friend) f).status == 'Y' ? "+" : "-").append(' ');
		return b.toString().trim();
	}

	/** The action row of a mail ("<确定接受>" and the like): down to it, fire. */
	static void action(int row) {
		p.down(row);
		p.fire();
	}

	/** Job 88: the friend list of 19 (online, offline) and the blacklist; a friend coming online (20). */
	@Test
	public void t1_friendList_job88() throws Exception {
		p = Player.start();
		p.play("social", "888888", "一区", "书生");
		p.friends(0);
		assertTrue(p.device.waitFor(() -> Friend.friendList.size() == 2, Player.WAIT));
		assertEquals("路人乙+ 老王-", names());
		p.server.game.w.find("role", "id", 28014).set("online", 1);
		assertTrue(p.device.waitFor(() -> names().equals("路人乙+ 老王+"), Player.WAIT));
		assertEquals("好友 老王上线了", p.lastNotice());
		TabFriendScreen f = (TabFriendScreen) GameMidlet.currentScreen;
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, f.ts.getIndex());
		// the role's own id in the blacklist (19) is left out of the rows
		assertEquals(2, Friend.blackName.size);
		assertEquals(1, ((GameListScreen) ReflectionHelpers.getField(f, "gls")).getSize());
	}

	/** Job 89: 交友 a nearby player (17 {id, 1}); on the friend list 义 结 (4) and 断 交 (2, asked first); 取消屏蔽 (6). */
	@Test
	public void t2_friendOps_job89() throws Exception {
		int n = p.count(17);
		p.playerMenu(28012, 4);
		assertEquals(Arrays.asList(28012, (byte) 1), p.next(17, n).v);
		assertTrue(p.device.waitFor(() -> names().equals("路人乙+ 老王+ 小翠+"), Player.WAIT));
		p.friends(0);
		p.down(2);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(7);
		assertEquals(Arrays.asList(28012, (byte) 4), p.next(17, n + 1).v);
		p.until(TabFriendScreen.class);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(8);
		p.notice("你要和小翠断绝关系吗?");
		assertEquals(Arrays.asList(28012, (byte) 2), p.next(17, n + 2).v);
		assertTrue(p.device.waitFor(() -> names().equals("路人乙+ 老王+"), Player.WAIT));
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList(28015, (byte) 6), p.next(17, n + 3).v);
		assertTrue(p.device.waitFor(() -> Friend.blackName.size == 1, Player.WAIT));
		p.home();
	}

	/** Job 90: 交易 → 收快递箱 (48 {1}): a gift is taken at once, a trade after the confirm (51 {id, 1}); a letter deleted (2). */
	@Test
	public void t3_inbox_job90() throws Exception {
		p.right();
		p.digit(5);
		p.until(PublicMenuScreen.class);
		p.digit(3);
		MailListScreen list = p.until(MailListScreen.class);
		assertEquals(Arrays.asList((byte) 1), p.received(48).v);
		assertTrue(p.device.waitFor(() -> Mail.myMail.size() == 3, Player.WAIT));
		int n = p.count(51);
		p.fire();
		p.until(MailInfoScreen.class);
		action(6);
		p.notice("此邮件需要向对方支付:");
		assertEquals(Arrays.asList(1, (byte) 1), p.next(51, n).v);
		assertTrue(p.device.waitFor(() -> Role.money == 5850 && Trader.amountOf(Item.packV, "玉镯") == 1, Player.WAIT));
		p.until(MailListScreen.class);
		p.fire();
		p.until(MailInfoScreen.class);
		action(4);
		assertEquals(Arrays.asList(2, (byte) 1), p.next(51, n + 1).v);
		assertTrue(p.device.waitFor(() -> Role.money == 6350, Player.WAIT));
		p.until(MailListScreen.class);
		p.fire();
		p.until(MailInfoScreen.class);
		action(4);
		assertEquals(Arrays.asList(3, (byte) 2), p.next(51, n + 2).v);
		assertTrue(p.device.waitFor(() -> Mail.myMail.isEmpty(), Player.WAIT));
	}

	/** Job 91: 交易 → 发货清单 (48 {2}): a sent gift, 取消发送 (51 {id, 3}): the money comes back. */
	@Test
	public void t4_sentMail_job91() throws Exception {
		p.home();
		p.right();
		p.digit(5);
		p.until(PublicMenuScreen.class);
		p.digit(4);
		p.until(MailListScreen.class);
		assertEquals(Arrays.asList((byte) 2), p.received(48).v);
		assertTrue(p.device.waitFor(() -> Mail.sendMail.size() == 1, Player.WAIT));
		p.fire();
		p.until(SendMailInfoScreen.class);
		p.left();
		assertEquals(Arrays.asList(4, (byte) 3), p.received(51).v);
		assertTrue(p.device.waitFor(() -> Mail.sendMail.isEmpty() && Role.money == 6550, Player.WAIT));
	}

	/** The 快递 menu of the first friend (路人乙), then its entry. */
	static void express(int entry) {
		p.friends(0);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(6);
		p.until(PublicMenuScreen.class);
		p.digit(entry);
	}

	/** Job 92: 快递 → 物品交易: the recipient (21), an item and its amount from the bag, the price: 49 tag 2. */
	@Test
	public void t5_tradeMail_job92() throws Exception {
		express(1);
		p.until(EMSTradeScreen.class);
		assertEquals(Arrays.asList(28011), p.received(21).v);
		p.down(4);
		p.fire();
		BagScreen bag = ReflectionHelpers.getField(p.until(SelfBagsendMailScreen.class), "bagitem");
		p.tap(Trader.cells(bag)[0]);
		p.until(TextFieldScreen.class);
		p.fill("2");
		p.left();
		p.until(EMSTradeScreen.class);
		p.down(6);
		p.fill("300");
		int n = p.count(49);
		p.left();
		assertEquals(Arrays.asList(28011, 8002, (byte) 2, 300, (byte) 2, ""), p.next(49, n).v);
		assertTrue(p.device.waitFor(() -> Trader.amountOf(Item.packV, "丝绸") == 3, Player.WAIT));
	}

	/** Job 93: 快递 → 赠送金钱 (49 tag 1, the money leaves) and → 文字邮件 (49 tag 3). */
	@Test
	public void t6_moneyAndTextMail_job93() throws Exception {
		express(2);
		p.until(EMSMoneyScreen.class);
		p.down(4);
		p.fill("100");
		int n = p.count(49);
		p.left();
		assertEquals(Arrays.asList(28011, 0, (byte) 0, 100, (byte) 1, ""), p.next(49, n).v);
		assertTrue(p.device.waitFor(() -> Role.money == 6450, Player.WAIT));
		express(3);
		p.until(EMSTextScreen.class);
		p.down(4);
		p.fill("明日茶馆见");
		p.left();
		assertEquals(Arrays.asList(28011, 0, (byte) 0, 0, (byte) 3, "明日茶馆见"), p.next(49, n + 1).v);
		assertEquals(3, p.server.game.w.all("mail", "role", 28011).size());
	}

	/** Job 94: 交易 → 公告牌 (or HK 公告): a topic (106, 133), a notice read, one posted (132), refreshed and taken off. */
	@Test
	public void t7_noticeBoard_job94() throws Exception {
		p.home();
		p.right();
		p.digit(5);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		p.until(HelpNoviceListScreen.class);
		assertEquals(Arrays.asList((short) -2), p.received(106).v);
		p.device.run(500);
		p.fire();
		p.until(AfficheListScreen.class);
		assertEquals(Arrays.asList((byte) 1), p.received(133).v);
		assertTrue(p.device.waitFor(() -> Npc.afficheMessage.size() == 2, Player.WAIT));
		p.down(3);
		p.fire();
		p.until(AfficheScreen.class);
		p.right();
		p.up(3);
		p.fire();
		p.until(AfficheReleaseScreen.class);
		p.fill("收玉镯", "高价收购玉镯");
		int n = p.count(132);
		p.left();
		assertEquals(Arrays.asList((byte) 1, "收玉镯", "高价收购玉镯"), p.next(132, n).v);
		assertTrue(p.device.waitFor(() -> Npc.afficheMessage.size() == 3, Player.WAIT));
		p.until(AfficheListScreen.class);
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList((byte) -1, "", ""), p.next(132, n + 1).v);
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList((byte) -2, "", ""), p.next(132, n + 2).v);
		assertTrue(p.device.waitFor(() -> Npc.afficheMessage.size() == 2, Player.WAIT));
		// HK 公告, the default third group's fourth slot, opens the same board.
		p.home();
		p.hotkey(2, 4);
		p.until(HelpNoviceListScreen.class);
	}

	/** Job 104: a nearby player's 送花: the count (TextFieldScreen 41), 198 {id, n}; the server's answer. */
	@Test
	public void t8_flowers_job104() throws Exception {
		p.playerMenu(28012, 9);
		p.until(TextFieldScreen.class);
		p.fill("9");
		p.left();
		assertEquals(Arrays.asList(28012, (byte) 9), p.received(198).v);
		p.notice("你送给小翠 9朵鲜花");
		assertEquals(9, p.server.game.w.find("role", "id", 28012).i("charm"));
	}
}
