/*
 * Shows an animated pet figure in a box of 30 by 30 units, painted by ActionPaint.paintMan.
 * setMove and setStop switch the pet's ActionIndex between 1 and 0.
 */
package com.talvevan.game.ui;

import com.talvevan.game.render.ActionPaint;
import com.talvevan.game.render.Pet;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class PetItem extends Components {
	public int imageid;

	Pet pet = new Pet();

	public PetItem(int imageid) {
		w = 30 * Methods.mp;
		h = 30 * Methods.mp;
		this.imageid = imageid;
	}

	public void itemRender(Graphics g) {
		// A negative id hides the figure.
		if (imageid < 0)
			return;
		// The figure is anchored 15 units in and 30 down, which is the bottom centre of the box.
		ActionPaint.paintMan(g, pet, this.imageid, (byte) 4, null, this.x
				+ 15 * Methods.mp, this.y + 30 * Methods.mp, (byte) 3, true, this);

	}

	public void setIcon(int id) {
		this.imageid = id;
	}

	public void setMove() {
		pet.ActionIndex = 1;
	}

	public void setStop() {
		pet.ActionIndex = 0;
	}

	public void layout() {

	}

	public void dispose() {
		pet = null;

	}

}
