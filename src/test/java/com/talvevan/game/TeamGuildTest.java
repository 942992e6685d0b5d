/*
 * Plays 盟主 of the social account through team, marriage and guild actions, one test method after
 * another in name order. All the tests share one Player, and each starts from the state the
 * previous test left. Each step drives keys, menu digits or player menus, then checks the request
 * the server read and the game's statics once the reply arrives. The helper team joins the team
 * list into one string, and members does the same for the guild list, so that both order and
 * content are checked in one assert. The helper npc walks to an NPC and fires one row of its menu.
 */
package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SociatyWarListScreen;
import com.talvevan.game.ui.screen.SociatyWarScreen;
import com.talvevan.game.ui.screen.TeamListScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;
import com.talvevan.game.ui.screen.TribeRoleListScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Team, marriage and guild with 盟主 (account social), leader of the guild 青龙会, on map 80: an
 * invite answered and sent, the team list, the matchmaker, the guild's members and ranks, a
 * recruit, war and siege, and the guild steward's operations.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeamGuildTest {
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

	/**
	 * Joins the user ids of GameFunction.teamMember with spaces, in list order, and an empty team
	 * gives "". For example, ids 28012 and 28003 give "28012 28003".
	 */
	static String team() {
		StringBuilder b = new StringBuilder();
		for (Object r : GameFunction.teamMember)
			b.append(((Role) r).userid).append(' ');
		return b.toString().trim();
	}

	/** Job 95: 小翠's invite (push 12) answered with 1 (12 {id, 1}): the roster (11); out of it, 组队 on 路人乙 (10 {id}). */
	@Test
	public void t1_teamInvite_job95() throws Exception {
		p = Player.start();
		p.play("social", "888888", "一区", "盟主");
		// The invite arrives as a push after entering, so the test waits for its dialog.
		assertTrue(p.device.waitFor(() -> p.dialog() != null, Player.WAIT));
		assertTrue(p.dialog(), p.dialog().startsWith("小翠 邀请你加入队伍"));
		p.digit(1);
		assertEquals(Arrays.asList(28012, (byte) 1), p.received(12).v);
		// The inviter 28012 comes first and 盟主 (28003) second, and 盟主 is not the leader.
		assertTrue(p.device.waitFor(() -> team().equals("28012 28003"), Player.WAIT));
		assertTrue(GameRole.myselfus.inTeam && !GameRole.myselfus.isTeamLeader);
		// The team list's first row, fired, sends 13 and takes 盟主 out of the team.
		teamList();
		p.fire();
		p.received(13);
		assertTrue(p.device.waitFor(() -> !GameRole.myselfus.inTeam && GameFunction.teamMember.isEmpty(), Player.WAIT));
		// Player-menu row 5 on 28011 invites that player, and now 盟主 leads, so its own id is
		// listed first.
		p.playerMenu(28011, 5);
		assertEquals(Arrays.asList(28011), p.received(10).v);
		assertTrue(p.device.waitFor(() -> team().equals("28003 28011"), Player.WAIT));
		assertTrue(GameRole.myselfus.isTeamLeader);
	}

	/**
	 * The home key, the left soft key and menu entry 6 reach the team list from the world.
	 */
	static void teamList() {
		p.home();
		p.left();
		p.digit(6);
		p.until(TeamListScreen.class);
	}

	/** Job 96: 队伍 as the leader: 踢出 a member (14 {id}), 提升 another (16 {id}); 离开队伍 was t1's (13). */
	@Test
	public void t2_teamList_job96() throws Exception {
		// A third member is needed so that one can be kicked while another stays to be promoted.
		p.playerMenu(28015, 5);
		assertTrue(p.device.waitFor(() -> team().equals("28003 28011 28015"), Player.WAIT));
		teamList();
		p.down(4);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(3);
		assertEquals(Arrays.asList(28015), p.received(14).v);
		assertTrue(p.device.waitFor(() -> team().equals("28003 28011"), Player.WAIT));
		p.until(TeamListScreen.class);
		p.up(1);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		assertEquals(Arrays.asList(28011), p.received(16).v);
		// After the promotion, 28011 is listed first and 盟主 loses its leader flag.
		assertTrue(p.device.waitFor(() -> team().equals("28011 28003") && !GameRole.myselfus.isTeamLeader, Player.WAIT));
	}

	/** The NPC's menu, its row. */
	static void npc(int x, String name, int row) {
		p.home();
		p.walkTo(x);
		p.fire();
		// Checking the menu's title makes a walk to the wrong column fail here rather than at a
		// later step.
		assertEquals(name, p.until(NpcMenulistScreen.class).title);
		p.down(row);
		p.fire();
	}

	/** Job 101: 月老: 申请结婚 (67 {4}), 婚宴 (67 {6}) and its prompt answered (67 {1}), 强制离婚 (67 {11}). */
	@Test
	public void t3_marriage_job101() throws Exception {
		npc(16, "月老", 1);
		assertTrue(p.dialog().startsWith("您要进行 申请结婚 吗?"));
		// The count taken before the first send is the base index for next, so the later 67
		// requests are checked as n, n + 1, n + 2 and n + 3, in the order they are sent.
		int n = p.count(67);
		p.left();
		assertEquals(Arrays.asList((byte) 4), p.next(67, n).v);
		p.notice("结婚申请已发出");
		p.down(2);
		p.fire();
		assertEquals(Arrays.asList((byte) 6), p.next(67, n + 1).v);
		assertTrue(p.device.waitFor(() -> p.dialog() != null, Player.WAIT));
		assertTrue(p.dialog().startsWith("婚宴：1.普通婚宴"));
		p.digit(1);
		assertEquals(Arrays.asList((byte) 1), p.next(67, n + 2).v);
		p.notice("普通婚宴开始了");
		p.up(1);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		assertTrue(p.dialog().startsWith("您要进行 申请强制离婚 吗?"));
		p.left();
		assertEquals(Arrays.asList((byte) 11), p.next(67, n + 3).v);
		p.notice("强制离婚已完成");
	}

	/**
	 * Works like team but over the usernames in GameFunction.guildList. t7 also reads the
	 * guild-search results through this method.
	 */
	static String members() {
		StringBuilder b = new StringBuilder();
		for (Object f : GameFunction.guildList)
			b.append(((Friend) f).username).append(' ');
		return b.toString().trim();
	}

	/** Job 97: 公会: the first page of members (32 {0, 20}); * the next (32 {20, 20}), # back. */
	@Test
	public void t4_guildMembers_job97() throws Exception {
		p.home();
		p.left();
		p.digit(7);
		p.until(TribeRoleListScreen.class);
		// Opening the screen already sent the first 32, so that request sits at index n - 1.
		int n = p.count(32);
		assertEquals(Arrays.asList(0, 20), p.next(32, n - 1).v);
		assertTrue(p.device.waitFor(() -> GameFunction.guildList.size() == 20, Player.WAIT));
		// The star key pages forward by 20, and the pound key goes back to 0.
		p.key(KeyEvent.KEYCODE_STAR);
		assertEquals(Arrays.asList(20, 20), p.next(32, n).v);
		// Two members on the second page mean the guild held 22 at this point.
		assertTrue(p.device.waitFor(() -> members().equals("赤龙辛 赤龙壬"), Player.WAIT));
		p.key(KeyEvent.KEYCODE_POUND);
		assertEquals(Arrays.asList(0, 20), p.next(32, n + 1).v);
		assertTrue(p.device.waitFor(() -> GameFunction.guildList.size() == 20, Player.WAIT));
	}

	/** Job 98: 管理 a member: 任副会长 (36 {id, 2}); 招募 on a nearby player without a guild (30 {id}). */
	@Test
	public void t5_ranksAndRecruit_job98() throws Exception {
		p.until(TribeRoleListScreen.class);
		p.down(2);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList(28011, (byte) 2), p.received(36).v);
		// Checks the server's own world data as well: member 28011's stored rank is now 2.
		assertEquals(2, p.server.game.w.find("member", "id", 28011).i("rank"));
		p.playerMenu(28013, 6);
		assertEquals(Arrays.asList(28013), p.received(30).v);
		p.notice("阿牛 加入了公会");
	}

	/** 私聊记录 after the guild's second page asks the first page of the record (131 {0, 10}). */
	@Test
	public void t6_chatRecordFirstPage() throws Exception {
		p.home();
		p.left();
		p.digit(7);
		p.until(TribeRoleListScreen.class);
		// Pages forward first, so the check below shows the chat record still asking from 0.
		int n = p.count(32);
		p.key(KeyEvent.KEYCODE_STAR);
		assertEquals(Arrays.asList(20, 20), p.next(32, n).v);
		p.home();
		p.left();
		p.digit(9);
		p.until(PublicMenuScreen.class);
		// Counted before digit 2, so next reads the chat-record request that this digit sends.
		n = p.count(131);
		p.digit(2);
		assertEquals(Arrays.asList(0, 10), p.next(131, n).v);
	}

	/** Job 100: 战争使者 → 发动公会战争: a search (38), a guild of the list, war (39 {id}); 城市官 → 查询攻城 (84 {5}). */
	@Test
	public void t7_warAndSiege_job100() throws Exception {
		npc(10, "战争使者", 0);
		p.until(SociatyWarScreen.class);
		p.down(2);
		p.fill("白");
		p.left();
		// The search request carries the typed text, a start of 0 and a page size of 20.
		assertEquals(Arrays.asList("白", 0, 20), p.received(38).v);
		p.until(SociatyWarListScreen.class);
		// The search results fill GameFunction.guildList, which is read here through members.
		assertTrue(p.device.waitFor(() -> members().equals("白虎堂 白鹤庄"), Player.WAIT));
		p.fire();
		p.notice("您真的要发动战争吗?");
		assertEquals(Arrays.asList(2), p.received(39).v);
		p.notice("已向白虎堂宣战");
		npc(14, "城市官", 0);
		assertTrue(p.dialog().startsWith("你要查询城市信息吗?"));
		p.left();
		assertEquals(Arrays.asList((byte) 5), p.received(84).v);
		p.notice("城市：聚义厅");
	}

	/** Job 99: 公会总管: 升级公会 and 捐献2千 (33 {3} / {4}), 解散公会 (33 {2}), 组建公会 (29 {name}), 退出公会 (33 {1}). */
	@Test
	public void t8_guildOps_job99() throws Exception {
		npc(8, "公会总管", 3);
		assertTrue(p.dialog().startsWith("您要 升级公会 吗?"));
		// Counted before the first send; the 33 requests below are then checked as n to n + 3.
		int n = p.count(33);
		p.left();
		assertEquals(Arrays.asList((byte) 3), p.next(33, n).v);
		p.notice("公会升到3级");
		p.down(1);
		p.fire();
		p.left();
		assertEquals(Arrays.asList((byte) 4), p.next(33, n + 1).v);
		p.notice("捐献2000两，公会声望520");
		// The 2000 donated shows in Role.money once the reply arrives.
		assertTrue(p.device.waitFor(() -> Role.money == 48000, Player.WAIT));
		p.up(2);
		p.fire();
		p.left();
		assertEquals(Arrays.asList((byte) 2), p.next(33, n + 2).v);
		// Disbanding clears both the grade and the guild name.
		assertTrue(p.device.waitFor(() -> GameFunction.guildGrade == 0 && Role.myself.guildname.isEmpty(), Player.WAIT));
		p.up(2);
		p.fire();
		p.until(TextFieldScreen.class);
		p.fill("飞鹰帮");
		p.left();
		assertEquals(Arrays.asList("飞鹰帮"), p.received(29).v);
		// A new guild starts at grade 1 under the name typed in.
		assertTrue(p.device.waitFor(() -> GameFunction.guildGrade == 1 && "飞鹰帮".equals(Role.myself.guildname), Player.WAIT));
		p.until(NpcMenulistScreen.class);
		p.down(1);
		p.fire();
		p.left();
		assertEquals(Arrays.asList((byte) 1), p.next(33, n + 3).v);
		assertTrue(p.device.waitFor(() -> GameFunction.guildGrade == 0, Player.WAIT));
	}
}
