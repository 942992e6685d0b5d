package com.talvevan.game;

import static org.junit.Assert.assertTrue;

import com.talvevan.game.model.Npc;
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

	/** Walks to the NPC at column x and talks to it with the fire key. */
	static Npc talk(Player p, int x) {
		p.walkTo(x);
		p.fire();
		return (Npc) p.until(NpcMenulistScreen.class).ob;
	}

	/** Waits until the server has read a request of this command with these values. */
	static void sent(Player p, int cmd, Object... values) {
		List<Object> v = Arrays.asList(values);
		assertTrue("request " + cmd + v,
				p.device.waitFor(() -> p.sent(cmd).stream().anyMatch(r -> r.v.equals(v)), Player.WAIT));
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
		p.tap(120, 36 + 24 * row);
		p.device.run(150);
	}

	/** Whether the task mark over the NPC's head (GameNpc.paint) shows this colour. */
	static boolean mark(Player p, Npc npc, int rgb) {
		return Player.has(p.device.frame(), rgb, npc.x - GameWorld.cameraX - 3, npc.y - GameWorld.cameraY - 51, 6, 15);
	}
}
