package com.talvevan.game;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.TagItem;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.NearListScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.server.Req;

/**
 * The steps of the social jobs' tests (account social on map 80): back to the world, the menu of
 * a nearby player, walking along the path to an NPC, taps, the requests the server read, the
 * lines of a message list as shown.
 */
class SocialSteps {
	final Player p;

	SocialSteps(Player p) {
		this.p = p;
	}

	/** The back key until the world shows again. */
	void home() {
		for (int i = 0; i < 6 && !(GameMidlet.currentScreen instanceof GameScreen); i++)
			p.right();
		p.until(GameScreen.class);
	}

	/** A tap in the middle of a control. */
	void tap(Control c) {
		p.device.tap(c.x + c.w / 2, c.y + c.h / 2);
		p.device.run(150);
	}

	/** The number of requests with this command the server has read. */
	int count(int cmd) {
		synchronized (p.server.game) {
			return (int) p.server.game.received.stream().filter(r -> r.cmd == cmd).count();
		}
	}

	/** Waits for a request with this command after the first n of them; returns it. */
	Req next(int cmd, int n) {
		assertTrue("no new request " + cmd, p.device.waitFor(() -> count(cmd) > n, Player.WAIT));
		synchronized (p.server.game) {
			return p.server.game.received.stream().filter(r -> r.cmd == cmd).skip(n).findFirst().get();
		}
	}

	/** From the world: a nearby player's menu (附近 in the left menu), then its entry. */
	void playerMenu(int id, int entry) {
		home();
		int[] k = { -1 };
		assertTrue(p.device.waitFor(() -> {
			for (k[0] = GameWorld.tempNearUser.size() - 1; k[0] >= 0; k[0]--)
				if (((GameRole) GameWorld.tempNearUser.elementAt(k[0])).id == id)
					return true;
			return false;
		}, Player.WAIT));
		p.left();
		p.digit(8);
		p.until(NearListScreen.class);
		p.down(k[0]);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(entry);
	}

	/** Walks along the path to column x (NPCs stand below the path, one every second column). */
	void walkTo(int x) {
		home();
		while (GameRole.myselfus.i / 2 != x) {
			int key = GameRole.myselfus.i / 2 < x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			p.hold(key, () -> GameRole.myselfus.aimI == 2 * x);
			p.device.waitFor(() -> GameRole.myselfus.i == GameRole.myselfus.aimI
					&& GameRole.myselfus.x == 12 * GameRole.myselfus.aimI, Player.WAIT);
		}
	}

	/** The game's message dialog, once it shows; it is dismissed. */
	String notice() {
		assertTrue(p.device.waitFor(() -> p.dialog() != null, Player.WAIT));
		String m = p.dialog();
		p.left();
		return m;
	}

	/** The lines of a message list as shown: the text of each line's items. */
	static String text(ShowMessage show) {
		StringBuilder b = new StringBuilder();
		for (Object line : show.messageVector) {
			TagScreen ts = (TagScreen) line;
			for (Control c : ts.ti)
				b.append(c instanceof LabelItem ? ((LabelItem) c).string : c instanceof TagItem ? ((TagItem) c).getText() : "");
			b.append('\n');
		}
		return b.toString();
	}
}
