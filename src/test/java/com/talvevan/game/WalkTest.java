package com.talvevan.game;

import static com.talvevan.game.Player.has;
import static com.talvevan.game.Player.tx;
import static com.talvevan.game.Player.ty;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.NearListScreen;
import com.talvevan.game.ui.screen.OtherPetInfoScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.RoleInfoScreen;
import com.talvevan.game.ui.screen.SystemSetScreen;
import com.talvevan.server.Req;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * A traveller (account traveler of the world file) on the first map, in order: walking with the
 * keys, the stick and the hotkey arrows; tap-to-walk; 脱离卡死; the nearby players and their menu;
 * looking at another player and his pet; the name display; the small map.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WalkTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Waits for the poll (0) that reports this tile. */
	static void polled(int x, int y) {
		assertTrue("no poll from " + x + "," + y, p.device.waitFor(() -> {
			List<Req> polls = p.sent(0);
			Req r = polls.isEmpty() ? null : polls.get(polls.size() - 1);
			return r != null && r.i(0) == x && r.i(1) == y;
		}, Player.WAIT));
	}

	/** Job 13: the arrow keys, the stick and the hotkey 向左 walk; the poll reports the tile, 路人甲 appears. */
	@Test
	public void t1_walk_job13() throws Exception {
		p = Player.start();
		p.play("traveler", "222222", "一区", "行者");
		assertEquals(Arrays.asList(14, 12), Arrays.asList(tx(), ty()));
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> tx() == 16));
		// the stick: held below its centre, the role walks down until it is let go
		int x = GameScreen.cx, y = GameScreen.cy + GameScreen.cr * 2 / 3;
		p.device.touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(p.device.waitFor(() -> ty() == 13, Player.WAIT));
		p.device.touch(MotionEvent.ACTION_UP, x, y);
		// key 4 is the hotkey 向左 of the first group
		assertTrue(p.hold(KeyEvent.KEYCODE_4, () -> tx() == 15));
		p.device.run(500);
		assertEquals(Arrays.asList(15, 13), Arrays.asList(tx(), ty()));
		polled(15, 13);
		// the poll's reply brings 路人甲; his name comes through 22
		assertTrue(p.device.waitFor(() -> GameWorld.nearUser.indexOf(GameRole.getNearUserStep(20009)) >= 0,
				Player.WAIT));
		assertTrue(p.received(22).v.contains(20009));
		assertEquals("路人甲", Role.getUserInfomation(20009).username);
		GameRole other = GameRole.getNearUserStep(20009);
		int sx = other.x - GameWorld.cameraX, sy = other.y - GameWorld.cameraY;
		assertTrue("路人甲's figure", has(p.device.frame(), 0xaa00ff, sx - 8, sy - 40, 16, 40));
	}

	/** Job 14: a tap on the map walks there. */
	@Test
	public void t2_tapToWalk_job14() throws Exception {
		p.tap(18 * 24 + 12 - GameWorld.cameraX, 14 * 24 + 12 - GameWorld.cameraY);
		assertTrue(p.device.waitFor(() -> tx() == 18 && ty() == 14, Player.WAIT));
		polled(18, 14);
	}

	/** Job 24: 系统 → 脱离卡死 puts the role on the map's arrival point; the next poll reports it. */
	@Test
	public void t3_unstick_job24() throws Exception {
		p.right();
		p.digit(4);
		p.until(PublicMenuScreen.class);
		p.digit(3);
		p.until(GameScreen.class);
		assertEquals(Arrays.asList(15, 12), Arrays.asList(tx(), ty()));
		polled(15, 12);
	}

	/** Job 25: the hotkey 附近 lists the nearby players; choosing one opens the player menu. */
	@Test
	public void t4_nearList_job25() throws Exception {
		p.hotkey(0, 7);
		NearListScreen near = p.until(NearListScreen.class);
		assertArrayEquals(new String[] { "路人甲(Lv8)" }, ReflectionHelpers.callInstanceMethod(near, "returnName"));
		p.fire();
		PublicMenuScreen menu = p.until(PublicMenuScreen.class);
		assertEquals(20009, ((Integer) ReflectionHelpers.getField(menu, "ob")).intValue());
		assertEquals("查 看", ((String[]) ReflectionHelpers.getField(menu, "list"))[1]);
	}

	/** Job 29: 查看 → 人物 shows 路人甲 (21, and 45 for his sword); 宠物 shows his pet (203). */
	@Test
	public void t5_lookAtPlayer_job29() throws Exception {
		p.digit(2);
		p.digit(1);
		RoleInfoScreen info = p.until(RoleInfoScreen.class);
		assertEquals(Arrays.asList(20009), p.received(21).v);
		assertEquals(Arrays.asList(7011), p.received(45).v);
		assertTrue(p.device.waitFor(() -> Role.getUserInfomation(20009).prop.level == 8, Player.WAIT));
		assertEquals("路人甲", info.title);
		p.right();
		p.digit(2);
		OtherPetInfoScreen pet = p.until(OtherPetInfoScreen.class);
		assertEquals(Arrays.asList(20009), p.received(203).v);
		assertTrue(p.device.waitFor(() -> "小白".equals(pet.title), Player.WAIT));
		assertEquals(6, GameFunction.petItem.level);
		p.home();
	}

	/** Job 26: the hotkey 画质 shows names and titles, then guilds, then nothing (nor the map line). */
	@Test
	public void t6_names_job26() throws Exception {
		int sx = GameRole.myselfus.x - GameWorld.cameraX, sy = GameRole.myselfus.y - GameWorld.cameraY;
		assertEquals(0, GameFunction.isShowName);
		assertTrue("the role's name", has(p.device.frame(), 0xffffff, sx - 20, sy - 80, 40, 40));
		p.hotkey(2, 2);
		assertEquals(1, GameFunction.isShowName);
		p.device.run(300);
		assertFalse("the role's name", has(p.device.frame(), 0xffffff, sx - 20, sy - 80, 40, 40));
		assertTrue("the map line", has(p.device.frame(), 0xff66cc, 240, 0, 240, 100));
		p.digit(2);
		assertEquals(2, GameFunction.isShowName);
		p.device.run(300);
		assertFalse("the map line", has(p.device.frame(), 0xff66cc, 240, 0, 240, 100));
		p.digit(2);
		assertEquals(0, GameFunction.isShowName);
	}

	/** Job 28: 系统 → 设置 → 区域小地图 turns the small map off (88 on leaving) and on again. */
	@Test
	public void t7_smallMap_job28() throws Exception {
		assertTrue(GameFunction.setSystem[10]);
		assertTrue("the small map's own dot", has(p.device.frame(), 0xffff00, 416, 0, 64, 64));
		for (boolean on : new boolean[] { false, true }) {
			p.right();
			p.digit(4);
			p.digit(1);
			p.until(SystemSetScreen.class);
			p.down(10);
			p.fire();
			assertEquals(on, GameFunction.setSystem[10]);
			int sent = p.count(88);
			p.home();
			assertTrue(p.device.waitFor(() -> p.count(88) == sent + 1, Player.WAIT));
			p.device.run(300);
			assertEquals(on, has(p.device.frame(), 0xffff00, 416, 0, 64, 64));
		}
	}
}
