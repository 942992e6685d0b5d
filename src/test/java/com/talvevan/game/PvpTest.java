package com.talvevan.game;

import static com.talvevan.game.Player.tx;
import static com.talvevan.game.Player.ty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.EnemyListScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.TabFriendScreen;
import com.talvevan.game.ui.screen.TaskAwokeListScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * PvP and the fighting NPCs, with 侠客 (account fighter) on map 60: the arena master, a duel, the
 * enemy list and the trip to an enemy, a sneak attack, the battlefield, the siege field and the
 * rewards, walking along row 12 from NPC to NPC.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PvpTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Fire beside an NPC opens its menu (afresh); then its row k. */
	static void npc(String name, int row) {
		if (GameMidlet.currentScreen instanceof NpcMenulistScreen)
			p.right();
		p.until(GameScreen.class);
		p.fire();
		assertEquals(name, p.until(NpcMenulistScreen.class).title);
		p.down(row);
		p.fire();
	}

	/** A fight that the request started: the first attack wins it. */
	static void win(String foe) {
		assertTrue(p.device.waitFor(Player::inFight, Player.WAIT));
		assertEquals(foe, MyCanvas.bf.getPet((byte) 11).name);
		p.key(KeyEvent.KEYCODE_1);
		assertTrue(p.device.waitFor(() -> MyCanvas.m_GameStates == 4, Player.WAIT));
		assertTrue(MyCanvas.bf.win);
	}

	static void walk(int key, int x, int y) {
		assertTrue(p.hold(key, () -> tx() == x && ty() == y));
	}

	/** From the talking row 12 down to row 13, along it to column x, up to row 12. */
	static void to(int x) {
		p.until(GameScreen.class);
		walk(KeyEvent.KEYCODE_DPAD_DOWN, tx(), 13);
		walk(x < tx() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, x, 13);
		walk(KeyEvent.KEYCODE_DPAD_UP, x, 12);
	}

	/** Job 57: 擂台主 (NPC type 53): 擂台报名 (109), 领取擂王奖励 (84 with 2), 擂王榜 (99 with 6). */
	@Test
	public void t1_arena_job57() throws Exception {
		p = Player.start();
		p.play("fighter", "333333", "一区", "侠客");
		npc("擂台主", 0);
		p.notice("擂台报名成功");
		assertEquals(Arrays.asList((byte) 1), p.received(109).v);
		npc("擂台主", 1);
		p.notice("领取擂王奖励");
		assertEquals(Arrays.asList((byte) 2), p.received(84).v);
		assertTrue(p.device.waitFor(() -> Role.myself.money == 2000, Player.WAIT));
		npc("擂台主", 2);
		p.until(TaskAwokeListScreen.class);
		assertEquals(Arrays.asList((byte) 6), p.received(99).v);
		assertTrue(p.device.waitFor(() -> GameFunction.taskAwoke.size() == 2, Player.WAIT));
		assertEquals("1. 侠客 擂台十连胜", GameFunction.taskAwoke.elementAt(0));
		p.home();
	}

	/** Job 53: 附近 → 决斗者 → 决 斗 (24): the duel is fought and won. */
	@Test
	public void t2_duel_job53() throws Exception {
		p.playerMenu(20211, 7);
		assertEquals(Arrays.asList(20211), p.received(24).v);
		win("决斗者");
		p.home();
	}

	/**
	 * Job 59: 仇杀使 (type 67) → 仇人榜: EnemyListScreen (125); 社交 → 仇 人 tab (125) → 传 送 (199)
	 * takes the player beside the enemy (185).
	 */
	@Test
	public void t3_enemies_job59() throws Exception {
		to(8);
		npc("仇杀使", 2);
		p.until(EnemyListScreen.class);
		p.received(125);
		assertTrue(p.device.waitFor(() -> GameFunction.pkList.size() == 1, Player.WAIT));
		assertEquals("仇敌", ((Friend) GameFunction.pkList.elementAt(0)).username);
		TabFriendScreen social = p.friends(3);
		assertEquals(3, social.ts.getIndex());
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(3);
		assertEquals(20212, p.received(199).i(0));
		assertTrue(p.device.waitFor(() -> tx() == 19 && ty() == 14, Player.WAIT));
	}

	/**
	 * Job 54: beside the enemy, 附近 → 仇敌 → 偷 袭: 124 carries his id and the menu's flag 0 (not the
	 * id's low byte again); the fight is won.
	 */
	@Test
	public void t4_sneakAttack_job54() throws Exception {
		p.playerMenu(20212, 8);
		assertEquals(Arrays.asList(20212, (byte) 0), p.received(124).v);
		win("仇敌");
		p.home();
	}

	/**
	 * Job 55: 战场使者 (type 20): 战场报名 (192 with 1), 进入战场 (192 with 2; push 100 makes the player
	 * red); walking into a blue player on the battlefield attacks him (85).
	 */
	@Test
	public void t5_battlefield_job55() throws Exception {
		p.until(GameScreen.class);
		walk(KeyEvent.KEYCODE_DPAD_LEFT, 16, 14);
		walk(KeyEvent.KEYCODE_DPAD_UP, 16, 12);
		npc("战场使者", 0);
		p.notice("战场报名成功");
		assertEquals(Arrays.asList((byte) 1), p.received(192).v);
		npc("战场使者", 1);
		p.notice("进入战场");
		assertEquals(Arrays.asList((byte) 2), p.received(192).v);
		assertTrue(GameRole.myselfus.inBattlefield && GameRole.myselfus.isRed);
		// a tap on the blue player's tile walks there: stepping onto him attacks him
		p.tap(20 * 24 + 20 - GameWorld.cameraX, 13 * 24 + 18 - GameWorld.cameraY);
		assertEquals(Arrays.asList(20213), p.received(85).v);
		win("蓝方战士");
	}

	/**
	 * Job 56: 攻城元帅 (type 71): 补充耐久 (126 {npc, 2}); 攻击元帅 (126 {npc, 0}) starts a fight, which
	 * the marshal wins.
	 */
	@Test
	public void t6_siege_job56() throws Exception {
		walk(KeyEvent.KEYCODE_DPAD_LEFT, 12, 13);
		walk(KeyEvent.KEYCODE_DPAD_UP, 12, 12);
		npc("攻城元帅", 2);
		p.notice("城门耐久已补充");
		assertEquals(Arrays.asList((short) 63, (byte) 2), p.received(126).v);
		npc("攻城元帅", 0);
		assertTrue(p.device.waitFor(Player::inFight, Player.WAIT));
		assertEquals(Arrays.asList((short) 63, (byte) 0), p.received(126).v);
		assertEquals("敌方元帅", MyCanvas.bf.getPet((byte) 11).name);
		// the marshal's first blow (the poll, 6) ends it, lost
		p.received(6);
		assertTrue(p.device.waitFor(() -> MyCanvas.m_GameStates == 4, Player.WAIT));
		assertTrue(MyCanvas.bf.fireOver && !MyCanvas.bf.win);
	}

	/**
	 * Job 58: 领取奖励 at 攻城元帅 (84 with 3) and 仇杀使 (84 with 1), 洗红蓝名 (102 {4, 0}), 领取PK奖励
	 * at 擂台主 (84 with 4).
	 */
	@Test
	public void t7_rewards_job58() throws Exception {
		npc("攻城元帅", 4);
		p.notice("领取攻城奖励");
		assertEquals(Arrays.asList((byte) 3), p.received(84).v);
		p.home();
		to(8);
		npc("仇杀使", 3);
		p.notice("红名已洗清");
		assertEquals(Arrays.asList((byte) 4, 0), p.received(102).v);
		npc("仇杀使", 4);
		p.notice("领取战场奖励");
		assertEquals(Arrays.asList((byte) 1), p.received(84).v);
		p.home();
		to(4);
		npc("擂台主", 4);
		p.notice("领取PK奖励");
		assertEquals(Arrays.asList((byte) 4), p.received(84).v);
	}
}
