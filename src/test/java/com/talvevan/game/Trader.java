package com.talvevan.game;

import static org.junit.Assert.assertTrue;

import com.talvevan.game.model.Item;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.render.GameNpc;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.composite.BagScreen;
import com.talvevan.game.ui.screen.ContentShowScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;

import java.util.Vector;

import org.robolectric.util.ReflectionHelpers;

/**
 * The steps of the trader of the world file (account trader, role 行商 on the market square, map
 * 27) for the tests of the goods jobs: into the world with its bag, taps on bag cells, NPCs and
 * other controls, amounts typed into the game's input window, the game's messages.
 */
class Trader {

	/** Starts the game and the server stand-in and enters the world with 行商; waits for its bag. */
	static Player enter() throws Exception {
		Player p = Player.start();
		p.play("trader", "333333", "二区", "行商");
		assertTrue("no bag", p.device.waitFor(() -> !Item.packV.isEmpty(), Player.WAIT));
		return p;
	}

	/** The cells of a bag grid. */
	static IconItem[] cells(BagScreen bag) {
		return ReflectionHelpers.getField(bag, "ri");
	}

	/** The place of the pack with this item name in a pack list, -1 when there is none. */
	static int find(Vector<?> packs, String name) {
		for (int i = 0; i < packs.size(); i++)
			if (((Pack) packs.elementAt(i)).item.name.equals(name))
				return i;
		return -1;
	}

	/** The amount of the item of this name in a pack list, 0 when there is none. */
	static int amountOf(Vector<?> packs, String name) {
		int i = find(packs, name);
		return i < 0 ? 0 : ((Pack) packs.elementAt(i)).amount;
	}

	/** A tap on the bag cell that holds the item of this name, which opens its menu. */
	static void cell(Player p, BagScreen bag, String name) {
		int i = find(bag.packV, name);
		assertTrue("no " + name, i >= 0);
		p.tap(cells(bag)[i]);
	}

	/** A tap on an NPC next to the role (near its feet): its menu opens. */
	static NpcMenulistScreen talk(Player p, String name) {
		for (int i = 0; i < Map.npcs.size(); i++) {
			Npc npc = (Npc) Map.npcs.elementAt(i);
			if (npc.name.equals(name)) {
				GameNpc n = GameNpc.getNpcSprite(npc);
				p.tap(n.x - GameWorld.cameraX, n.y - GameWorld.cameraY - 3);
				p.device.run(150);
				return p.until(NpcMenulistScreen.class);
			}
		}
		throw new AssertionError("no NPC " + name);
	}

	/** Types a number into the game's input window (in place of what it offers) and confirms it. */
	static void amount(Player p, String n) {
		p.until(TextFieldScreen.class);
		p.fire();
		assertTrue("no input form", p.device.waitFor(() -> p.device.form() != null, Player.WAIT));
		p.device.edit().selectAll();
		p.device.type(n);
		p.device.command("确定");
		p.device.run(150);
		p.left();
	}

	/** The text of the info window shown (ContentShowScreen), its rows one a line. */
	static String info(Player p) {
		return Player.text(ReflectionHelpers.getField(p.until(ContentShowScreen.class), "mi"));
	}

	/** Waits for the game's message; returns its first line without the markup. */
	static String message(Player p) {
		assertTrue("no message", p.device.waitFor(() -> p.dialog() != null, Player.WAIT));
		return p.dialog().split("\r?\n")[0].replaceAll("<[^>]*>", "").trim();
	}
}
