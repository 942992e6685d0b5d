// Stands in for the J2ME-on-Android layer's Graphics: MIDP drawing (anchors, region transforms,
// replacing clip) over android.graphics.
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1, RIGHT = 8, TOP = 16, BOTTOM = 32;

	private android.graphics.Canvas canvas;
	private int clipBase;
	private final Paint paint = new Paint();
	private final Paint imagePaint = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private Font font;

	public Graphics() {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		imagePaint.setFilterBitmap(false);
		setColor(0);
	}

	/** Binds to a canvas of w x h pixels (null unbinds), with the clip reset to all of it. */
	void bind(android.graphics.Canvas c, int w, int h) {
		if (canvas != null) {
			canvas.restoreToCount(clipBase);
		}
		canvas = c;
		if (c != null) {
			clipBase = c.save();
			setClip(0, 0, w, h);
		}
	}

	/** The colour's high byte is ignored: drawing is opaque. */
	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
	}

	public void setFont(Font f) {
		font = f;
	}

	public Font getFont() {
		if (font == null) {
			font = Font.getFont(0, 0, 0);
		}
		return font;
	}

	/** Replaces the clip; an empty size clips everything away. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipBase);
		clipBase = canvas.save();
		if (w <= 0 || h <= 0) {
			canvas.clipRect(0, 0, 0, 0);
		} else {
			canvas.clipRect(x, y, x + w, y + h);
		}
	}

	/** A one-pixel line with both end points drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2) + 1, Math.max(y1, y2) + 1, paint);
		} else {
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	/** The outline covers (w+1) x (h+1) pixels. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		canvas.drawRect(x, y, x + w + 1, y + 1, paint);
		canvas.drawRect(x, y + h, x + w + 1, y + h + 1, paint);
		canvas.drawRect(x, y, x + 1, y + h + 1, paint);
		canvas.drawRect(x + w, y, x + w + 1, y + h + 1, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (w > 0 && h > 0) {
			dst.set(x, y, x + w, y + h);
			canvas.drawRoundRect(dst, arcW / 2f, arcH / 2f, paint);
		}
	}

	public void drawString(String s, int x, int y, int anchor) {
		Font f = getFont();
		x = left(x, f.stringWidth(s), anchor);
		Paint p = f.paint;
		synchronized (p) {
			p.setColor(paint.getColor());
			canvas.drawText(s, x, (anchor & BOTTOM) != 0 ? y - f.descent : y - f.ascent, p);
		}
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		int w = img.bitmap.getWidth(), h = img.bitmap.getHeight();
		canvas.drawBitmap(img.bitmap, left(x, w, anchor), top(y, h, anchor), imagePaint);
	}

	/** The left edge of a box w wide whose anchor point is at x (LEFT, HCENTER or RIGHT). */
	private static int left(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	/** The top edge of a box h high whose anchor point is at y (TOP or BOTTOM). */
	private static int top(int y, int h, int anchor) {
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}

	/**
	 * Draws the region (sx,sy,w,h) of img turned by a MIDP Sprite transform (0-7); the anchor
	 * places the turned box.
	 */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		boolean swap = (transform & 4) != 0;
		x = left(x, swap ? h : w, anchor);
		y = top(y, swap ? w : h, anchor);
		// (u,v) in the region goes to (a*u + b*v + c, d*u + e*v + f) in the turned box
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform) {
		case 1: // mirror + 180: upside down
			e = -1; f = h;
			break;
		case 2: // mirror
			a = -1; c = w;
			break;
		case 3: // 180
			a = -1; c = w; e = -1; f = h;
			break;
		case 4: // mirror + 270: transposed
			a = 0; b = 1; d = 1; e = 0;
			break;
		case 5: // 90 clockwise
			a = 0; b = -1; c = h; d = 1; e = 0;
			break;
		case 6: // 270 clockwise
			a = 0; b = 1; d = -1; e = 0; f = w;
			break;
		case 7: // mirror + 90
			a = 0; b = -1; c = h; d = -1; e = 0; f = w;
			break;
		}
		matrix.setValues(new float[] { a, b, c + x, d, e, f + y, 0, 0, 1 });
		src.set(sx, sy, sx + w, sy + h);
		dst.set(0, 0, w, h);
		int saved = canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(img.bitmap, src, dst, imagePaint);
		canvas.restoreToCount(saved);
	}

	/** ARGB pixels; with processAlpha they blend over what is there, else they are opaque. */
	public void drawRGB(int[] rgb, int off, int scan, int x, int y, int w, int h, boolean processAlpha) {
		if (w > 0 && h > 0) {
			canvas.drawBitmap(rgb, off, scan, x, y, w, h, processAlpha, imagePaint);
		}
	}
}
