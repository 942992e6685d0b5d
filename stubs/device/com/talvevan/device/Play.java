// Stands in for the phone's screen and keypad: starts the game on the Device and shows it in a desktop
// window; mouse presses, drags and releases are touches, keyboard keys are Android key codes, and a
// native Form shown by the game can be typed into and its buttons clicked. Runs until the window is
// closed or the game exits. Start: mvn -B test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false
package com.talvevan.device;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.talvevan.server.Server;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class Play {
	private final ConcurrentLinkedQueue<Runnable> input = new ConcurrentLinkedQueue<Runnable>();
	/** Arrows held down: the window's key code and the Android one. */
	private final Map<Integer, Integer> held = new HashMap<Integer, Integer>();
	private volatile BufferedImage screen;
	private Device device;

	@Test
	public void play() throws Exception {
		// Robolectric turns AWT headless; the window needs it back before the first AWT call.
		System.setProperty("java.awt.headless", "false");
		// The login centre must answer the logo's first request, or the game tries again through the
		// fixed proxy address it names: start the server stand-in here unless one already runs.
		try {
			Server.start();
		} catch (BindException e) {
		}
		device = Device.start(new File("target/phone"));
		screen = image(device.frame());
		final JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				g.drawImage(screen, 0, 0, null);
			}
		};
		panel.setPreferredSize(new Dimension(Device.WIDTH, Device.HEIGHT));
		panel.setFocusable(true);
		panel.setFocusTraversalKeysEnabled(false);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				touch(MotionEvent.ACTION_DOWN, e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				touch(MotionEvent.ACTION_MOVE, e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				touch(MotionEvent.ACTION_UP, e);
			}
		};
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		panel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				pressed(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				released(e);
			}

			@Override
			public void keyTyped(KeyEvent e) {
				typed(e.getKeyChar());
			}
		});
		final JFrame[] window = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new JFrame("Device " + Device.WIDTH + "x" + Device.HEIGHT);
			window[0].setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			window[0].add(panel);
			window[0].pack();
			window[0].setResizable(false);
			window[0].setVisible(true);
			panel.requestFocusInWindow();
		});
		while (window[0].isDisplayable() && !device.activity().isFinishing()) {
			device.run(30);
			for (Runnable r; (r = input.poll()) != null;) {
				r.run();
			}
			screen = image(device.form() == null ? device.frame() : formImage());
			panel.repaint();
		}
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}

	private void touch(int action, MouseEvent e) {
		int x = e.getX(), y = e.getY();
		input.add(() -> device.touch(action, x, y));
	}

	/** Keys without a character: arrows, Enter, F1 (left soft key), Esc and F2 (back), Backspace. */
	private void pressed(KeyEvent e) {
		int code;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
			code = android.view.KeyEvent.KEYCODE_DPAD_UP;
			break;
		case KeyEvent.VK_DOWN:
			code = android.view.KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case KeyEvent.VK_LEFT:
			code = android.view.KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case KeyEvent.VK_RIGHT:
			code = android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case KeyEvent.VK_ENTER:
			code = android.view.KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		case KeyEvent.VK_F1:
			code = android.view.KeyEvent.KEYCODE_SOFT_LEFT;
			break;
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_F2:
			code = android.view.KeyEvent.KEYCODE_BACK;
			break;
		case KeyEvent.VK_BACK_SPACE:
			code = android.view.KeyEvent.KEYCODE_DEL;
			break;
		default:
			return;
		}
		// An arrow stays down until it is let go, so that holding it walks.
		if (code >= android.view.KeyEvent.KEYCODE_DPAD_UP && code <= android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (held.put(e.getKeyCode(), code) == null) {
				input.add(() -> device.press(code, true));
			}
			return;
		}
		// Enter on a Form is the keyboard's Enter, which finishes the text entry.
		input.add(() -> device.key(code == android.view.KeyEvent.KEYCODE_DPAD_CENTER && device.form() != null
				? android.view.KeyEvent.KEYCODE_ENTER : code));
	}

	private void released(KeyEvent e) {
		Integer code = held.remove(e.getKeyCode());
		if (code != null) {
			input.add(() -> device.press(code, false));
		}
	}

	/** Characters: typed into a shown Form; on the game, digits, * and # are keypad keys, letters letter keys. */
	private void typed(char c) {
		if (c < ' ' || c == KeyEvent.CHAR_UNDEFINED || c == 127) {
			return;
		}
		input.add(() -> {
			if (device.form() != null) {
				device.type(String.valueOf(c));
			} else if (c >= '0' && c <= '9') {
				device.key(android.view.KeyEvent.KEYCODE_0 + c - '0');
			} else if (c == '*') {
				device.key(android.view.KeyEvent.KEYCODE_STAR);
			} else if (c == '#') {
				device.key(android.view.KeyEvent.KEYCODE_POUND);
			} else if (Character.toLowerCase(c) >= 'a' && Character.toLowerCase(c) <= 'z') {
				device.key(android.view.KeyEvent.KEYCODE_A + Character.toLowerCase(c) - 'a');
			}
		});
	}

	/** The activity's window drawn as it is, with the Form in it. */
	private Bitmap formImage() {
		Bitmap b = Bitmap.createBitmap(Device.WIDTH, Device.HEIGHT, Bitmap.Config.ARGB_8888);
		device.activity().getWindow().getDecorView().draw(new android.graphics.Canvas(b));
		return b;
	}

	private static BufferedImage image(Bitmap b) {
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		return img;
	}
}
