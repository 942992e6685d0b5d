/*
 * Stretches an image to the given width while keeping its height. Its left and right halves go at
 * the ends, and 4-pixel slices from the middle fill the gap. After dispose the image is null, so
 * the item must not render again.
 */
package com.talvevan.game.ui;

import com.talvevan.game.util.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExpandImageItem extends Components{
	Image image;
	public ExpandImageItem(Image image,int width) {
		this.image = image;
		this.w = width;
		this.h = image.getHeight();
	}
	public void itemRender(Graphics g) {
		ImageUtil.DrawImage(g,image,x,y,0,0,image.getWidth()/2,image.getHeight(),0,this);
		ImageUtil.DrawImage(g,image,x+w-image.getWidth()/2,y,image.getWidth()/2,0,image.getWidth()/2,image.getHeight(),0,this);
		int i = 0;
		for(int a = 0;a<w-image.getWidth();a+=4,i++){
			ImageUtil.DrawImage(g,image,i*4+x+image.getWidth()/2,y,image.getWidth()/2-2,0,4,image.getHeight(),0,this);			
		}
	}
	
	public void layout() {
		
	}
	public void dispose() {
		image = null;
	}
}
