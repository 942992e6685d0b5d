/*
 * Android-hosted MIDlet that keeps one static MyCanvas and a chain of Composite screens linked
 * through preScreen. setCurrentScreen pushes a screen, backPreScreen pops one and reattaches the
 * screens beneath, and clearAll disposes the whole chain. onCreate reuses the canvas when the
 * activity is recreated.
 */
package com.talvevan.game;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.ui.screen.GameScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	private Display display;
	public static Composite currentScreen;
	public static MyCanvas myCanvas;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = Display.getDisplay(this);

		// The static canvas outlives the activity, so it is retargeted to the new context instead
		// of rebuilt.
		if (myCanvas == null) {
			myCanvas = new MyCanvas(this);
		} else {
			myCanvas.context = this;
			myCanvas.setFullScreenMode(true);
		}
		
		final ViewGroup viewParent = (ViewGroup) myCanvas.getParent();
		// An Android view can have only one parent, so the canvas is taken off any old one before
		// being shown.
		if (viewParent != null) {
			viewParent.removeView(myCanvas);
		}
		startApp();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	public void clearAll() {
		// Walks down the chain, detaching and disposing each screen.
		while (currentScreen != null) {
			myCanvas.detach(currentScreen);
			currentScreen.dispose();
			currentScreen = currentScreen.preScreen;
		}
		currentScreen = null;
	}

	public void setCurrentScreen(final Composite newScreen) {
		newScreen.preScreen = currentScreen;
		if (currentScreen != null) {
			// A clearBack screen detaches itself and every earlier screen, so only it stays
			// attached.
			if (newScreen.clearBack) {
				Composite temp = newScreen;
				while (temp != null) {
					myCanvas.detach(temp);
					temp = temp.preScreen;
				}
			}
		}
		currentScreen = newScreen;
		myCanvas.attach(currentScreen);
	}

	public void backPreScreen() {

		if (currentScreen != null) {
			final Composite tmpScreen = currentScreen;
			myCanvas.detach(currentScreen);
			currentScreen = tmpScreen.preScreen;
			if (!currentScreen.visible) {
				currentScreen.visible = true;
			}
			myCanvas.attach(currentScreen);
			// Earlier screens are reinserted in front of each one's index in MyCanvas.views, down
			// to the first clearBack screen, so they draw behind it again.
			if (!currentScreen.clearBack) {
				Composite temp = currentScreen;
				while (temp != null && !temp.clearBack) {
					final int index = MyCanvas.views.indexOf(temp);
					if (temp.preScreen != null
							&& !MyCanvas.views.contains(temp.preScreen)) {
						MyCanvas.views.insertElementAt(temp.preScreen, index);
					}
					temp = temp.preScreen;
				}
			}
		}
	}

	public void backGameScreen() {
		// Pops recursively until the current screen is a GameScreen.
		if (!(currentScreen instanceof GameScreen)) {
			backPreScreen();
			backGameScreen();
		}
	}

	protected void destroyApp(final boolean arg0) {

	}

	protected void pauseApp() {

	}

	public static GameMidlet getInstance() {
		return (GameMidlet) instance;
	}

	public Display getLcdDisplay() {
		return this.display;
	}

	public void setCurrent(final Displayable e) {
		display.setCurrent(e);
	}

	public void startApp() {
		display.setCurrent(myCanvas);
	}
}
