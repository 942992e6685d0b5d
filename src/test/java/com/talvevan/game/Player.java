package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.Device;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.ui.screen.ChooseLineScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.LoginScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.RoleListScreen;
import com.talvevan.game.ui.screen.ServiceListScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.server.Req;
import com.talvevan.server.Server;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The steps a player takes from the title screen into the world, on the device stand-in against
 * the server stand-in (world: stubs/server/world.txt), for the job tests. Keys are Android key
 * codes; text goes into the game's native forms. Each step waits for the screen it leads to.
 */
public class Player {
	/** TitleScreen's entries in order (entry 0 is 快速进入 once a login is known). */
	static final List<String> TITLE = Arrays.asList("游客注册", "登陆游戏", "联网设置", "官方网址", "退出游戏");
	static final long WAIT = 30000;

	public final Server server;
	public final Device device;

	Player(Server server, Device device) {
		this.server = server;
		this.device = device;
	}

	/** Starts the server stand-in and the game, and waits for the title menu. */
	public static Player start() throws Exception {
		Server server = Server.start();
		Player p = new Player(server, Device.start());
		p.until(TitleScreen.class);
		return p;
	}

	public void stop() {
		server.stop();
	}

	/** Runs the game until the current screen is of this class. */
	public <T> T until(Class<T> screen) {
		assertTrue("waiting for " + screen.getSimpleName() + ", shown: " + GameMidlet.currentScreen,
				device.waitFor(() -> screen.isInstance(GameMidlet.currentScreen) && device.form() == null, WAIT));
		return screen.cast(GameMidlet.currentScreen);
	}

	/** Waits until the server has read a request with this command; returns the last one. */
	public Req received(int cmd) throws InterruptedException {
		Req r = server.game.await(cmd, WAIT);
		assertNotNull("the server got no request " + cmd, r);
		return r;
	}

	public void key(int androidKeyCode) {
		device.key(androidKeyCode);
		device.run(150);
	}

	/** Holds a key down (a walk) until cond holds, then lets it go; false if it never held. */
	public boolean hold(int androidKeyCode, BooleanSupplier cond) {
		device.press(androidKeyCode, true);
		boolean held = device.waitFor(cond, WAIT);
		device.press(androidKeyCode, false);
		device.run(100);
		return held;
	}

	public void fire() {
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	public void down(int times) {
		for (int i = 0; i < times; i++)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
	}

	public void up(int times) {
		for (int i = 0; i < times; i++)
			key(KeyEvent.KEYCODE_DPAD_UP);
	}

	/** The left soft key (confirm) and the right soft key (back). */
	public void left() {
		key(KeyEvent.KEYCODE_SOFT_LEFT);
	}

	public void right() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** A menu entry by its number key (1..9). */
	public void digit(int n) {
		key(KeyEvent.KEYCODE_0 + n);
	}

	/** On GameScreen, a hotkey: key 0 until the group (0..2) shows, then the slot's key (1..9). */
	public void hotkey(int group, int slot) throws ReflectiveOperationException {
		until(GameScreen.class);
		Field shown = GameScreen.class.getDeclaredField("hotkeyIndex");
		shown.setAccessible(true);
		for (int k = 0; k < 3 && shown.getByte(null) != group; k++)
			digit(0);
		digit(slot);
	}

	/** The title menu: the down key until the entry shows (the menu wraps), then fire. */
	public void title(String entry) throws ReflectiveOperationException {
		TitleScreen t = until(TitleScreen.class);
		Field shown = TitleScreen.class.getDeclaredField("m_Menu_Index");
		shown.setAccessible(true);
		int target = entry.equals("快速进入") ? 0 : TITLE.indexOf(entry);
		down((target - shown.getByte(t) + TITLE.size()) % TITLE.size());
		fire();
	}

	/** Fills the focused input field and the next ones (down key between them) through the native form. */
	public void fill(String... texts) {
		for (int i = 0; i < texts.length; i++) {
			if (i > 0)
				down(1);
			fire();
			assertTrue("no input form", device.waitFor(() -> device.form() != null, WAIT));
			device.type(texts[i]);
			device.command("确定");
			device.run(150);
		}
	}

	/** The message dialog the game shows, or null. */
	public String dialog() {
		return GameFunction.initerrormessgae ? GameFunction.ga.message.message : null;
	}

	/** 登陆游戏 on the title, then the account and password, then 登 陆: the server list follows. */
	public void login(String login, String password) throws ReflectiveOperationException {
		title("登陆游戏");
		until(LoginScreen.class);
		fill(login, password);
		left();
	}

	/** Picks a server of the list by name ([server] records), the focus being on the first row. */
	public void server(String name) {
		until(ServiceListScreen.class);
		int row = GameFunction.Urls[0] != null && GameFunction.Urls[0].length() > 0 ? 1 : 0;
		for (int k = 0; !name.equals(((String[]) GameFunction.serverList.elementAt(k))[0]); k++)
			row++;
		down(row);
		fire();
	}

	/** On the role list: the role's slot, then 进入游戏 (1) or 删除角色 (2). */
	public void role(String name, int action) {
		until(RoleListScreen.class);
		int slot = 0;
		while (!name.equals(((Object[]) GameFunction.roleList.elementAt(slot))[0]))
			slot++;
		down(slot);
		fire();
		until(PublicMenuScreen.class);
		digit(action);
	}

	/** Enters the world with a role: picks the first line when lines are offered, waits for the map. */
	public void enter(String role) {
		role(role, 1);
		device.waitFor(() -> GameMidlet.currentScreen instanceof ChooseLineScreen
				|| GameMidlet.currentScreen instanceof GameScreen, WAIT);
		if (GameMidlet.currentScreen instanceof ChooseLineScreen)
			fire();
		inWorld();
	}

	/** Waits until GameScreen shows a loaded map. */
	public GameScreen inWorld() {
		GameScreen g = until(GameScreen.class);
		assertTrue("no map", device.waitFor(() -> GameMap.mapinit && GameMap.map.mapId != 0, WAIT));
		device.run(300);
		return g;
	}

	/** From the title into the world: log in, pick the server, enter with the role. */
	public GameScreen play(String login, String password, String server, String role) throws ReflectiveOperationException {
		login(login, password);
		server(server);
		enter(role);
		assertEquals(GameFunction.secenId, GameMap.map.mapId);
		return (GameScreen) GameMidlet.currentScreen;
	}
}
