/*
 * Shows one image with a chosen transform and a focus marker. w and h follow the image given to
 * the constructor or setImage, while the no-argument constructor leaves image null, so only the
 * focus marker can be drawn.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends Components {

	Image image;
	int tran;

	public ImageItem() {

	}

	public ImageItem(Image image) {
		this.image = image;
		this.w = image.getWidth();
		this.h = image.getHeight();
	}

	/**
	 * The image must not be null, since its width and height are read at once.
	 */
	public void setImage(Image image) {
		this.image = image;
		this.w = image.getWidth();
		this.h = image.getHeight();
	}

	public void setTransform(int tran) {
		this.tran = tran;
	}

	public void itemRender(Graphics g) {
		if (image != null) {
			// Draws the whole image from its top-left corner, applying tran.
			ImageUtil.DrawImage(g, image, x, y, 0, 0, image.getWidth(), image.getHeight(),
					tran, this);
		}

		if (getFocused())
			GameFunction.drawSelect1(g, x, y, w, h);

	}

	public void layout() {

	}

	public void dispose() {

		image = null;

	}

}
