// Stands in for the J2ME-on-Android layer's RemoteSensing: the on-screen joystick, a base circle with a
// knob that follows the finger and tells the direction it points to.
package javax.microedition.android;

import javax.microedition.lcdui.Graphics;

public class RemoteSensing {
	private final int cx, cy, r, kr;
	private final int[] base, knob;
	private int kx, ky;

	public RemoteSensing(int cx, int cy, int r) {
		this.cx = cx;
		this.cy = cy;
		this.r = r;
		kr = r / 3;
		kx = cx;
		ky = cy;
		base = disc(r, 0x50ffffff, 0xa0ffffff);
		knob = disc(kr, 0xb0ffffff, 0xe0ffffff);
	}

	/** Translucent pixels of a disc of radius rad with a two-pixel rim. */
	private static int[] disc(int rad, int fill, int rim) {
		int d = 2 * rad;
		int[] px = new int[d * d];
		for (int y = 0; y < d; y++) {
			for (int x = 0; x < d; x++) {
				double dist = Math.hypot(x + 0.5 - rad, y + 0.5 - rad);
				px[y * d + x] = dist > rad ? 0 : dist > rad - 2 ? rim : fill;
			}
		}
		return px;
	}

	public void render(Graphics g) {
		g.drawRGB(base, 0, 2 * r, cx - r, cy - r, 2 * r, 2 * r, true);
		g.drawRGB(knob, 0, 2 * kr, kx - kr, ky - kr, 2 * kr, 2 * kr, true);
	}

	/**
	 * Moves the knob toward (x,y), kept inside the circle, and tells where it points: 0 up, 1 down,
	 * 2 left, 3 right, -1 none (near the centre).
	 */
	public int pointGuidance(int x, int y) {
		int dx = x - cx, dy = y - cy;
		double dist = Math.hypot(dx, dy);
		if (dist > r - kr) {
			kx = cx + (int) (dx * (r - kr) / dist);
			ky = cy + (int) (dy * (r - kr) / dist);
		} else {
			kx = x;
			ky = y;
		}
		if (dist < r / 4) {
			return -1;
		}
		if (Math.abs(dx) > Math.abs(dy)) {
			return dx < 0 ? 2 : 3;
		}
		return dy < 0 ? 0 : 1;
	}

	public void setSmallRockerCirclePosition(int x, int y) {
		kx = x;
		ky = y;
	}
}
