package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.TagItem;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.ChatForm;
import com.talvevan.game.ui.screen.ChatRecordScreen;
import com.talvevan.game.ui.screen.FaceScreen;
import com.talvevan.game.ui.screen.GameChatScreen1;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.RankingListScreen;
import com.talvevan.game.ui.screen.SelfBagChatScreen;
import com.talvevan.game.ui.screen.TabFriendScreen;
import com.talvevan.game.ui.screen.TabMySelfScreen;
import com.talvevan.game.ui.screen.TaskAwokeListScreen;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chat with 侠女 (account social) on map 80: reading the channels, sending to a channel, to a
 * player and by name, faces and bag items in a line, the chat record, the GM NPC's numbers,
 * blocking a name in a chat line; then the rankings and her own profile and titles.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Job 82: the lines said before the role came are in their channels; 聊天 → 聊天室 shows the six tabs. */
	@Test
	public void t1_readChat_job82() throws Exception {
		p = Player.start();
		p.play("social", "888888", "一区", "侠女");
		assertTrue(p.device.waitFor(() -> GameFunction.chatMessageShow[5].messageVector.size() > 0, Player.WAIT));
		p.left();
		p.digit(9);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(1, GameScreen.hasmessage);
		TabScreen tabs = ReflectionHelpers.getField(p.until(GameChatScreen1.class), "ts");
		String[] lines = { "【全】阿牛:全区公告：今晚八点攻城\n【世】路人乙:有人组队打野狼吗？\n", "【茶】小翠:茶馆今天有新茶\n",
				"【密】路人乙:晚上一起去集市吧\n", "", "【公】阿牛:公会今晚集合\n", "系统：服务器将于明日维护\n" };
		for (int tab = 0; tab < 6; tab++) {
			p.digit(tab + 1);
			assertEquals(tab, tabs.getIndex());
			assertEquals(lines[tab], Player.text(GameFunction.chatMessageShow[tab]));
		}
		assertEquals(0, GameScreen.hasmessage);
		assertEquals("【全】阿牛:全区公告：今晚八点攻城\n", Player.text(GameFunction.earthMessageShow));
	}

	/** The chat form that 回复 opens on the chat screen. */
	static ChatForm form() {
		p.left();
		return shown();
	}

	/** The chat form once it shows. */
	static ChatForm shown() {
		assertTrue(p.device.waitFor(() -> p.device.form() != null && current() instanceof ChatForm, Player.WAIT));
		return (ChatForm) current();
	}

	static Object current() {
		return ReflectionHelpers.getField(Display.getDisplay(p.device.activity()), "current");
	}

	/** Job 83: 回复, a line, 世界频道: cmd 15 {-4, text}; the line comes back in the world tab. */
	@Test
	public void t2_sendToChannel_job83() throws Exception {
		p.digit(1);
		form();
		p.device.type("谁去集市");
		p.device.command("世界频道");
		assertEquals(Arrays.asList(-4, "谁去集市"), p.received(15).v);
		assertTrue(p.device.waitFor(() -> Player.text(GameFunction.chatMessageShow[0]).contains("【世】侠女:谁去集市"), Player.WAIT));
		p.until(GameChatScreen1.class);
	}

	/** Job 86: 插入表情 puts a face tag, 包裹 → 插 入 the item's place; the line sent carries the item. */
	@Test
	public void t3_faceAndItem_job86() throws Exception {
		ChatForm f = form();
		p.device.command("插入表情");
		p.until(FaceScreen.class);
		p.fire();
		assertTrue(shown() == f);
		assertEquals("<表情300>", f.chatm.getString());
		p.device.command("包裹");
		BagScreen bag = ReflectionHelpers.getField(p.until(SelfBagChatScreen.class), "bagitem");
		p.tap(Trader.cells(bag)[0]);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertTrue(shown() == f);
		assertEquals("<表情300>[0]", f.chatm.getString());
		int n = p.count(15);
		p.device.command("开心茶馆");
		assertEquals(Arrays.asList(-7, "<表情300><物品8001数量3>"), p.next(15, n).v);
		p.until(GameChatScreen1.class);
		p.digit(2);
		assertTrue(p.device.waitFor(() -> Player.text(GameFunction.chatMessageShow[1]).startsWith("【茶】侠女:\n"), Player.WAIT));
	}

	/** Job 84: 附近 → 路人乙 → 密 聊: the form sends to the player (cmd 15 {id, text}). */
	@Test
	public void t4_privateChat_job84() throws Exception {
		p.playerMenu(28011, 1);
		shown();
		p.device.type("明天见");
		int n = p.count(15);
		p.device.command("确定发送");
		assertEquals(Arrays.asList(28011, "明天见"), p.next(15, n).v);
		assertTrue(p.device.waitFor(() -> Player.text(GameFunction.chatMessageShow[2]).startsWith("〖密〗路人乙:明天见\n"), Player.WAIT));
	}

	/** Job 85: 社交, tab 私信: a name and a line, 确定: cmd 15 {-4, "/name text"}, the notice. */
	@Test
	public void t5_whisper_job85() throws Exception {
		TabFriendScreen friends = p.friends(2);
		assertEquals(2, friends.ts.getIndex());
		p.fill("小翠", "在吗");
		int n = p.count(15);
		p.left();
		assertEquals(Arrays.asList(-4, "/小翠 在吗"), p.next(15, n).v);
		p.until(GameScreen.class);
		assertTrue(p.device.waitFor(() -> Player.text(GameFunction.chatMessageShow[2]).startsWith("〖密〗小翠:在吗\n"), Player.WAIT));
		assertEquals("消息已经发出！", p.lastNotice());
	}

	/** Job 87: 聊天 → 私聊记录: a page of ten (131 {0, 10}); down past the last line asks the next page. */
	@Test
	public void t6_chatRecord_job87() throws Exception {
		p.left();
		p.digit(9);
		p.until(PublicMenuScreen.class);
		int n = p.count(131);
		p.digit(2);
		ShowMessageScreen page = ReflectionHelpers.getField(p.until(ChatRecordScreen.class), "sms");
		assertEquals(Arrays.asList(0, 10), p.next(131, n).v);
		assertTrue(p.device.waitFor(() -> page.getSize() == 10, Player.WAIT));
		assertTrue(Player.text(page.sm).startsWith("路人乙 09:01:早上好\n"));
		p.down(10);
		assertEquals(Arrays.asList(10, 10), p.next(131, n + 1).v);
		assertTrue(p.device.waitFor(() -> page.getSize() == 4, Player.WAIT));
		String lines = Player.text(page.sm);
		assertTrue(lines, lines.startsWith("路人乙 09:11:路上小心\n路人乙 09:12:晚上见\n侠女 ") && lines.endsWith(":明天见\n侠女 " + lines.split("\n")[3].substring(3, 8) + ":在吗\n"));
	}

	/** Job 103: the NPC 礼官: 获取魔力编号 and 等级汇报 send cmd 15 {-3, "gmb" / "gmr"}; the server's answers. */
	@Test
	public void t7_gmNumbers_job103() throws Exception {
		p.home();
		p.walkTo(6);
		p.fire();
		assertEquals("礼官", p.until(NpcMenulistScreen.class).title);
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList(-3, "gmb"), p.received(15).v);
		p.notice("侠女 的魔力编号：28001");
		int n = p.count(15);
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList(-3, "gmr"), p.next(15, n).v);
		p.notice("等级汇报：侠女 18级，已记录。");
	}

	/** 屏蔽 on a name in a chat line blocks that player under its name (17 {id, 5}). */
	@Test
	public void t8_blockFromChat() throws Exception {
		p.home();
		p.left();
		p.digit(9);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		p.until(GameChatScreen1.class);
		p.digit(1);
		p.device.run(500);
		TagItem name = null;
		for (Object line : GameFunction.chatMessageShow[0].messageVector)
			for (Control c : ((TagScreen) line).ti)
				if (c instanceof TagItem && "路人乙".equals(((TagItem) c).getText()))
					name = (TagItem) c;
		p.tap(name);
		p.until(PublicMenuScreen.class);
		p.digit(6);
		assertEquals(Arrays.asList(28011, (byte) 5), p.received(17).v);
		assertTrue(p.device.waitFor(() -> Friend.blackName.size == 1, Player.WAIT));
		assertEquals("路人乙", Friend.blackName.elements()[0][1]);
	}

	/** Job 102: 社交, tab 排行, its first row (99 {1}); the NPC 榜官's 排行榜, its fourth row (99 {4}). */
	@Test
	public void t9a_rankings_job102() throws Exception {
		TabFriendScreen friends = p.friends(4);
		assertEquals(4, friends.ts.getIndex());
		int n = p.count(99);
		p.fire();
		p.until(TaskAwokeListScreen.class);
		assertEquals(Arrays.asList((byte) 1), p.next(99, n).v);
		assertTrue(p.device.waitFor(() -> GameFunction.taskAwoke.size() == 2, Player.WAIT));
		assertEquals("1. 盟主 50000两", GameFunction.taskAwoke.elementAt(0));
		p.home();
		p.walkTo(18);
		p.fire();
		assertEquals("榜官", p.until(NpcMenulistScreen.class).title);
		p.down(2);
		p.fire();
		p.until(RankingListScreen.class);
		p.down(3);
		p.fire();
		p.until(TaskAwokeListScreen.class);
		assertEquals(Arrays.asList((byte) 4), p.next(99, n + 1).v);
		assertTrue(p.device.waitFor(() -> GameFunction.taskAwoke.size() == 1, Player.WAIT));
		assertEquals("1. 侠女 魅力120", GameFunction.taskAwoke.elementAt(0));
	}

	/** Job 105: 自身 → 人物 (187): the stats, the titles (使 用: 188 {id}, the role wears it) and the relations. */
	@Test
	public void t9b_profile_job105() throws Exception {
		p.home();
		p.left();
		p.digit(1);
		p.until(PublicMenuScreen.class);
		p.digit(1);
		TabMySelfScreen self = p.until(TabMySelfScreen.class);
		p.received(187);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(p.device.waitFor(() -> GameFunction.honorList.size() == 2, Player.WAIT));
		p.down(1);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList(2), p.received(188).v);
		assertTrue(p.device.waitFor(() -> "侠之大者".equals(Role.myself.title), Player.WAIT));
		p.until(TabMySelfScreen.class);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		ShowMessageScreen rel = ReflectionHelpers.getField(self, "sm");
		String lines = Player.text(rel.sm);
		assertTrue(lines, lines.contains("称号: 侠之大者\n配偶: 书生\n亲密: 路人乙\n师傅: 老王\n"));
		assertTrue(lines, lines.contains("公会: 青龙会\n职位: 帮众\n"));
	}
}
