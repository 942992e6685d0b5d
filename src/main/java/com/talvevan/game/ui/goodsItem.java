/*
 * An item icon cell whose obj holds an Integer item id; rendering looks the item up on every draw,
 * and firing opens a ContentShowScreen for it.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.model.Item;
import com.talvevan.game.ui.screen.ContentShowScreen;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class goodsItem extends Components {

	int icon = -6;

	public goodsItem() {
		w = 20 * Methods.mp;
		h = 20 * Methods.mp;
		setFocusable(true);
	}

	public void setIcon(int c) {
		icon = c;
	}

	public void itemRender(Graphics g) {
		short image = Item.getItem(((Integer) obj).intValue()).icon;
		// An item whose icon is 0 is drawn with icon -6, the same value the field starts with.
		if (image == 0)
			image = (short) -6;
		setIcon(image);
		// A 16*mp icon centred in the 20*mp cell sits 2*mp in from each edge.
		GameFunction.DrawIcon(g, icon,
				x + (w - 16 * Methods.mp) / 2,
				y + (h - 16 * Methods.mp) / 2, this);
		if (getFocused())
			GameFunction.drawSelect1(g, x, y, w, h);
	}

	public boolean onFirePressed() {
		Item it = Item.getItem(((Integer) obj).intValue());
		ContentShowScreen csc = new ContentShowScreen(0x00, it);
		GameMidlet.getInstance().setCurrentScreen(csc);
		return true;
	}

	public void layout() {

	}

	public void dispose() {
	}

}
