package com.talvevan.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvevan.device.Device;
import com.talvevan.device.DeviceRunner;
import com.talvevan.game.ui.screen.TitleScreen;
import com.talvevan.game.util.Methods;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class StartTest {
	/** Job: start the game. The logo loads everything, asks the centre, and the title menu follows. */
	@Test
	public void startsAtTitleMenu() {
		Device device = Device.start();
		assertTrue(device.waitFor(() -> GameMidlet.currentScreen instanceof TitleScreen, 60000));
		device.run(300);
		assertFalse("an error dialog is shown", GameFunction.initerrormessgae || !Methods.messageVector.isEmpty());
		assertTrue(GameMidlet.currentScreen instanceof TitleScreen);
	}
}
