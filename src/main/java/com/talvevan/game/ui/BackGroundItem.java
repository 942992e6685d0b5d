/*
 * Paints a framed panel background over the item's bounds. Type 0 uses drawRoleBack, type 1 uses
 * drawRect, and any other value paints nothing. Both styles fill a dark interior, put GameFunction
 * corner images at the corners, draw the edges, and centre two copies of GameFunction.mfz near the
 * bottom. drawRect takes its edges from static strip images that drawLineX and drawLineY build on
 * demand.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackGroundItem extends Components {	
	
	public BackGroundItem(int w,int h) {
		this.w = w;
		this.h = h;
	}
	/**
	 * Defaults to 0, so a new item draws the drawRoleBack style until setType is called.
	 */
	byte type;
	public void setType(byte b) {
		type = b;
	}
	public void itemRender(Graphics g) {
		if(type==0)drawRoleBack(g, x, y, w, h);
		else if(type==1)drawRect(g,x,y,w,h);
	}
	public void layout() {
		
	}
	
	
	/**
	 * The edge lines start and stop at the corner image's width and height, so the frame follows
	 * whatever size GameFunction.rwk has.
	 */
	void drawRoleBack(Graphics g,int x,int y,int w,int h){
		Image left = GameFunction.rwk;
		Image bottom = GameFunction.mfz;
		int lw = left.getWidth();
		int lh = left.getHeight();
		g.setColor(1,1,61);
		g.fillRect(x+3, y+4, w-6, h-8);
		ImageUtil.DrawImage(g, left,x,y,0,0,lw,lh,this);
		ImageUtil.DrawImage(g, left,x+w-lw,y,0,0,lw,lh,4,this);
		ImageUtil.DrawImage(g, left,x,y+h-lh,0,0,lw,lh,5,this);
		ImageUtil.DrawImage(g, left,x+w-lw,y+h-lh,0,0,lw,lh,2,this);
		g.setColor(63,100,179);
		// Each side edge is four one-pixel lines, outermost first, running between the corner
		// images; the right side repeats the same colors from x+w-1 inward.
		g.drawLine(x, y+lh, x, y +h-lh);
		g.setColor(255,223,165);
		g.drawLine(x+1, y+lh, x+1, y+h-lh);
		g.setColor(14,39,139);
		g.drawLine(x+2, y+lh, x+2, y+h-lh);
		g.setColor(112,162,219);
		g.drawLine(x+3, y+lh, x+3, y+h-lh);
		g.setColor(63,100,179);
		g.drawLine(x+w-1, y+lh, x+w-1, y+h-lh);
		g.setColor(255,223,165);
		g.drawLine(x+w-2, y+lh, x+w-2, y+h-lh);
		g.setColor(14,39,139);
		g.drawLine(x+w-3, y+lh, x+w-3, y+h-lh);
		g.setColor(112,162,219);
		g.drawLine(x+w-4, y+lh, x+w-4, y+h-lh);
		
		g.setColor(63,100,179);
		g.drawLine(x+lw, y, x+w-lw, y);
		g.setColor(255,223,165);
		g.drawLine(x+lw, y+1, x+w-lw, y+1);
		g.setColor(14,39,139);
		g.drawLine(x+lw, y+2, x+w-lw, y+2);
		g.setColor(112,162,219);
		g.drawLine(x+lw, y+3, x+w-lw, y+3);
		
		g.setColor(63,100,179);
		g.drawLine(x+lw, y+h-1, x+w-lw, y+h-1);
		g.setColor(255,223,165);
		g.drawLine(x+lw, y+h-2, x+w-lw, y+h-2);
		g.setColor(14,39,139);
		g.drawLine(x+lw, y+h-3, x+w-lw, y+h-3);
		g.setColor(112,162,219);
		g.drawLine(x+lw, y+h-4, x+w-lw, y+h-4);
		int bw = Methods.mp*40;
		int bh = Methods.mp*33;
		// aw centres the pair: with w 200 and Methods.mp 1, bw is 40 and aw is (200-80)/2 = 60, so
		// the copies sit at x+60 and x+100 and end at x+140.
		int aw = (w-2*bw)/2;
		ImageUtil.DrawImage(g, bottom, x+aw, y+h-Methods.mp*37, 0,0,bw,bh, this);
		ImageUtil.DrawImage(g, bottom, x+bw+aw, y+h-Methods.mp*37, 0,0,bw,bh,4, this);
		
	}
	/**
	 * Both strips are static and shared, sized from the w and h of a drawRect call. They are
	 * rebuilt whenever a call needs a different size.
	 */
	static Image imageX;
	static Image imageY;
	/**
	 * Uses fixed offsets instead of image sizes: the right corner pieces go 10 pixels in from the
	 * right edge and the bottom ones 9 up from the bottom, and the edges come from the cached
	 * strips.
	 */
	void drawRect(Graphics g,int x,int y,int w,int h){
		Image left = GameFunction.zwk[0];
		Image bottom = GameFunction.zwk[1];
		Image logo = GameFunction.mfz;
		g.setColor(1,1,61);
		g.fillRect(x+9, y+9, w-18, h-19);
		ImageUtil.DrawImage(g, left,x,y,0,0,left.getWidth(),left.getHeight(),this);
		ImageUtil.DrawImage(g, left,x+w-10,y,0,0,left.getWidth(),left.getHeight(),4,this);
		ImageUtil.DrawImage(g, bottom,x,y+h-9,0,0,bottom.getWidth(),bottom.getHeight(),this);
		ImageUtil.DrawImage(g, bottom,x+w-10,y+h-9,0,0,bottom.getWidth(),bottom.getHeight(),4,this);
		int  logoW = Methods.mp*40;
		int logoH = Methods.mp*33;
		int aw = (w-2*logoW)/2;
		ImageUtil.DrawImage(g, logo,x+aw,y+h-Methods.mp*37,0,0,logoW,logoH,this);		
		ImageUtil.DrawImage(g, logo,x+logoW+aw,y+h-Methods.mp*37,0,0,logoW,logoH,4,this);
		drawLineY(g, x, y, w, h);
		drawLineX(g, x, y, w, h);
	}
	
	
	/**
	 * Rebuilds the 9-pixel-high strip only when it is missing or its width is not w-20, then draws
	 * it at y and at y+h-9, 10 pixels in from the left; w must exceed 20 or Image.createImage
	 * throws.
	 */
	void drawLineX(Graphics g,int x,int y,int w,int h){
		if(imageX == null || imageX.getWidth() != w-20){
			imageX = Image.createImage(w-20, 9);
			Graphics gc = imageX.getGraphics();
			gc.setColor(0x1b2f73);
			gc.drawLine(0,0,w-20,0);
			gc.setColor(0x1c4288);
			gc.fillRect(0,1,w-20,2);
			gc.setColor(0xeac2b3);
			gc.drawLine(0,3,w-20,3);
			gc.setColor(0x133073);
			gc.drawLine(0,4,w-20,4);
			gc.setColor(0x6179c3);
			gc.drawLine(0,5,w-20,5);
			gc.setColor(0x143a7f);
			gc.drawLine(0,6,w-20,6);			
			gc.setColor(0xa1d5d);
			gc.fillRect(0,7,w-20,2);
		}
		ImageUtil.DrawImage(g, imageX,x+10,y,0,0,imageX.getWidth(),imageX.getHeight(),this);
		ImageUtil.DrawImage(g, imageX,x+10,y+h-9,0,0,imageX.getWidth(),imageX.getHeight(),5,this);
	}
	/**
	 * Same scheme for a 7-pixel-wide strip h-19 tall, drawn at x and at x+w-7 starting from y+10;
	 * h must exceed 19 for Image.createImage to accept it.
	 */
	void drawLineY(Graphics g,int x,int y,int w,int h){
		if(imageY==null || imageY.getHeight() != h-19){
			imageY = Image.createImage(7, h-19);
			Graphics gc = imageY.getGraphics();
			gc.setColor(0x1d3173);
			gc.drawLine(0,0,0,h);
			gc.setColor(0x1c4288);
			gc.fillRect(1,0,2,h);
			gc.setColor(0xd5a5c1);
			gc.drawLine(3,0,3,h);
			gc.setColor(0x133073);
			gc.drawLine(4,0,4,h);
			gc.setColor(0x5d75bf);
			gc.drawLine(5,0,5,h);
			gc.setColor(0x143a7f);
			gc.drawLine(6,0,6,h);			
		}
		ImageUtil.DrawImage(g,imageY,x,y+10,0,0,imageY.getWidth(),imageY.getHeight(),this);
		ImageUtil.DrawImage(g,imageY,x+w-7,y+10,0,0,imageY.getWidth(),imageY.getHeight(),4,this);
	}
	
}
