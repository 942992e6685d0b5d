package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.SocketConnector;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.screen.CreateRoleScreen;
import com.talvevan.game.ui.screen.ExitScreen;
import com.talvevan.game.ui.screen.RegisterScreen;
import com.talvevan.game.ui.screen.RoleListScreen;
import com.talvevan.game.ui.screen.ServiceListScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.server.Req;
import com.talvevan.server.World;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** A new player, in order: boot, register, the server list, a new role, leaving the game. */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewPlayerTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Job 1: the logo stages load, command 150 fills the server list, the title menu follows. */
	@Test
	public void t1_boot_job1() throws Exception {
		p = Player.start();
		assertTrue(p.received(150).center);
		assertEquals("一区", ((String[]) GameFunction.serverList.elementAt(0))[0]);
		assertEquals("二区", ((String[]) GameFunction.serverList.elementAt(1))[0]);
		Field menu = TitleScreen.class.getDeclaredField("menu1");
		menu.setAccessible(true);
		assertEquals("游客注册", ((LabelItem) menu.get(GameMidlet.currentScreen)).getString());
		assertEquals(null, p.dialog());
		assertTrue("a message is queued", Methods.messageVector.isEmpty());
	}

	/** Job 2: 游客注册; the game sends nothing while a field is empty, then registers (10). */
	@Test
	public void t2_register_job2() throws Exception {
		p.title("游客注册");
		p.until(RegisterScreen.class);
		p.fill("newbie");
		p.left();
		p.device.run(1000);
		assertTrue(GameMidlet.currentScreen instanceof RegisterScreen);
		assertEquals(0, p.count(10));
		p.down(1);
		p.fill("pw1234", "13900000000");
		p.left();
		p.until(ServiceListScreen.class);
		Req r = p.received(10);
		assertTrue(r.center);
		assertEquals(Arrays.asList("newbie", "pw1234", "13900000000"), r.v);
	}

	/** Job 5: refresh the list (150 again), then pick 一区: the socket handshake (90), then 1. */
	@Test
	public void t3_serverList_job5() throws Exception {
		p.down(2);
		p.fire();
		assertTrue(p.device.waitFor(() -> p.count(150) == 2, Player.WAIT));
		p.device.run(500);
		assertEquals(2, GameFunction.serverList.size());
		p.up(2);
		p.server("一区");
		p.until(RoleListScreen.class);
		p.received(90);
		Req login = p.received(1);
		assertEquals(Arrays.asList("newbie", "pw1234", 0), login.v.subList(0, 3));
		assertTrue(Methods.httpConnector instanceof SocketConnector);
		assertEquals(0, GameFunction.roleList.size());
	}

	/** Job 9: an empty slot, the second figure, a typed name, 创 建: 87 and the new role on the map. */
	@Test
	public void t4_createRole_job9() throws Exception {
		p.fire();
		p.until(CreateRoleScreen.class);
		p.down(1);
		p.fire();
		p.down(1);
		p.fill("新人");
		p.left();
		p.inWorld();
		assertEquals(Arrays.asList("新人", (byte) 1, (byte) 1), p.received(87).v);
		World.Rec made = p.server.game.w.find("role", "name", "新人");
		assertEquals(made.i("id"), Role.myself.userid);
		assertEquals(1, Role.myself.image);
		assertTrue(p.device.waitFor(() -> "新人".equals(Role.myself.username), Player.WAIT));
		assertEquals("新手村", com.talvevan.game.render.GameMap.map.secenName);
	}

	/** Job 11, from the game: 退出 → 退出游戏 sends 2; its reply shows ExitScreen, 退 出 stops. */
	@Test
	public void t5_exitFromGame_job11() throws Exception {
		p.right();
		p.digit(9);
		p.digit(2);
		p.received(2);
		p.until(ExitScreen.class);
		p.right();
		assertTrue(p.device.waitFor(() -> MyCanvas.stoped, Player.WAIT));
	}
}
