package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Npc;
import com.talvevan.game.ui.screen.CharmListScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.GiftInfomationScreen;
import com.talvevan.game.ui.screen.GiftListScreen;
import com.talvevan.game.ui.screen.HelpInfomationScreen;
import com.talvevan.game.ui.screen.HelpNoviceListScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.QuartermasterScreen;
import com.talvevan.game.ui.screen.VieInfoScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Talking to the NPCs of map 51 (长街) with quester's role 青衫, in order: the three ways to talk
 * and the lists by type, asking and the help menu, the quartermaster's notice, the quiz, gifts,
 * charm rewards and the material hand-in.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcTalkTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/**
	 * Job 30: the fire key next to an NPC, a tap on it and a walk into it open its menu, built
	 * from its type; talking asks for its list by type (41 for a negative type, 52 shop, 53 ferry).
	 */
	@Test
	public void t1_talk_job30() throws Exception {
		p = Street.enter();
		Npc npc = Street.talk(p, 6);
		assertEquals("任务官", ((NpcMenulistScreen) GameMidlet.currentScreen).title);
		Street.sent(p, 41, (short) 501);
		assertEquals(Arrays.asList(106, 0, 0), Street.menu(npc));
		p.home();
		p.walkTo(8);
		Npc shop = Map.getNpc((short) 502);
		p.tap(shop.x - GameWorld.cameraX, shop.y - GameWorld.cameraY - 10);
		assertEquals(shop, p.until(NpcMenulistScreen.class).ob);
		assertEquals(Arrays.asList(1, 106), Street.menu(shop));
		Street.sent(p, 52, (short) 502);
		p.home();
		p.walkTo(10);
		p.hold(KeyEvent.KEYCODE_DPAD_DOWN, () -> GameMidlet.currentScreen instanceof NpcMenulistScreen);
		Npc ferry = (Npc) p.until(NpcMenulistScreen.class).ob;
		assertEquals(503, ferry.id);
		assertEquals(Arrays.asList(9, 106), Street.menu(ferry));
		Street.sent(p, 53, (short) 503);
		p.home();
	}

	/**
	 * Job 38: the guide has only 询问, which opens at once: its topics (106) and a topic's text
	 * (107); the help menu (帮助) does the same for the new player's topics (106 with -1).
	 */
	@Test
	public void t2_ask_job38() throws Exception {
		p.walkTo(20);
		p.fire();
		HelpNoviceListScreen list = p.until(HelpNoviceListScreen.class);
		assertEquals("向导", list.title);
		Street.sent(p, 106, (short) 508);
		Npc npc = (Npc) list.ob;
		assertTrue(p.device.waitFor(() -> npc.helpList.size() == 2, Player.WAIT));
		p.fire();
		HelpInfomationScreen info = p.until(HelpInfomationScreen.class);
		Street.sent(p, 107, 301);
		assertTrue(p.device.waitFor(() -> ((Message) info.ob).message.startsWith("走到头顶"), Player.WAIT));
		p.home();
		p.right();
		p.until(PublicMenuScreen.class);
		p.digit(3);
		list = p.until(HelpNoviceListScreen.class);
		assertEquals("新手帮助", list.title);
		Street.sent(p, 106, (short) -1);
		Npc help = (Npc) list.ob;
		assertTrue(p.device.waitFor(() -> help.helpList.size() == 2, Player.WAIT));
		p.down(1);
		p.fire();
		HelpInfomationScreen topic = p.until(HelpInfomationScreen.class);
		Street.sent(p, 107, 312);
		assertTrue(p.device.waitFor(() -> ((Message) topic.ob).message.startsWith("NPC头顶"), Player.WAIT));
		p.home();
	}

	/** Job 39: 查看公告 at the quartermaster shows the notice (89). */
	@Test
	public void t3_quartermaster_job39() throws Exception {
		Npc npc = Street.talk(p, 22);
		assertEquals(Arrays.asList(80, 56, 35, 106), Street.menu(npc));
		Street.row(p, 0);
		p.until(QuartermasterScreen.class);
		p.received(89);
		assertTrue(p.device.waitFor(() -> GameFunction.billboard.startsWith("军需公告"), Player.WAIT));
		p.home();
	}

	/** Job 40: 智力问答 asks for a question (135 {-1,0,0}; push 134), an answer is sent with 135. */
	@Test
	public void t4_quiz_job40() throws Exception {
		Npc npc = Street.talk(p, 24);
		assertEquals(Arrays.asList(79, 106), Street.menu(npc));
		Street.row(p, 0);
		Street.sent(p, 135, (short) -1, 0, (byte) 0);
		VieInfoScreen quiz = p.until(VieInfoScreen.class);
		assertEquals("智力问答", quiz.title);
		assertEquals("新手村的村长叫什么？", ((Message) quiz.ob).message);
		p.tap(14, 116);
		p.device.run(300);
		Street.sent(p, 135, (short) 1, 510, (byte) 2);
		p.notice("回答正确");
		p.until(GameScreen.class);
	}

	/** Job 41: the gift NPC's gifts (119): 查 看 shows one, 兑 换 exchanges it (102 {3, id}). */
	@Test
	public void t5_gift_job41() throws Exception {
		Npc npc = Street.talk(p, 26);
		assertEquals(Arrays.asList(119, 106), Street.menu(npc));
		Street.sent(p, 119, (short) 511);
		Street.row(p, 0);
		p.until(GiftListScreen.class);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		GiftInfomationScreen info = p.until(GiftInfomationScreen.class);
		assertEquals("新手礼包", info.title);
		p.right();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		Street.sent(p, 102, (byte) 3, 1);
		p.notice("兑换成功：获得新手礼包");
		p.home();
	}

	/** Job 42: 魅力值奖励 lists the charm rewards (189); choosing one sends 190. */
	@Test
	public void t6_charm_job42() throws Exception {
		Npc npc = Street.talk(p, 28);
		assertEquals(Arrays.asList(119, 97, 106), Street.menu(npc));
		Street.row(p, 1);
		p.until(CharmListScreen.class);
		p.received(189);
		assertTrue(p.device.waitFor(() -> GameFunction.charm.size() == 2, Player.WAIT));
		p.fire();
		Street.sent(p, 190, 100);
		p.notice("兑换成功：魅力-100");
		p.home();
	}

	/** Job 43: 上缴材料 sends 193 {npc, 0} and goes back to the map. */
	@Test
	public void t7_handIn_job43() throws Exception {
		Npc npc = Street.talk(p, 30);
		assertEquals(Arrays.asList(100, 106), Street.menu(npc));
		Street.row(p, 0);
		Street.sent(p, 193, (short) 513, (byte) 0);
		p.notice("材料已上缴");
		p.until(GameScreen.class);
	}
}
