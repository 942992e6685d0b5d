package com.talvevan.game;

import static com.talvevan.game.Player.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talvevan.device.DeviceRunner;
import com.talvevan.game.model.Skill;
import com.talvevan.game.net.SocketConnector;
import com.talvevan.game.ui.screen.ChangePassWordScreen;
import com.talvevan.game.ui.screen.ChargeActiveScreen;
import com.talvevan.game.ui.screen.ChargeListScreen;
import com.talvevan.game.ui.screen.ChargeMemoScreen;
import com.talvevan.game.ui.screen.ChargeScreen;
import com.talvevan.game.ui.screen.ContentShowScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.HotkeyScreen;
import com.talvevan.game.ui.screen.HotkeySetScreen;
import com.talvevan.game.ui.screen.LockScreen;
import com.talvevan.game.ui.screen.NetsetScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.ui.screen.SkillScreen;
import com.talvevan.game.ui.screen.SystemSetScreen;
import com.talvevan.game.ui.screen.TextFieldScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.ui.screen.UnLockScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * A player's settings (tamer of the world file), in order: the network type chosen on the title
 * and used by the login (a socket under NET), the hotkey bar, the skill keys, the system
 * settings, the lock password, charging.
 */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** The R-menu entry, then the entry of its submenu. */
	static void rmenu(int entry, int sub) {
		p.right();
		p.until(PublicMenuScreen.class);
		p.digit(entry);
		p.until(PublicMenuScreen.class);
		p.digit(sub);
	}

	/** Job 114 (a mended slip): 确 定 with no type chosen (a fresh phone) keeps the network type. */
	@Test
	public void t1_netsetWithoutChoice_job114() throws Exception {
		p = Player.start();
		p.title("联网设置");
		p.until(NetsetScreen.class);
		int before = Methods.wapType;
		p.left();
		p.until(TitleScreen.class);
		assertEquals(before, Methods.wapType);
	}

	/** Job 114: NET高速 is chosen, the login after it plays over the socket and keeps it (record 1). */
	@Test
	public void t2_networkType_job114() throws Exception {
		p.title("联网设置");
		p.until(NetsetScreen.class);
		p.fire();
		p.left();
		p.until(TitleScreen.class);
		assertEquals(11, Methods.wapType);
		p.play("tamer", "666666", "一区", "驯兽人");
		assertTrue(Methods.httpConnector instanceof SocketConnector);
		DataInputStream saved = record(1);
		assertEquals("tamer", Methods.readString(saved));
		Methods.readString(saved);
		assertEquals(11, saved.readByte());
	}

	/** Job 112: HK 快捷: 重置清空, 恢复默认, then 1键 of the first bar set to 技能, kept in record 12. */
	@Test
	public void t3_hotkeyBar_job112() throws Exception {
		p.hotkey(2, 3);
		p.until(HotkeyScreen.class);
		p.down(1);
		p.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		p.fire();
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(GameScreen.hotkeyString[0][0],
				GameScreen.hotkeyString[1][7], GameScreen.hotkeyString[2][2]));
		p.down(1);
		p.fire();
		assertEquals(Arrays.asList("人物", "宠物", "快捷"), Arrays.asList(GameScreen.hotkeyString[0][0],
				GameScreen.hotkeyString[1][7], GameScreen.hotkeyString[2][2]));
		p.hotkeySkill(HotkeySetScreen.class);
		assertEquals("技能", GameScreen.hotkeyString[0][0]);
		assertEquals("技能", Methods.readString(record(12)));
	}

	/** Job 111: the bar's 技能 lists the skills (28); 查看 one, 设置 binds it to key 5 (record 7). */
	@Test
	public void t4_skillKeys_job111() throws Exception {
		p.hotkey(0, 1);
		p.until(SkillScreen.class);
		assertEquals(Arrays.asList("攻击", "旋风斩", "破甲", "疾风", "捕捉", "求救", "逃跑"), names());
		p.down(3);
		p.fire();
		p.until(PublicMenuScreen.class);
		p.digit(1);
		p.until(ContentShowScreen.class);
		p.right();
		p.until(PublicMenuScreen.class);
		p.digit(2);
		p.until(TextFieldScreen.class);
		p.fill("5");
		p.left();
		p.until(SkillScreen.class);
		assertEquals("破甲", ((Skill) Skill.setSkill.get(5)).name);
		p.right();
		p.until(GameScreen.class);
		DataInputStream saved = record(7);
		boolean bound = false;
		for (int n = saved.readInt(); n > 0; n--)
			bound |= saved.readInt() == 4 & saved.readInt() == 5;
		assertTrue(bound);
	}

	static List<String> names() {
		return Skill.mySkillList.stream().map(s -> ((Skill) s).name).toList();
	}

	/** Job 113: 系统 → 设置: two switches turned off; leaving saves record 2 and sends 88 with their bits. */
	@Test
	public void t5_systemSettings_job113() throws Exception {
		rmenu(4, 1);
		p.until(SystemSetScreen.class);
		p.fire();
		p.down(2);
		p.fire();
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(GameFunction.setSystem[0],
				GameFunction.setSystem[1], GameFunction.setSystem[2]));
		p.home();
		assertEquals(Arrays.asList((byte) 5), p.next(88, 1).v);
		DataInputStream saved = record(2);
		saved.readByte();
		assertEquals(Arrays.asList(false, true, false),
				Arrays.asList(saved.readBoolean(), saved.readBoolean(), saved.readBoolean()));
	}

	/** Job 115: 锁定 → 锁定 with a password typed twice (136, 1); 解锁 with a wrong, then the right one; 改密. */
	@Test
	public void t6_lock_job115() throws Exception {
		rmenu(8, 2);
		p.until(LockScreen.class);
		p.fill("1234", "1234");
		p.left();
		assertEquals(Arrays.asList("1234", (byte) 1), p.next(136, 0).v);
		p.notice("物品已锁定");
		p.home();
		rmenu(8, 3);
		p.until(UnLockScreen.class);
		p.fill("9999");
		p.left();
		assertEquals(Arrays.asList("9999", (byte) 2), p.next(136, 1).v);
		p.notice("解锁密码错误");
		p.home();
		rmenu(8, 3);
		p.until(UnLockScreen.class);
		p.fill("1234");
		p.left();
		p.notice("物品已解锁");
		p.home();
		rmenu(8, 1);
		p.until(ChangePassWordScreen.class);
		p.fill("5678", "5678");
		p.left();
		assertEquals(Arrays.asList("5678", (byte) 3), p.next(136, 3).v);
		p.notice("锁定密码已修改");
		p.home();
	}

	/**
	 * Job 116: 充值 lists the channels of push 110. An activation code, then a card of 30 (its
	 * amounts not ended by a '?'): billing answers unpaid (123); once the test has paid, the card
	 * goes through.
	 */
	@Test
	public void t7_charge_job116() throws Exception {
		p.right();
		p.digit(2);
		p.until(ChargeListScreen.class);
		assertEquals(2, GameFunction.chlist.size());
		p.down(1);
		p.fire();
		p.until(ChargeMemoScreen.class);
		p.left();
		p.until(ChargeActiveScreen.class);
		p.down(1);
		p.fill("ACT2024");
		p.left();
		assertEquals(Arrays.asList(101, "tamer", "ACT2024", "ACT2024", 0), p.next(123, 0).v);
		p.notice("充值失败：未收到付款");
		p.right();
		p.right();
		p.until(ChargeListScreen.class);
		p.up(1);
		p.fire();
		p.until(ChargeMemoScreen.class);
		p.left();
		p.until(ChargeScreen.class);
		p.down(1);
		p.fill("2012345678", "888888");
		p.down(3);
		p.fire();
		p.left();
		assertEquals(Arrays.asList(1, "tamer", "2012345678", "888888", 30), p.next(123, 1).v);
		p.notice("充值失败：未收到付款");
		p.server.game.paid = true;
		p.left();
		assertEquals(30, p.next(123, 2).i(4));
		p.notice("充值成功");
	}
}
