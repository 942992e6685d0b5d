package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.talvevan.device.Device;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.TagItem;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.ChooseLineScreen;
import com.talvevan.game.ui.screen.ExitScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.HotkeyScreen;
import com.talvevan.game.ui.screen.LoginScreen;
import com.talvevan.game.ui.screen.NearListScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.RoleListScreen;
import com.talvevan.game.ui.screen.ServiceListScreen;
import com.talvevan.game.ui.screen.TabFriendScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.server.Req;
import com.talvevan.server.Server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

/**
 * The steps a player takes from the title screen into the world and the steps the job tests share
 * there, on the device stand-in against the server stand-in (world: stubs/server/world.txt), with
 * what they look at: the requests the server read, the game's messages, the frame. Keys are Android
 * key codes; text goes into the game's native forms. Each step waits for the screen it leads to.
 */
public class Player {
	/** TitleScreen's entries in order (entry 0 is 快速进入 once a login is known). */
	static final List<String> TITLE = Arrays.asList("游客注册", "登陆游戏", "联网设置", "官方网址", "退出游戏");
	static final long WAIT = 30000;

	public final Server server;
	public final Device device;
	/** The game's scrolling notices (GameFunction.messageVector) as they are added: the frames soon take them off. */
	public final List<String> notices = new CopyOnWriteArrayList<>();

	Player(Server server, Device device) {
		this.server = server;
		this.device = device;
		GameFunction.messageVector = new Vector<Object>() {
			@Override
			public synchronized void addElement(Object notice) {
				notices.add((String) ((Object[]) notice)[0]);
				super.addElement(notice);
			}
		};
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

	/** The requests with this command the server has read so far, in order. */
	public List<Req> sent(int cmd) {
		synchronized (server.game) {
			return server.game.received.stream().filter(r -> r.cmd == cmd).toList();
		}
	}

	/** The number of requests with this command the server has read. */
	public int count(int cmd) {
		return sent(cmd).size();
	}

	/** Waits for a request with this command after the first n of them; returns it. */
	public Req next(int cmd, int n) {
		assertTrue("no new request " + cmd, device.waitFor(() -> count(cmd) > n, WAIT));
		return sent(cmd).get(n);
	}

	/** A key press, once the game's wait sign is gone (the game ignores keys while it shows). */
	public void key(int androidKeyCode) {
		waitSign();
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

	/** On HK 快捷 (HotkeyScreen): 设置 of 1键, 技能 on the set screen of this class; back to the world. */
	public void hotkeySkill(Class<?> setScreen) {
		down(3);
		fire();
		until(setScreen);
		for (int k = 0; k < 15; k++)
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		fire();
		until(HotkeyScreen.class);
		right();
		until(GameScreen.class);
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

	/** From the world: 退出 → 登录界面, then 退出游戏 on the title and 确 定: the game stops. */
	public void exit() throws ReflectiveOperationException {
		right();
		digit(9);
		digit(1);
		title("退出游戏");
		until(ExitScreen.class);
		left();
		assertTrue("the game goes on", device.waitFor(() -> MyCanvas.stoped, WAIT));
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

	/** The last scrolling notice the game added. */
	public String lastNotice() {
		return notices.isEmpty() ? null : notices.get(notices.size() - 1);
	}

	/** The message dialog the game shows, or null. */
	public String dialog() {
		return GameFunction.initerrormessage ? GameFunction.ga.message.message : null;
	}

	/** Waits for the game's message dialog and dismisses it (left soft key); returns its text. */
	public String notice() {
		assertTrue("no message", device.waitFor(() -> dialog() != null, WAIT));
		String m = dialog();
		left();
		return m;
	}

	/** As notice(), for a message that starts with this text. */
	public void notice(String start) {
		String m = notice();
		assertTrue(m, m.startsWith(start));
	}

	/** The back key until the world shows again, with no message over it. */
	public void home() {
		for (int k = 0; k < 6 && !(GameMidlet.currentScreen instanceof GameScreen && dialog() == null); k++)
			right();
		until(GameScreen.class);
	}

	/** A tap in the middle of a control. */
	public void tap(Control c) {
		tap(c.x + c.w / 2, c.y + c.h / 2);
		device.run(150);
	}

	/** A tap, once the game's wait sign is gone (the game ignores touches while it shows). */
	public void tap(int x, int y) {
		waitSign();
		device.tap(x, y);
	}

	void waitSign() {
		assertTrue("the wait sign stays", device.waitFor(() -> !Methods.waitStart, WAIT));
	}

	/** The role's tile. */
	static int tx() {
		return GameRole.myselfus.i / 2;
	}

	static int ty() {
		return GameRole.myselfus.j / 2;
	}

	/** Walks left or right with the arrow keys until the role stands in tile column x. */
	public void walkTo(int x) {
		while (tx() != x) {
			int key = tx() < x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			assertTrue("walking to column " + x, hold(key, () -> GameRole.myselfus.aimI == 2 * x));
			device.waitFor(() -> GameRole.myselfus.i == GameRole.myselfus.aimI
					&& GameRole.myselfus.x == 12 * GameRole.myselfus.aimI, WAIT);
		}
	}

	/** From the world: 附近 in the left menu, the nearby player with this id, then an entry of his menu. */
	public void playerMenu(int id, int entry) {
		home();
		int[] k = { -1 };
		assertTrue("player " + id + " nearby", device.waitFor(() -> {
			for (k[0] = GameWorld.tempNearUser.size() - 1; k[0] >= 0; k[0]--)
				if (((GameRole) GameWorld.tempNearUser.elementAt(k[0])).id == id)
					return true;
			return false;
		}, WAIT));
		left();
		digit(8);
		until(NearListScreen.class);
		down(k[0]);
		fire();
		until(PublicMenuScreen.class);
		digit(entry);
	}

	/** From the world: 社交 in the left menu, on this tab. */
	public TabFriendScreen friends(int tab) {
		home();
		left();
		digit(5);
		TabFriendScreen f = until(TabFriendScreen.class);
		for (int i = 0; i < tab; i++)
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		device.run(300);
		return f;
	}

	/** Whether the battle view is up (push 4) and not ending. */
	static boolean inFight() {
		return MyCanvas.m_GameStates == 5 && MyCanvas.m_GameFlag != 3;
	}

	/** Whether some pixel of the area of the frame has this colour. */
	static boolean has(Bitmap f, int rgb, int x, int y, int w, int h) {
		for (int j = Math.max(0, y); j < Math.min(f.getHeight(), y + h); j++)
			for (int i = Math.max(0, x); i < Math.min(f.getWidth(), x + w); i++)
				if ((f.getPixel(i, j) & 0xffffff) == rgb)
					return true;
		return false;
	}

	/** The lines of a message list as shown: the text of each line's items, one a line. */
	static String text(ShowMessage show) {
		StringBuilder b = new StringBuilder();
		for (Object line : show.messageVector) {
			for (Control c : ((TagScreen) line).ti)
				b.append(c instanceof LabelItem ? ((LabelItem) c).string : c instanceof TagItem ? ((TagItem) c).getText() : "");
			b.append('\n');
		}
		return b.toString();
	}

	/** A record of the game's record store. */
	static DataInputStream record(int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(GameRms.name, false);
		byte[] b = rs.getRecord(id);
		rs.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(b));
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
