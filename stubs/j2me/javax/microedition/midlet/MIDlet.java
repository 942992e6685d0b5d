// Stands in for the J2ME-on-Android layer's MIDlet: the J2ME application, run as an Android Activity.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import javax.microedition.lcdui.Display;

public abstract class MIDlet extends Activity {
	/** The activity that runs the game now (a new one after re-creation). */
	public static MIDlet instance;

	protected MIDlet() {
		instance = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		destroyApp(true);
		super.onDestroy();
	}

	/** The subclass starts itself from onCreate. */
	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Ends the application: the activity finishes, then the process ends. */
	public void notifyDestroyed() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
				Process.killProcess(Process.myPid());
			}
		});
	}

	public boolean platformRequest(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		return false;
	}

	/** Asked to open an update page; no update address is known here. */
	public static void update() {
	}

	public static String getPhoneProperty(String key) {
		return "Android-Model".equals(key) ? Build.MODEL : null;
	}

	public Display getDisplay_2() {
		return Display.getDisplay(this);
	}
}
