/*
 * Shows an animated character in a box of 25 by 50 units, painted by ActionPaint.paintMan near the
 * bottom centre. setMove and setStop set the role's ActionIndex to 1 or 0.
 */
package com.talvevan.game.ui;

import com.talvevan.game.render.ActionPaint;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class RoleItem extends Components {
	public int imageid;

	GameRole role = new GameRole();

	public RoleItem(int imageid) {
		w = 25 * Methods.mp;
		h =50 * Methods.mp;
		this.imageid = imageid;
	}

	public void itemRender(Graphics g) {

		ActionPaint.paintMan(g, role, this.imageid, (byte) 1, null, this.x
				+ 12 * Methods.mp, this.y + 50*Methods.mp, (byte) 3, true, this);

	}

	public void setMove() {
		role.ActionIndex = 1;
	}

	public void setStop() {
		role.ActionIndex = 0;
	}

	public void layout() {

	}

	public void dispose() {
		role = null;

	}

}
