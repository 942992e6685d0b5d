// Stands in for the J2ME-on-Android layer's Font: MIDP fonts measured and drawn with an android Paint.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

public class Font {
	public static final int FACE_PROPORTIONAL = 64, STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8, SIZE_MEDIUM = 0, SIZE_LARGE = 16;

	private static final HashMap<Integer, Font> fonts = new HashMap<Integer, Font>();

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Font metrics in pixels: ascent is negative (above the baseline). */
	final int ascent, descent;

	private Font(int size) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 20 : 16);
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		ascent = m.ascent;
		descent = m.descent;
	}

	/** Only the size tells fonts apart: every face and style is the plain default typeface. */
	public static synchronized Font getFont(int face, int style, int size) {
		Font f = fonts.get(size);
		if (f == null) {
			f = new Font(size);
			fonts.put(size, f);
		}
		return f;
	}

	public int getHeight() {
		return descent - ascent;
	}

	public int stringWidth(String s) {
		synchronized (paint) {
			return (int) Math.ceil(paint.measureText(s));
		}
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}
}
