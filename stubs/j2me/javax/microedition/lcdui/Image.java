// Stands in for the J2ME-on-Android layer's Image: a MIDP image held in an android Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image, white all over. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	/** Decodes PNG data. */
	public static Image createImage(byte[] data, int off, int len) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len, o);
		if (b == null) {
			throw new IllegalArgumentException("image data cannot be decoded");
		}
		return new Image(b);
	}

	/** A Graphics drawing into this (mutable) image. */
	public Graphics getGraphics() {
		Graphics g = new Graphics();
		g.bind(new android.graphics.Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
		return g;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
