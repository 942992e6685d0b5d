package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.screen.GamePetScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.PetContinuousSkillScreen;
import com.talvevan.game.ui.screen.PetSkillRecoverScreen;
import com.talvevan.game.ui.screen.PetSkillScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * A player with three pets (tamer of the world file, over HTTP), in order: the pet panel and the
 * status changes, washing the soul, demoting and releasing, the pet's skills and combo,
 * recovering a lost skill, renaming.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	static Item pet(int k) {
		return ((Pack) Item.packP.elementAt(k)).item;
	}

	static String title() {
		return p.until(GamePetScreen.class).title;
	}

	/** The pet menu of the shown pet, then an entry by its number. */
	static void menu(int entry) {
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(entry);
	}

	/** Job 106: L-menu 宠物 shows the pets (push 44); 休息 and 出战 send 120 and change the status. */
	@Test
	public void t1_petPanel_job106() throws Exception {
		p = Player.start();
		p.play("tamer", "666666", "二区", "驯兽人");
		assertTrue(p.device.waitFor(() -> Item.packP.size() == 3, Player.WAIT));
		p.left();
		p.digit(2);
		assertEquals("小虎(出战)", title());
		assertEquals(9101, Role.myPet);
		menu(1);
		assertEquals(Arrays.asList(9101, (byte) 4), p.received(120).v);
		assertEquals("小虎(休息)", title());
		assertEquals(0, Role.myPet);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("幼龟(休息)", title());
		menu(1);
		assertEquals(Arrays.asList(9103, (byte) 3), p.received(120).v);
		assertEquals("幼龟(出战)", title());
		assertEquals(9103, Role.myPet);
	}

	/** Job 107: 洗魂 and 二降 are confirmed, 120 answers with the pet changed (121); 放生 removes it. */
	@Test
	public void t2_washDemoteRelease_job107() throws Exception {
		p.right();
		p.right();
		p.until(GameScreen.class);
		p.hotkey(1, 8);
		assertEquals("小虎(休息)", title());
		menu(4);
		p.notice("你真的要洗魂吗?");
		p.notice("小虎洗魂成功");
		assertEquals(Arrays.asList(9101, (byte) 6), p.received(120).v);
		assertEquals(6, pet(0).quality);
		menu(5);
		p.digit(2);
		p.notice("你真的要降级吗?");
		p.notice("小虎二降成功");
		assertEquals(16, pet(0).level);
		menu(7);
		p.notice("你真的要放生吗?");
		assertEquals(Arrays.asList(9101, (byte) 9), p.received(120).v);
		assertEquals(2, Item.packP.size());
		assertEquals("灵猫(休息)", title());
	}

	/** Job 109: 技能 lists the pet's skills; its combo is set round by round and kept in record 13. */
	@Test
	public void t3_petSkills_job109() throws Exception {
		menu(6);
		p.until(PetSkillScreen.class);
		Item cat = pet(0);
		assertEquals(Arrays.asList("普通攻击", "迅捷", "利爪", "嚎叫"), names(cat.petskill));
		p.fire();
		p.until(PetContinuousSkillScreen.class);
		for (int k = 0; k < 4; k++)
			p.fire();
		p.down(1);
		p.fire();
		p.fire();
		p.left();
		p.until(PetSkillScreen.class);
		assertEquals(Arrays.asList(12, 8, -1), Arrays.asList(cat.skill_data[0], cat.skill_data[1], cat.skill_data[2]));
		DataInputStream saved = Player.record(13);
		assertEquals(2, saved.readByte());
		assertEquals(9102, saved.readInt());
		assertEquals(12, saved.readInt());
		assertEquals(8, saved.readInt());
		assertEquals(-1, saved.readInt());
		back();
	}

	/** The back key until the pet panel shows again. */
	static void back() {
		for (int k = 0; k < 3 && !(GameMidlet.currentScreen instanceof GamePetScreen); k++)
			p.right();
	}

	static List<String> names(Vector<?> skills) {
		return skills.stream().map(s -> ((Skill) s).name).toList();
	}

	/**
	 * Job 110: 恢复 lists the lost skills (196); the confirm sends 197 {pet, skill}, which recovers
	 * it (its writer read a third value the confirm never gave, which stopped every later request).
	 */
	@Test
	public void t4_recoverSkill_job110() throws Exception {
		assertEquals("灵猫(休息)", title());
		menu(9);
		p.until(PetSkillRecoverScreen.class);
		assertEquals(Arrays.asList(9102), p.received(196).v);
		assertTrue(p.device.waitFor(() -> Skill.petSkillList.size() == 2, Player.WAIT));
		assertEquals(Arrays.asList("回春", "毒牙"), names(Skill.petSkillList));
		p.down(1);
		p.fire();
		p.notice("你真的要宠物<颜色00ff00>灵猫<颜色ffffff>恢复<颜色ffff00>毒牙<颜色ffffff>技能吗?");
		assertEquals(Arrays.asList(9102, (byte) 21), p.received(197).v);
		assertTrue(p.device.waitFor(() -> Skill.petSkillList.size() == 1, Player.WAIT));
		back();
	}

	/**
	 * Job 108: 改名 takes a name of up to 4 characters and sends 194; the reply renames the pet. A
	 * longer name is refused with the form still open, so it can be corrected.
	 */
	@Test
	public void t5_rename_job108() throws Exception {
		assertEquals("灵猫(休息)", title());
		menu(8);
		p.until(TextFieldScreen.class);
		p.fill("小小花猫咪");
		p.left();
		assertEquals("名字不能超过4个字符长度！", p.lastNotice());
		Trader.amount(p, "阿喵");
		assertEquals(Arrays.asList(9102, "阿喵"), p.received(194).v);
		assertTrue(p.device.waitFor(() -> pet(0).name.equals("阿喵"), Player.WAIT));
		assertEquals("阿喵(休息)", title());
	}
}
