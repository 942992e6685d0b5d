// Stands in for the J2ME-on-Android layer's Canvas: a SurfaceView that paints each frame into its own
// Bitmap, posts it to the surface, and hands keys and touches to the game.
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public abstract class Canvas extends SurfaceView implements Displayable, SurfaceHolder.Callback {
	/** The activity the canvas belongs to now; it outlives a re-created activity. */
	public Context context;
	protected Graphics g;

	/** Set by Display while this canvas is the current Displayable. */
	volatile boolean shown;
	private volatile boolean surfaceReady;
	private Bitmap frame;
	private android.graphics.Canvas frameCanvas;

	public Canvas(Context context) {
		super(context);
		this.context = context;
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void hideNotify() {
	}

	public void setFullScreenMode(boolean mode) {
		Window window = ((Activity) context).getWindow();
		if (mode) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** Paints one frame now, on the caller's thread. */
	public final void repaint() {
		int w = getWidth(), h = getHeight();
		if (!shown || !surfaceReady || w <= 0 || h <= 0) {
			return;
		}
		synchronized (this) {
			if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
				frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				frameCanvas = new android.graphics.Canvas(frame);
			}
			if (g == null) {
				g = new Graphics();
			}
			g.bind(frameCanvas, w, h);
			paint(g);
			g.bind(null, 0, 0);
			SurfaceHolder holder = getHolder();
			android.graphics.Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawBitmap(frame, 0, 0, null);
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceReady = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		hideNotify();
	}

	/** Android key codes go to the game unchanged; letter keys as their lower-case character. */
	private static int gameKey(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
			return 'a' + keyCode - KeyEvent.KEYCODE_A;
		}
		return keyCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() > 0) {
			keyRepeated(gameKey(keyCode));
		} else {
			keyPressed(gameKey(keyCode));
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyReleased(gameKey(keyCode));
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX(), y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pointerReleased(x, y);
			break;
		}
		return true;
	}
}
