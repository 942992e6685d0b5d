// Stands in for the J2ME-on-Android layer's Display: puts a Canvas or a Form into the activity's window.
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static Display last;

	private final MIDlet midlet;
	private Displayable current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** One Display per MIDlet: a re-created activity gets its own. */
	public static synchronized Display getDisplay(MIDlet m) {
		if (last == null || last.midlet != m) {
			last = new Display(m);
		}
		return last;
	}

	public void setCurrent(final Displayable d) {
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				show(d);
			}
		});
	}

	private void show(Displayable d) {
		if (current instanceof Canvas && current != d) {
			((Canvas) current).shown = false;
			((Canvas) current).hideNotify();
		}
		current = d;
		if (d instanceof Canvas) {
			Canvas c = (Canvas) d;
			if (c.getParent() != null) {
				((ViewGroup) c.getParent()).removeView(c);
			}
			midlet.setContentView(c);
			c.shown = true;
			c.requestFocus();
		} else {
			View v = ((Form) d).createView(midlet);
			midlet.setContentView(v);
			v.requestFocus();
		}
	}
}
