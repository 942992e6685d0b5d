package com.talvevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.model.Task;
import com.talvevan.game.ui.screen.MyTaskListScreen;
import com.talvevan.game.ui.screen.NpcComposeListScreen;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.NpcSkillScreen;
import com.talvevan.game.ui.screen.ProfessionChoseScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.TaskAwokeListScreen;
import com.talvevan.game.ui.screen.TaskInfoScreen;
import com.talvevan.game.ui.screen.TribeTaskListScreen;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tasks on map 51 (长街) with quester's role 青衫, in order: an NPC's task taken and handed in,
 * the role's tasks and dropping one, the task search, guild and quartermaster tasks, choosing a
 * profession and a speciality, learning a skill and a recipe.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcTaskTest {
	static Player p;
	/**
	 * The task mark (res/task.h): cell 0 an offer, cell 1 over an NPC a task to hand in and in
	 * lists a taken one; res/complete.h a done task in lists.
	 */
	static final int CELL0 = 0xffd600, CELL1 = 0xb0bec5, COMPLETE = 0x00c853;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	static String label(Object screen) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "leftCommand"), "label");
	}

	static String tasks(List<?> l) {
		StringBuilder b = new StringBuilder();
		for (Object o : l) {
			if (o instanceof Object[] && ((Object[]) o).length < 2)
				continue;
			Task t = o instanceof Task ? (Task) o : (Task) ((Object[]) o)[1];
			b.append(t.taskName).append(':').append(t.status).append(' ');
		}
		return b.toString().trim();
	}

	/**
	 * Job 31: the task NPC (negative type) lists its tasks (41) and its mark shows an offer; 送信
	 * is taken (42 with 0; push 43, then 56 as it is done at once: the mark shows it done) and
	 * handed in (42 with 1; push 55 offers 回访: an offer again).
	 */
	@Test
	public void t1_npcTask_job31() throws Exception {
		p = Street.enter();
		p.walkTo(6);
		Npc npc = Map.getNpc((short) 501);
		Street.sent(p, 41, (short) 501);
		assertTrue(p.device.waitFor(() -> npc.state == 0 && Street.mark(p, npc, CELL0), Player.WAIT));
		Street.talk(p, 6);
		assertEquals(Arrays.asList(106, 0, 0), Street.menu(npc));
		assertEquals("送信:0 采药:1", tasks(npc.menuList));
		Street.row(p, 1);
		TaskInfoScreen info = p.until(TaskInfoScreen.class);
		assertEquals("送信", info.title);
		assertEquals("接受任务", label(info));
		p.left();
		Street.sent(p, 42, (byte) 0, (short) 501);
		assertTrue(p.device.waitFor(() -> Task.getTask((short) 501) != null && Task.getTask((short) 501).status == 2, Player.WAIT));
		assertEquals("已接受任务", label(info));
		p.left();
		p.until(NpcMenulistScreen.class);
		assertEquals("采药:1 送信:2", tasks(npc.menuList));
		p.home();
		assertTrue(p.device.waitFor(() -> npc.state == 2 && Street.mark(p, npc, CELL1), Player.WAIT));
		Street.talk(p, 6);
		Street.row(p, 2);
		info = p.until(TaskInfoScreen.class);
		assertEquals("完成", label(info));
		Street.sent(p, 42, (byte) 1, (short) 501);
		assertTrue(p.device.waitFor(() -> "采药:1 回访:0".equals(tasks(npc.menuList)), Player.WAIT));
		assertEquals("采药:1 除狼:2", tasks(Task.myTask));
		p.home();
		assertTrue(p.device.waitFor(() -> npc.state == 0 && Street.mark(p, npc, CELL0), Player.WAIT));
	}

	/**
	 * Job 32: 任务 on the hotkey bar lists the role's tasks with their status marks; 采药 is dropped
	 * (the confirm, 42 with 2; push 55 with status 5 takes it off the list).
	 */
	@Test
	public void t2_myTasks_job32() throws Exception {
		p.digit(3);
		p.until(MyTaskListScreen.class);
		Bitmap f = p.device.frame();
		assertTrue("采药 taken", Player.has(f, CELL1, 430, 48, 50, 24));
		assertTrue("除狼 done", Player.has(f, COMPLETE, 430, 72, 50, 24));
		Street.row(p, 1);
		TaskInfoScreen info = p.until(TaskInfoScreen.class);
		assertEquals("采药", info.title);
		assertEquals("删除该任务", label(info));
		p.left();
		p.notice("您要删除该任务吗？");
		Street.sent(p, 42, (byte) 2, (short) 502);
		assertTrue(p.device.waitFor(() -> "除狼:2".equals(tasks(Task.myTask)), Player.WAIT));
		assertEquals("已删除任务", label(info));
		p.right();
		p.until(MyTaskListScreen.class);
		assertEquals(2, ((Object[]) ReflectionHelpers.getField(GameMidlet.currentScreen, "rectItems")).length);
	}

	/** Job 33: the search row of the task list (91) shows the server's lines. */
	@Test
	public void t3_search_job33() throws Exception {
		Street.row(p, 0);
		p.until(TaskAwokeListScreen.class);
		p.received(91);
		assertTrue(p.device.waitFor(() -> GameFunction.taskAwoke.size() == 3, Player.WAIT));
		assertEquals("总管(长街 12,7)：公会巡逻", GameFunction.taskAwoke.elementAt(1));
		p.home();
	}

	/**
	 * Job 34: 公会任务 at the guild NPC and 军需任务 at the quartermaster (type 47, whose list
	 * Npc.getData now asks for too) list their tasks (34); 触发任务 sends 35 and push 43 adds the
	 * task to the role's.
	 */
	@Test
	public void t4_guildTasks_job34() throws Exception {
		Npc npc = Street.talk(p, 12);
		assertEquals(Arrays.asList(60, 61, 62, 63, 64, 65, 66, 106, 0), Street.menu(npc));
		Street.sent(p, 34, (short) 504);
		Street.row(p, 6);
		p.until(TribeTaskListScreen.class);
		Street.row(p, 1);
		TaskInfoScreen info = p.until(TaskInfoScreen.class);
		assertEquals("公会巡逻", info.title);
		assertEquals("触发任务", label(info));
		p.left();
		Street.sent(p, 35, (short) 521);
		assertTrue(p.device.waitFor(() -> Task.getTask((short) 521) != null, Player.WAIT));
		p.home();
		npc = Street.talk(p, 14);
		assertEquals(Arrays.asList(47, 106), Street.menu(npc));
		Street.sent(p, 34, (short) 505);
		Street.row(p, 0);
		p.until(TribeTaskListScreen.class);
		Street.row(p, 1);
		assertEquals("运送军粮", p.until(TaskInfoScreen.class).title);
		p.left();
		Street.sent(p, 35, (short) 531);
		assertTrue(p.device.waitFor(() -> Task.getTask((short) 531) != null, Player.WAIT));
		p.home();
	}

	/**
	 * Job 35: with no profession the trainer offers his (修炼战士 → 58 {2}; the reply sets it and
	 * asks for his skills, 26), the cook a speciality (58 {7}; his recipes, 54).
	 */
	@Test
	public void t5_profession_job35() throws Exception {
		Npc npc = Street.talk(p, 16);
		assertEquals(Arrays.asList(2, 106), Street.menu(npc));
		assertEquals("修炼" + GameFunction.ms[0], NpcMenulistScreen.returnName(0, npc));
		Street.row(p, 0);
		p.until(ProfessionChoseScreen.class);
		p.left();
		Street.sent(p, 58, (byte) 2);
		assertTrue(p.device.waitFor(() -> Role.myself.getProperty().profession == 2, Player.WAIT));
		Street.sent(p, 26, (short) 506);
		p.home();
		npc = Street.talk(p, 18);
		assertEquals(Arrays.asList(7, 106), Street.menu(npc));
		assertEquals("修炼" + GameFunction.ms[5], NpcMenulistScreen.returnName(0, npc));
		Street.row(p, 0);
		p.until(ProfessionChoseScreen.class);
		p.left();
		Street.sent(p, 58, (byte) 7);
		assertTrue(p.device.waitFor(() -> Role.special == 7, Player.WAIT));
		Street.sent(p, 54, (short) 507);
		p.home();
	}

	/** Job 36: the trainer's skills (26); 学 习 sends 27 and its reply adds the skill. */
	@Test
	public void t6_skill_job36() throws Exception {
		Npc npc = Street.talk(p, 16);
		assertEquals("学习技能", NpcMenulistScreen.returnName(0, npc));
		Street.row(p, 0);
		NpcSkillScreen s = p.until(NpcSkillScreen.class);
		assertTrue(p.device.waitFor(() -> s.skillVector.size() == 2, Player.WAIT));
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		Street.sent(p, 27, (byte) 2, (byte) 1);
		assertTrue(p.device.waitFor(() -> Skill.getSkill(Skill.mySkillList, 2) != null, Player.WAIT));
		assertTrue(p.device.waitFor(() -> s.skillVector.size() == 1, Player.WAIT));
		p.home();
	}

	/** Job 37: the cook's recipes (54); 学 习 sends 57 and its reply adds the recipe. */
	@Test
	public void t7_recipe_job37() throws Exception {
		Npc npc = Street.talk(p, 18);
		assertEquals("学习配方", NpcMenulistScreen.returnName(0, npc));
		Street.row(p, 0);
		NpcComposeListScreen s = p.until(NpcComposeListScreen.class);
		assertTrue(p.device.waitFor(() -> recipes(s) == 2, Player.WAIT));
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		Street.sent(p, 57, (short) 601);
		assertTrue(p.device.waitFor(() -> Role.myComposeItem.size() == 1 && recipes(s) == 1, Player.WAIT));
	}

	/** A recipe or a skill above the role's level is refused with a message; nothing is sent. */
	@Test
	public void t8_levelTooLow_jobs36_37() throws Exception {
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		p.notice("您的等级不够！");
		p.home();
		Street.talk(p, 16);
		Street.row(p, 0);
		p.until(NpcSkillScreen.class);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		assertTrue(p.device.waitFor(() -> p.dialog() != null && p.dialog().startsWith("您的等级不够！"), Player.WAIT));
		assertEquals(1, p.count(27));
		assertEquals(1, p.count(57));
	}

	static int recipes(NpcComposeListScreen s) {
		return ((List<?>) ReflectionHelpers.getField(s, "composelist")).size();
	}
}
