package com.talvevan.game;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.talvevan.game.model.Npc;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps on map 51 of the world file (长街), where the role 青衫 of quester starts on the path (row
 * 6) beside a row of NPCs (row 7), one every second column: standing on the path at an NPC's
 * column the role is next to that NPC alone.
 */
class Street {
	static Player enter() throws Exception {
		Player p = Player.start();
		p.play("quester", "555555", "一区", "青衫");
		return p;
	}

	/** Walks along the path with the arrow keys until the role stands at column x. */
	static void walkTo(Player p, int x) {
		while (GameRole.myselfus.i / 2 != x) {
			int key = GameRole.myselfus.i / 2 < x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			assertTrue("walking to column " + x, p.hold(key, () -> GameRole.myselfus.aimI == 2 * x));
			p.device.waitFor(() -> GameRole.myselfus.i == GameRole.myselfus.aimI
					&& GameRole.myselfus.x == 12 * GameRole.myselfus.aimI, Player.WAIT);
		}
	}

	/** Walks to the NPC at column x and talks to it with the fire key. */
	static Npc talk(Player p, int x) {
		walkTo(p, x);
		p.fire();
		return (Npc) p.until(NpcMenulistScreen.class).ob;
	}

	/** The right soft key until the map shows again. */
	static void back(Player p) {
		for (int k = 0; k < 5 && !(GameMidlet.currentScreen instanceof GameScreen && p.dialog() == null); k++)
			p.right();
		p.until(GameScreen.class);
	}

	/** Waits until the server has read a request of this command with these values. */
	static void sent(Player p, int cmd, Object... values) {
		List<Object> v = Arrays.asList(values);
		assertTrue("request " + cmd + v, p.device.waitFor(() -> {
			synchronized (p.server.game) {
				return p.server.game.received.stream().anyMatch(r -> r.cmd == cmd && r.v.equals(v));
			}
		}, Player.WAIT));
	}

	/** The codes of an NPC's menu (0 for a task). */
	static List<Integer> menu(Npc npc) {
		List<Integer> l = new ArrayList<>();
		for (Object o : npc.menuList)
			l.add((int) (Byte) ((Object[]) o)[0]);
		return l;
	}

	/** Taps a row of a list of ListRectItem rows (NPC menu, task lists). */
	static void row(Player p, int row) {
		p.device.tap(120, 36 + 24 * row);
		p.device.run(150);
	}

	/** Whether the task mark over the NPC's head (GameNpc.paint) shows this colour. */
	static boolean mark(Player p, Npc npc, int rgb) {
		return has(p.device.frame(), rgb, npc.x - GameWorld.cameraX - 3, npc.y - GameWorld.cameraY - 51, 6, 15);
	}

	/** Whether some pixel of the area of the frame has this colour. */
	static boolean has(Bitmap f, int rgb, int x, int y, int w, int h) {
		for (int j = Math.max(0, y); j < Math.min(f.getHeight(), y + h); j++)
			for (int i = Math.max(0, x); i < Math.min(f.getWidth(), x + w); i++)
				if ((f.getPixel(i, j) & 0xffffff) == rgb)
					return true;
		return false;
	}
}
