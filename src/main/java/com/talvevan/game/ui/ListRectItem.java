/*
 * Extends a list row with a picture drawn in a 20 * Methods.mp wide slot at the right edge,
 * centred vertically. setImage shows the whole image and setClip picks a source region within it.
 * Because setImage overwrites lw and lh, setClip must be called after setImage.
 */
package com.talvevan.game.ui;

import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListRectItem extends ListItem{
	 
		Image image;

		int lx;

		int ly;

		int lw;

		int lh;

		public ListRectItem(int w, int h) {
			super(w,h);
			// Reserving iw shrinks the text area in ListItem.itemRender.
			iw=20*Methods.mp;
		}
		public void setImage(Image image) {
			// A null image is ignored, and any earlier image stays.
			if (image != null) {
				this.image = image;
				lw = image.getWidth();
				lh = image.getHeight();

			}
		}

		public void setClip(int x, int y, int w, int h) {
			lx = x;
			ly = y;
			lw = w;
			lh = h;

		}

		public void itemRender(Graphics g) {
			super.itemRender(g);
			if (image != null) {
				int x1=x+w-iw;
				// Centres on lh, the height of the source region, not of the whole image.
				int y1=y+(h-lh)/2;
				
				ImageUtil.DrawImage(g, image, x1, y1, lx, ly, lw, lh, this);

			}
		}

		public void layout() {

		}

		public void dispose() {
			image = null;

		}

	}
