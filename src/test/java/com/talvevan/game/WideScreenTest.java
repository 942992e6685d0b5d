package com.talvevan.game;

import static org.junit.Assert.assertEquals;

import com.talvevan.device.Device;
import com.talvevan.device.DeviceRunner;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.HotkeyScreen;
import com.talvevan.game.ui.screen.HotkeySetScreen1;
import com.talvevan.game.ui.screen.SkillScreen;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.server.Server;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** A phone wider than 480 (800x480): the game draws at scale 2 and sets hotkeys on its own screen. */
@RunWith(DeviceRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WideScreenTest {
	static Player p;

	@AfterClass
	public static void stop() {
		p.stop();
	}

	/** Job 112 on a wide screen: HK 快捷, 设置 of 1键 opens HotkeySetScreen1; 技能 is put there. */
	@Test
	public void t1_hotkeyBar_job112() throws Exception {
		p = new Player(Server.start(), Device.start(null, 800, 480));
		p.until(TitleScreen.class);
		assertEquals(2, Methods.mp);
		p.play("tamer", "666666", "二区", "驯兽人");
		p.hotkey(2, 3);
		p.until(HotkeyScreen.class);
		p.hotkeySkill(HotkeySetScreen1.class);
		assertEquals("技能", GameScreen.hotkeyString[0][0]);
		p.hotkey(0, 1);
		p.until(SkillScreen.class);
	}
}
