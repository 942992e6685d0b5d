package com.talvevan.game;

import static com.talvevan.game.Player.tx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.screen.ContinuousSkillScreen;
import com.talvevan.game.ui.screen.GameChatScreen1;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.SelfGoodsScreen;
import com.talvevan.game.ui.screen.SkillScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Fights with 武者 (account fighter) on map 60, walking right along row 8 from monster to monster
 * ([fight] records of the world file): a fight's start and end, attacks and skills, capture, help
 * and flight, potions, the battle display and chat, loot, a combo skill and the automatic attack.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** A fighter of the battle by its id (1 the player, -1 its pet, 11.. the other side). */
	static BattlePets fighter(int id) {
		return MyCanvas.bf.getPet((byte) id);
	}

	/** Walks right along the row into the next monster: the fight (push 4) opens the battle view. */
	static void fight(int monster) throws Exception {
		assertTrue(p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, Player::inFight));
		assertEquals(Arrays.asList((short) monster), p.received(64).v);
	}

	/** The fight ends: back to the map. */
	static boolean over() {
		return p.device.waitFor(() -> MyCanvas.m_GameStates == 4, Player.WAIT);
	}

	/**
	 * Job 44: walking into a monster sends 64; push 4 opens the battle view with the player, its pet
	 * and the monster; the poll (6) brings the monster's blow (7); the player's attack ends it, won:
	 * experience (98) and the monster gone from the map (62).
	 */
	@Test
	public void t1_startFight_job44() throws Exception {
		p = Player.start();
		p.play("fighter", "333333", "一区", "武者");
		fight(601);
		assertEquals("野猪", fighter(11).name);
		assertEquals(3, MyCanvas.bf.myP);
		assertEquals(200, fighter(1).hp);
		assertTrue("the pet fights beside the player", fighter(-1) != null);
		p.received(6);
		assertTrue(p.device.waitFor(() -> fighter(1).hp == 185, Player.WAIT));
		p.key(KeyEvent.KEYCODE_1);
		assertTrue(over());
		assertEquals(Arrays.asList((byte) 11, (byte) 0, (byte) 0), p.received(5).v);
		assertTrue(p.device.waitFor(() -> Role.myself.exp == 520, Player.WAIT));
		for (Object m : Map.monsters)
			assertEquals(((Monster) m).id == 601, ((Monster) m).noshow);
	}

	/**
	 * Job 45: the down key picks the second monster, key 1 attacks it (5 {12, 0, 0}, its hp falls);
	 * a tap on the skill bar's second slot casts 冲撞 (5 with skill 3) at it.
	 */
	@Test
	public void t2_attackAndSkill_job45() throws Exception {
		fight(602);
		assertEquals(2, MyCanvas.bf.teamR.size());
		int n = p.count(5);
		p.key(KeyEvent.KEYCODE_DPAD_DOWN);
		p.key(KeyEvent.KEYCODE_1);
		assertEquals(Arrays.asList((byte) 12, (byte) 0, (byte) 0), p.next(5, n).v);
		assertTrue(p.device.waitFor(() -> fighter(12).hp == 270, Player.WAIT));
		// the skill bar: 冲撞 in slot 2
		int size = Math.min(10, (GameFunction.SW - 39) / GameFunction.kw);
		int w1 = (GameFunction.SW - size * GameFunction.kw) / 2;
		p.tap(w1 + GameFunction.kw + GameFunction.kw / 2, GameFunction.SH - GameFunction.kh / 2);
		assertTrue(p.device.waitFor(() -> p.sent(5).stream().skip(n).anyMatch(r -> r.i(1) == 3), Player.WAIT));
	}

	/** Job 46: the up key picks 野狼 again, key 3 (捕捉, skill 115) sends 111; it is taken (push 8). */
	@Test
	public void t3_capture_job46() throws Exception {
		int n = p.count(5);
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		p.key(KeyEvent.KEYCODE_3);
		assertTrue(p.device.waitFor(() -> p.dialog() != null, Player.WAIT));
		assertEquals("捕获了野狼！", p.dialog().substring(0, 6));
		assertTrue(p.sent(5).stream().skip(n).anyMatch(r -> r.i(0) == 11 && r.i(1) == 111));
		assertTrue(p.device.waitFor(() -> fighter(11) == null, Player.WAIT));
		p.left();
	}

	/** Job 47: key 4 (求救, 73) brings a helper to the player's side (push 8); key 5 (逃跑, 72) ends the fight. */
	@Test
	public void t4_helpAndFlee_job47() throws Exception {
		p.key(KeyEvent.KEYCODE_4);
		p.received(73);
		assertTrue(p.device.waitFor(() -> fighter(2) != null, Player.WAIT));
		assertEquals("护卫", fighter(2).name);
		p.key(KeyEvent.KEYCODE_5);
		p.received(72);
		assertTrue(over());
	}

	/**
	 * Job 48: in the next fight, once a blow has landed, key 0 opens the item bar: its slot 1 drinks
	 * a healing potion (78; push 9 gives the hp back), slot 3 gives the pet its potion (47).
	 */
	@Test
	public void t5_potions_job48() throws Exception {
		p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> tx() == 11);
		fight(603);
		assertTrue(p.device.waitFor(() -> fighter(1).hp < 200, Player.WAIT));
		int hp = fighter(1).hp;
		p.key(KeyEvent.KEYCODE_0);
		assertEquals(1, BattleField.skilloritem);
		p.key(KeyEvent.KEYCODE_1);
		assertEquals(Arrays.asList(-1, 7601), p.received(78).v);
		assertTrue(p.device.waitFor(() -> fighter(1).hp == Math.min(200, hp + 50), Player.WAIT));
		p.key(KeyEvent.KEYCODE_3);
		assertEquals(Arrays.asList(-1, (byte) 1, 7603, (byte) 1, (byte) 0), p.received(47).v);
		assertTrue(p.device.waitFor(() -> fighter(-1).hp == 100, Player.WAIT));
		p.key(KeyEvent.KEYCODE_0);
		assertEquals(0, BattleField.skilloritem);
	}

	/**
	 * Job 49: # and the right soft key switch the battle display; * opens the chat, where the next
	 * blow is shown at once; back to the fight.
	 */
	@Test
	public void t6_displayAndChat_job49() throws Exception {
		int d = MyCanvas.bf.drawType;
		p.key(KeyEvent.KEYCODE_POUND);
		assertEquals((d + 1) % 3, MyCanvas.bf.drawType);
		p.right();
		assertEquals((d + 2) % 3, MyCanvas.bf.drawType);
		p.key(KeyEvent.KEYCODE_STAR);
		p.until(GameChatScreen1.class);
		assertTrue(GameFunction.isChatForm);
		int hp = fighter(1).hp;
		assertTrue(p.device.waitFor(() -> fighter(1).hp < hp, Player.WAIT));
		p.right();
		assertTrue(!GameFunction.isChatForm);
		assertTrue(Player.inFight());
	}

	/** Job 52: the fight won, its loot (push 76) is offered item by item: take the first, leave the second (77). */
	@Test
	public void t7_loot_job52() throws Exception {
		p.key(KeyEvent.KEYCODE_1);
		assertTrue(p.device.waitFor(() -> GameFunction.ishortation, Player.WAIT));
		assertEquals("狼皮", GameFunction.hs.hortation.itemname[0]);
		p.left();
		p.right();
		assertEquals(Arrays.asList((short) 3, (byte) 1, 7611), p.received(77).v);
		assertTrue(over());
	}

	/**
	 * Job 51: 技能 → [编辑连续技] → 连续技能一: 冲撞 then 攻击 (kept in record 3), bound to key 6 (设 置);
	 * in the next fight key 6 plays them in turn, by itself.
	 */
	@Test
	public void t8_combo_job51() throws Exception {
		p.key(KeyEvent.KEYCODE_0);
		p.digit(5);
		p.until(SkillScreen.class);
		p.fire();
		p.digit(1);
		p.until(ContinuousSkillScreen.class);
		p.fire();
		p.fire();
		p.down(1);
		p.fire();
		p.left();
		p.until(SkillScreen.class);
		assertTrue(Arrays.equals(new int[] { 3, 0 }, BattleField.define_Skill[0]));
		p.down(6);
		p.fire();
		p.digit(2);
		p.until(TextFieldScreen.class);
		p.fill("6");
		p.left();
		p.until(SkillScreen.class);
		p.right();
		p.until(GameScreen.class);
		int n = p.count(5);
		p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> tx() == 14);
		fight(604);
		p.digit(6);
		assertTrue(over());
		assertEquals(119, ((Skill) Skill.setSkill.get(6)).id);
		assertEquals(3, p.sent(5).get(n).i(1));
		assertEquals(0, p.sent(5).get(n + 1).i(1));
	}

	/**
	 * Job 50: 道具 → 战斗符 (goods with price & 0xff 4) → 开 启 (48): automatic attack; the next fight
	 * attacks with no key pressed. 关 闭 (47) turns it off, 开 启 on again; it is kept in the record
	 * store (4) when the game ends.
	 */
	@Test
	public void t9_autoAttack_job50() throws Exception {
		p.digit(7);
		p.until(SelfGoodsScreen.class);
		p.fire();
		p.digit(1);
		assertTrue(BattleField.autoAttack);
		assertEquals("开启--自动攻击效果！", p.lastNotice());
		p.right();
		p.until(GameScreen.class);
		p.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> tx() == 17);
		int n = p.count(5);
		fight(605);
		assertTrue(over());
		assertEquals(Arrays.asList((byte) 11, (byte) 3, (byte) 0), p.sent(5).get(n).v);
		for (boolean on : new boolean[] { false, true }) {
			p.digit(7);
			p.until(SelfGoodsScreen.class);
			p.fire();
			p.digit(1);
			assertEquals(on, BattleField.autoAttack);
			p.right();
			p.until(GameScreen.class);
		}
		p.exit();
		assertTrue(Player.record(4).readBoolean());
	}
}
