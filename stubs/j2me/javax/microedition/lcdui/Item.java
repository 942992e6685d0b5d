// Stands in for the J2ME-on-Android layer's Item: something a Form holds.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

public abstract class Item {
	/** The native view that shows this item in form. */
	abstract View createView(Context context, Form form);
}
