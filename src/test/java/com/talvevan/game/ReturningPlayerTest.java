package com.talvevan.game;

import static com.talvevan.game.Player.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.ChooseLineScreen;
import com.talvevan.game.ui.screen.GameHelpScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.LoginScreen;
import com.talvevan.game.ui.screen.OffLineExpScreen;
import com.talvevan.game.ui.screen.RoleListScreen;
import com.talvevan.game.ui.screen.ServiceListScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.server.Req;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * A player with roles (player1 of the world file), in order: the official site, log in, the line
 * choice, the world, quick entry, deleting a role, offline experience, leaving from the title.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReturningPlayerTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Job 10: 官方网址 shows the site and its link (which calls MIDlet.update); back to the title. */
	@Test
	public void t1_officialSite_job10() throws Exception {
		p = Player.start();
		p.title("官方网址");
		GameHelpScreen help = p.until(GameHelpScreen.class);
		assertEquals("官方网址", help.title);
		p.fire();
		p.device.run(300);
		assertTrue(GameMidlet.currentScreen instanceof GameHelpScreen);
		p.right();
		p.until(TitleScreen.class);
	}

	/** Job 3: a wrong password gets the centre's message; the right one leads to the server list. */
	@Test
	public void t2_login_job3() throws Exception {
		p.title("登陆游戏");
		p.until(LoginScreen.class);
		p.fill("player1", "bad");
		p.left();
		p.notice("账号或密码错误");
		p.fill("111111");
		p.left();
		p.until(ServiceListScreen.class);
		Req login = p.received(9);
		assertTrue(login.center);
		assertEquals(Arrays.asList("player1", "111111"), login.v);
	}

	/** Job 6: 二区 (HTTP), a role, 进入游戏 (112): the lines are offered (push 122), 122 picks one. */
	@Test
	public void t3_lineChoice_job6() throws Exception {
		p.server("二区");
		p.role("剑侠", 1);
		assertEquals(Arrays.asList(20001, (byte) 1), p.received(112).v);
		p.until(ChooseLineScreen.class);
		assertEquals(2, GameFunction.lineList.size());
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList(2), p.received(122).v);
		assertTrue(Methods.httpConnector instanceof HttpConnector1);
	}

	/** Job 7: reply 87 and push 23: GameScreen shows the map, the role, the hotkey bar, the joystick. */
	@Test
	public void t4_enterWorld_job7() throws Exception {
		GameScreen game = p.inWorld();
		for (int cmd : new int[] { 19, 28, 41, 107, 116, 88, 21 })
			p.received(cmd);
		assertEquals(1, GameFunction.secenId);
		assertEquals("新手村", GameMap.map.secenName);
		assertEquals(14 * 2, GameRole.myselfus.i);
		assertEquals(12 * 2, GameRole.myselfus.j);
		assertTrue(p.device.waitFor(() -> "剑侠".equals(Role.myself.username), Player.WAIT));
		assertNotNull(GameScreen.rs);
		Bitmap f = p.device.frame();
		assertTrue("the role's figure", has(f, 0x2962ff, 0, 0, 480, 320));
		assertTrue("grass tiles", has(f, 0x4e9a2e, 0, 0, 480, 320));
		assertTrue("the hotkey bar", has(f, 0x263c78, 0, 280, 480, 40));
		assertTrue(GameMidlet.currentScreen == game);
	}

	/** Job 4: back to the title (退出 → 登录界面); 快速进入 logs in with the saved login and role id. */
	@Test
	public void t5_quickEntry_job4() throws Exception {
		p.right();
		p.digit(9);
		p.digit(1);
		p.until(TitleScreen.class);
		assertEquals("player1", Methods.readString(Player.record(1)));
		p.title("快速进入");
		p.until(RoleListScreen.class);
		assertEquals(Arrays.asList("player1", "111111"), p.received(9).v);
		assertEquals(20001, p.received(1).i(2));
		assertEquals(3, GameFunction.roleList.size());
	}

	/** Job 8: 删除角色, confirmed: 112 with 2; the role list comes back without the role. */
	@Test
	public void t6_deleteRole_job8() throws Exception {
		p.role("刀客", 2);
		p.notice("你真的要删除该角色吗?");
		assertTrue(p.device.waitFor(() -> GameFunction.roleList.size() == 2, Player.WAIT));
		assertEquals(Arrays.asList(20003, (byte) 2), p.received(112).v);
		p.until(RoleListScreen.class);
		assertEquals("月影", ((Object[]) GameFunction.roleList.elementAt(1))[0]);
	}

	/**
	 * Job 12: entering with 月影, push 200 offers offline experience; 领 取 claims the chosen one (201).
	 * As in job 7, the world then has this second role's own name and level, not 剑侠's.
	 */
	@Test
	public void t7_offlineExp_job12() throws Exception {
		p.role("月影", 1);
		p.until(ChooseLineScreen.class);
		p.fire();
		p.until(OffLineExpScreen.class);
		assertEquals(2, GameFunction.lxexp.size());
		p.down(1);
		p.fire();
		p.left();
		assertEquals(Arrays.asList(3000, (byte) 1), p.received(201).v);
		assertTrue(p.device.waitFor(() -> Role.myself.exp == 6000, Player.WAIT));
		p.right();
		p.until(GameScreen.class);
		assertTrue(p.device.waitFor(() -> "月影".equals(Role.myself.username) && Role.myself.prop != null
				&& Role.myself.prop.level == 20, Player.WAIT));
	}

	/** Job 11, from the title: 退出游戏 shows ExitScreen; 确 定 stops and opens the portal page with the version sent at login. */
	@Test
	public void t8_exitFromTitle_job11() throws Exception {
		p.exit();
		// the page opens through the instrumentation of the test that started the game
		ShadowInstrumentation started = Shadow.extract(ReflectionHelpers.getField(p.device.activity(), "mInstrumentation"));
		assertTrue(p.device.waitFor(() -> ReflectionHelpers.callInstanceMethod(started, "peekNextStartedActivity") != null,
				Player.WAIT));
		Intent web = ReflectionHelpers.callInstanceMethod(started, "getNextStartedActivity");
		String sent = p.received(1).s(3);
		assertEquals("http://wap.portal.example/?username=player1&version=" + sent.substring(2), web.getDataString());
	}
}
