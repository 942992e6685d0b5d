/*
 * Holds a rectangle's position and size plus two clip rectangles: the recover clip (cx, cy, cw,
 * ch) set by setRecoverClip, and the current clip (sx, sy, sw, sh). setRenderClip intersects the
 * rectangle with the recover clip and stores the result as the current clip. The recover clip and
 * the position must therefore be set before setRenderClip is called.
 */
package com.talvevan.game.ui;

public abstract class Rect {

	public int x0,y0,x,y,w,h;
	public static int sth;
	public static int th;
	
	public int cx, cy, cw, ch;
	public int sx,sy,sw,sh;
	
	

	
	public void setCurrentClip(int x, int y, int w, int h) {
		sx = x;
		sy = y;
		sw = w;
		sh = h;

	}
	public void setRecoverClip(int x, int y, int w, int h) {
		cx = x;
		cy = y;
		cw = w;
		ch = h;

	}

	public int getSx() {
		return sx;
	}

	public int getSy() {
		return sy;
	}

	public int getSw() {
		return sw;
	}
	public int getSh() {
		return sh;
	}
	
	public int getCx() {
		return cx;
	}

	public int getCy() {
		return cy;
	}

	public int getCw() {
		return cw;
	}
	public int getCh() {
		return ch;
	}


	/**
	 * render时设置的剪切域
	 */
	public void setRenderClip() {
		// The outer and inner branches cover every ordering of x against cx and y against cy, so
		// all four values are always reassigned.
		int sx1=cx;
		int sy1=cy;
		int sw1=cw;
		int sh1=ch;
	
					// The rectangle starts right of the clip's left edge, so the left side is x.
					// The width is w unless the right edge passes cx + cw: with cx 0, cw 100, x 80
					// and w 40, it is cut to 20.
					if (x > cx) {
						// The top lies above the clip, so the height loses cy - y, or is capped at
						// ch when the rectangle also covers the bottom: with cy 0, ch 100, y -10
						// and h 50, the height is 40.
						if (y < cy) {
							
							sx1 = x;
							sy1 = cy;
							if(y+h>=cy+ch)
							{
								sh1 = ch;
							}
							else
							{
								sh1 = h - (cy - y);
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
						} else if (y == cy) {
							
							sx1 = x;
							sy1 = cy;
							if(y+h<=cy+ch)
							{
								sh1 = h;
							}
							else
							{
								sh1 = ch - (y - cy);
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
							
						} else if (y > cy) {
							sx1 = x;
							sy1 = y;
							if(y+h<=cy+ch)
							{
								sh1 = h;
							}
							else
							{
								sh1 = ch - (y - cy);
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
						}

					} 
					else if (x == cx) {
						
						if (y < cy) {
							
							sx1 = cx;
							sy1 = cy;
							if(y+h>=cy+ch)
							{
								sh1 = ch;
							}
							else
							{
								sh1 = h - (cy - y);
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
						} 
						else if (y == cy)
						{

							sx1 = cx;
							sy1 = cy;
							if(y+h>cy+ch)
							{
								sh1 = ch;
							}
							else
							{
								sh1 = h ;
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
						}
						else if (y > cy) {
							
							sx1 = x;
							sy1 = y;
							if(y+h<=cy+ch)
							{
								sh1 = h;
							}
							else
							{
								sh1 = ch - (y - cy);
							}
							if(x+w<=cx+cw)
							{
								sw1 = w;
							}
							else
							{
								sw1= cw-(x-cx);
							}
						}

					} 
					else if (x < cx) {
						// The rectangle starts left of the clip, so the left side is cx and the
						// width loses cx - x: with cx 10, x 0 and w 50, the width is 40, or it
						// becomes cw when the rectangle spans the clip.
						if (y < cy) {
							sx1 = cx;
							sy1 = cy;
							if(y+h>=cy+ch)
							{
								sh1 = ch;
							}
							else
							{
								sh1 = h - (cy - y);
							}
							if(x+w>=cx+cw)
							{
								sw1 = cw;
							}
							else
							{
								sw1= w-(cx-x);
							}
						} else if (y == cy)
						{
							sx1 = cx;
							sy1 = cy;
							if(y+h>=cy+ch)
							{
								sh1 = ch;
							}
							else
							{
								sh1 = h - (cy - y);
							}
							if(x+w>=cx+cw)
							{
								sw1 = cw;
							}
							else
							{
								sw1= w-(cx-x);
							}
						}
						else if (y > cy) {
							
							sx1 = cx;
							sy1 = y;
							if(y+h<=cy+ch)
							{
								sh1 = h;
							}
							else
							{
								sh1 = ch - (y - cy);
							}
							if(x+w>=cx+cw)
							{
								sw1 = cw;
							}
							else
							{
								sw1= w-(cx-x);
							}
						}

					}


		// When the rectangle does not overlap the clip, the width or height can come out zero or
		// negative.
		setCurrentClip(sx1, sy1, sw1, sh1);
			
	}
}
