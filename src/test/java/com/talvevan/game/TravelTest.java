package com.talvevan.game;

import static com.talvevan.game.Player.tx;
import static com.talvevan.game.Player.ty;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Mineral;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.FindPathScreen;
import com.talvevan.game.ui.screen.FlyListScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.HelpNoviceListScreen;
import com.talvevan.game.ui.screen.MyTaskListScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SelfBagScreen;
import com.talvevan.game.ui.screen.SelfGoodsScreen;
import com.talvevan.game.ui.screen.TaskInfoScreen;
import com.talvevan.game.ui.screen.TeamListScreen;
import com.talvevan.game.ui.screen.WorldMapScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * A traveller (account traveler of the world file) over HTTP, in order: gathering on the first
 * map, path-finding there, through the portal to 清泉平原 and back, the return-to-city and
 * cross-map items (to the team leader), following him, the world map, the walk link of a task to
 * 荆棘之路, the special map of its NPC, flying back to 清泉平原 and the ferry to the first map.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TravelTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Waits for the map with this id, its name shown by GameScreen. */
	static void onMap(int id, String name) {
		assertTrue("map " + id, p.device.waitFor(() -> GameMap.map.mapId == id, Player.WAIT));
		p.until(GameScreen.class);
		p.inWorld();
		assertEquals(name, GameMap.map.secenName);
	}

	/** The hotkey 寻路, then a row of its list: the map's NPCs, its monster kinds, its portals. */
	static void findPath(int row) throws ReflectiveOperationException {
		p.hotkey(0, 9);
		p.until(FindPathScreen.class);
		p.down(row);
		p.fire();
	}

	static int npcRow(String name) {
		for (int k = 0;; k++)
			if (((Npc) Map.npcs.elementAt(k)).name.equals(name))
				return k;
	}

	/** The top-left corner of a region's cell on the world map. */
	static int[] cell(WorldMapScreen w, int row, int col) {
		int left = ReflectionHelpers.callInstanceMethod(w, "left");
		int top = ReflectionHelpers.callInstanceMethod(w, "top");
		int pitchX = ReflectionHelpers.callInstanceMethod(w, "pitchX");
		int pitchY = ReflectionHelpers.callInstanceMethod(w, "pitchY");
		return new int[] { left + col * pitchX, top + row * pitchY };
	}

	/** Job 27: on the mineral, the hotkey 采集 sends 71; reply 69 hides the mineral. */
	@Test
	public void t0_gather_job27() throws Exception {
		p = Player.start();
		p.play("traveler", "222222", "二区", "行者");
		Mineral m = (Mineral) Map.minerals.elementAt(0);
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> tx() == m.i));
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_DOWN, () -> ty() == m.j));
		assertFalse(m.noshow);
		p.hotkey(0, 5);
		assertEquals(Arrays.asList((short) 1), p.received(71).v);
		assertTrue(p.device.waitFor(() -> m.noshow, Player.WAIT));
	}

	/** Job 15: 寻路 to 村长 (his menu opens on arrival), to the wolves (a key stops it), to 复活点. */
	@Test
	public void t1_findPath_job15() throws Exception {
		findPath(npcRow("村长"));
		p.until(HelpNoviceListScreen.class);
		assertEquals("村长", Map.npcTest(GameRole.myselfus.i, GameRole.myselfus.j).name);
		p.right();
		p.right();
		p.until(GameScreen.class);
		findPath(Map.npcs.size() + Arrays.asList(Monster.names).indexOf("野狼"));
		p.until(GameScreen.class);
		int w = GameMap.map.width * Map.division_I, last = (Integer) GameRole.myselfus.paths.lastElement();
		assertEquals(Arrays.asList(22, 13), Arrays.asList(last % w / 2, last / w / 2));
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(GameRole.myselfus.paths.isEmpty());
		findPath(Map.npcs.size() + Monster.names.length);
		p.until(GameScreen.class);
		assertTrue(p.device.waitFor(() -> GameRole.myselfus.paths.isEmpty() && tx() == 15 && ty() == 12, Player.WAIT));
		assertEquals(0, p.count(64));
	}

	/** Job 17: walking into the portal (23) leads to 清泉平原 (81 fetches 荆棘之路); back again (68). */
	@Test
	public void t2_portal_job17() throws Exception {
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_UP, () -> ty() == 10));
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameMap.map.mapId == 2));
		assertEquals(Arrays.asList((short) 2, (byte) 0), p.received(23).v.subList(0, 2));
		onMap(2, "清泉平原");
		assertEquals(Arrays.asList((byte) 1, (short) 3), p.received(81).v);
		assertEquals(Arrays.asList(4, 7), Arrays.asList(tx(), ty()));
		// the map is cached: the game shows it before the server has read the new 23
		int n = p.count(23);
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> GameMap.map.mapId == 1));
		assertEquals(Arrays.asList((short) 1, (byte) 0), p.next(23, n).v.subList(0, 2));
		onMap(1, "新手村");
		assertEquals(Arrays.asList(15, 12), Arrays.asList(tx(), ty()));
		// the mineral gathered before is hidden again (push 68)
		assertTrue(p.device.waitFor(() -> ((Mineral) Map.minerals.elementAt(0)).noshow, Player.WAIT));
	}

	/**
	 * Job 21: 包裹 → 回城卷 → 使用 (80) goes to 雷鸣城, where a second one is refused; 传送符 (82)
	 * goes to the team leader's map, following him.
	 */
	@Test
	public void t3_items_job21() throws Exception {
		p.hotkey(1, 9);
		p.until(SelfBagScreen.class);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertEquals(Arrays.asList(7002), p.received(80).v);
		assertTrue(p.device.waitFor(() -> GameMap.map.mapId == 5005, Player.WAIT));
		p.fire();
		p.digit(1);
		p.notice("已经在主城，无法传送");
		assertEquals(1, p.count(80));
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		p.fire();
		p.digit(1);
		assertEquals(7003, p.received(82).i(0));
		p.right();
		onMap(2, "清泉平原");
		assertTrue(GameRole.myselfus.isFollow);
		assertTrue("at the leader", p.device.waitFor(() -> tx() == 10 && ty() == 11, Player.WAIT));
	}

	/** Job 23: a direction key stops following (66); 队伍 → 【跟随队长】 follows again (66). */
	@Test
	public void t4_follow_job23() throws Exception {
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_DOWN, () -> ty() == 13));
		assertEquals(Arrays.asList(false), p.received(66).v);
		assertFalse(GameRole.myselfus.isFollow);
		p.left();
		p.digit(6);
		p.until(TeamListScreen.class);
		p.down(1);
		p.fire();
		p.until(GameScreen.class);
		assertTrue(p.device.waitFor(() -> p.count(66) == 2, Player.WAIT));
		assertEquals(Arrays.asList(true), p.received(66).v);
		assertTrue(GameRole.myselfus.isFollow);
		assertTrue("back at the leader", p.device.waitFor(() -> tx() == 10 && ty() == 11, Player.WAIT));
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> tx() == 9));
		assertEquals(3, p.count(66));
		assertFalse(GameRole.myselfus.isFollow);
	}

	/** Job 18: the hotkey 地图 and 区域 → 地图 show the world map, 清泉平原 marked; the cursor moves. */
	@Test
	public void t5_worldMap_job18() throws Exception {
		p.hotkey(2, 8);
		for (int k = 0; k < 2; k++) {
			WorldMapScreen w = p.until(WorldMapScreen.class);
			assertEquals("清泉平原", w.title);
			p.device.run(300);
			int[] c = cell(w, 2, 1);
			assertEquals("the current region's icon", 0xffee58, p.device.frame().getPixel(c[0] + 19, c[1] + 15) & 0xffffff);
			p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
			assertEquals("荆棘之路", w.title);
			p.right();
			p.until(GameScreen.class);
			// then through the menus: 区域 → 地图
			if (k == 0) {
				p.right();
				p.digit(6);
				p.digit(2);
			}
		}
	}

	/** The world map scrolled down to its last row draws no region over its title bar. */
	@Test
	public void t5_worldMapScrolled() throws Exception {
		p.hotkey(2, 8);
		WorldMapScreen w = p.until(WorldMapScreen.class);
		for (int k = 0; k < 4; k++)
			p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		p.down(6);
		assertEquals("破空平原", w.title);
		p.device.run(300);
		Bitmap f = p.device.frame();
		assertTrue("the first row is scrolled above the body", cell(w, 0, 1)[1] < w.body.y);
		for (int y = 0; y < w.body.y; y++)
			for (int x = 0; x < f.getWidth(); x++)
				assertFalse("a region icon over the title bar", (f.getPixel(x, y) & 0xffffff) == 0x7cb342);
		p.right();
		p.until(GameScreen.class);
	}

	/** Job 16: the task's walk link leads through the portal to 荆棘之路 and on to the 使者 there. */
	@Test
	public void t6_walkLink_job16() throws Exception {
		int n = p.count(23);
		p.hotkey(0, 3);
		p.until(MyTaskListScreen.class);
		p.down(1);
		p.fire();
		p.until(TaskInfoScreen.class);
		p.down(1);
		p.fire();
		assertArrayEquals(new int[] { 3, 10, 6 }, GameMap.aimPath);
		assertTrue(p.device.waitFor(() -> GameMap.map.mapId == 3, Player.WAIT));
		assertEquals(3, p.next(23, n).i(0));
		// on the next map the walk goes on to the 使者, whose menu opens
		p.until(NpcMenulistScreen.class);
		assertEquals(Arrays.asList(10, 6), Arrays.asList(tx(), ty()));
		assertEquals(0, GameMap.aimPath[0]);
	}

	/** Job 22: fire next to the 使者, 进入烈火焚场 sends 82 with -2: the special map follows. */
	@Test
	public void t7_specialMap_job22() throws Exception {
		p.right();
		p.until(GameScreen.class);
		p.fire();
		NpcMenulistScreen menu = p.until(NpcMenulistScreen.class);
		assertEquals("使者", menu.title);
		p.fire();
		assertEquals(-2, p.received(82).i(0));
		assertTrue(p.device.waitFor(() -> GameMap.map.mapId == 4, Player.WAIT));
		p.right();
		onMap(4, "烈火焚场");
	}

	/**
	 * Job 19: 道具 → 飞行符 → 打开 shows the world map for flying: 雷鸣城 is too far from here,
	 * 清泉平原 (a tap on it, then another) is reached by 23.
	 */
	@Test
	public void t8_fly_job19() throws Exception {
		p.hotkey(1, 7);
		p.until(SelfGoodsScreen.class);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		WorldMapScreen w = p.until(WorldMapScreen.class);
		assertTrue(GameFunction.ishasFlyItem);
		p.down(1);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("雷鸣城", w.title);
		p.fire();
		p.notice("目标太远，请自己行走！");
		int sent = p.count(23);
		int[] c = cell(w, 2, 1);
		p.tap(c[0] + 19, c[1] + 15);
		p.device.run(150);
		assertEquals("清泉平原", w.title);
		assertEquals(sent, p.count(23));
		c = cell(w, 2, 1);
		p.tap(c[0] + 19, c[1] + 15);
		onMap(2, "清泉平原");
		assertEquals(Arrays.asList((short) 2, (byte) 0), p.received(23).v.subList(0, 2));
		assertFalse(GameFunction.ishasFlyItem);
	}

	/** Job 20: the 船夫's 搭乘列表 (53): 雷鸣城 costs too much; 新手村 is reached by 60, fare paid. */
	@Test
	public void t9_ferry_job20() throws Exception {
		findPath(npcRow("船夫"));
		p.until(NpcMenulistScreen.class);
		p.fire();
		p.until(FlyListScreen.class);
		assertEquals(Arrays.asList((short) 21), p.received(53).v);
		assertTrue(p.device.waitFor(() -> ((Npc) p.until(FlyListScreen.class).ob).serverList.size() == 3, Player.WAIT));
		p.down(2);
		p.fire();
		p.notice("钱不够,无法传送");
		assertEquals(0, p.count(60));
		p.up(2);
		p.fire();
		assertEquals(Arrays.asList((short) 21, (short) 1), p.received(60).v.subList(0, 2));
		onMap(1, "新手村");
		assertTrue(p.device.waitFor(() -> Role.money == 2950, Player.WAIT));
	}
}
