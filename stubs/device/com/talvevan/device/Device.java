// Stands in for the phone: runs GameMidlet under Robolectric on a 480x320 screen, creates and destroys
// its surface as a phone would, and delivers keys and touches through the activity's window.
package com.talvevan.device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvevan.game.GameMidlet;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

public class Device {
	public static final int WIDTH = 480, HEIGHT = 320;

	private final GameMidlet activity;
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private boolean surface;
	private long clock = System.currentTimeMillis();

	private Device(GameMidlet activity) {
		this.activity = activity;
	}

	/** Inside a test run by DeviceRunner: launches the game and returns once its first frame is drawn. */
	public static Device start() {
		return start(null);
	}

	/** As start(), with the app's files kept in storage, so that they outlast the run like a phone's. */
	public static Device start(File storage) {
		return start(storage, WIDTH, HEIGHT);
	}

	/** As start(storage), on a w x h screen (wider than 480, the game draws at scale 2). */
	public static Device start(File storage, int w, int h) {
		RuntimeEnvironment.setQualifiers("w" + w + "dp-h" + h + "dp-land-mdpi");
		if (storage != null) {
			File files = RuntimeEnvironment.getApplication().getFilesDir();
			storage.mkdirs();
			try {
				Files.delete(files.toPath());
				Files.createSymbolicLink(files.toPath(), storage.getAbsoluteFile().toPath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Device d = new Device(Robolectric.buildActivity(GameMidlet.class).setup().get());
		if (!d.waitFor(() -> d.frameBitmap() != null, 30000)) {
			throw new IllegalStateException("the game drew no frame");
		}
		return d;
	}

	public GameMidlet activity() {
		return activity;
	}

	/** Lets the game run for ms, doing the main thread's work as it falls due. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** Runs the game until cond holds (true) or timeoutMs passes (false). */
	public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(20);
		}
		return true;
	}

	/** The main looper's clock follows real time; the surface follows the canvas in the window. */
	private void step() {
		long now = System.currentTimeMillis();
		looper.idleFor(Duration.ofMillis(Math.max(0, now - clock)));
		clock = now;
		View canvas = GameMidlet.myCanvas;
		if (canvas == null) {
			return;
		}
		boolean attached = canvas.isAttachedToWindow() && canvas.getWidth() > 0;
		if (attached != surface) {
			surface = attached;
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) canvas).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
				if (attached) {
					cb.surfaceCreated(holder);
					cb.surfaceChanged(holder, PixelFormat.RGBA_8888, canvas.getWidth(), canvas.getHeight());
				} else {
					cb.surfaceDestroyed(holder);
				}
			}
			looper.idle();
		}
	}

	public void key(int androidKeyCode) {
		press(androidKeyCode, true);
		press(androidKeyCode, false);
	}

	/** A key going down, held until it goes up (a walk). */
	public void press(int androidKeyCode, boolean down) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(t, t, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, androidKeyCode, 0));
		step();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A press, a move or a release, as the screen reports it. */
	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		step();
	}

	/** A copy of the last frame the game drew. */
	public Bitmap frame() {
		Object canvas = GameMidlet.myCanvas;
		synchronized (canvas) {
			return frameBitmap().copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** The layer's Canvas keeps its frame in a field; the surface gives none under Robolectric. */
	private Bitmap frameBitmap() {
		if (GameMidlet.myCanvas == null) {
			return null;
		}
		try {
			Field f = javax.microedition.lcdui.Canvas.class.getDeclaredField("frame");
			f.setAccessible(true);
			return (Bitmap) f.get(GameMidlet.myCanvas);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity's content, when a native Form rather than the game canvas is shown. */
	public View form() {
		View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return v == GameMidlet.myCanvas ? null : v;
	}

	/** The text field of the shown form. */
	public EditText edit() {
		return find(EditText.class, null);
	}

	public void type(String text) {
		EditText e = edit();
		e.getText().replace(e.getSelectionStart(), e.getSelectionEnd(), text);
		step();
	}

	public void command(String label) {
		find(Button.class, label).performClick();
		step();
	}

	private <T extends View> T find(Class<T> type, String label) {
		View form = form();
		T t = form == null ? null : find(form, type, label);
		if (t == null) {
			throw new IllegalStateException("the shown form has no " + type.getSimpleName() + (label == null ? "" : " " + label));
		}
		return t;
	}

	private static <T extends View> T find(View v, Class<T> type, String label) {
		if (type.isInstance(v) && (label == null || label.equals(((Button) v).getText().toString()))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type, label);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
