/*
 * One pet slot: a frame image with the pet image drawn over it. The pet animates while the slot
 * has focus and stops otherwise. render calls logic on every frame before drawing, so the
 * animation follows focus without any separate tick, and a light green outline is added while
 * focused.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.PetItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class PetRectScreen extends Composite{
	PetItem pi;
	ImageItem ii;
	int icon;
	public PetRectScreen(int icon)
	{
		focusable=true;
		setLayout(new RelativeLayout());
		
		w=Methods.mp*30;
		h=Methods.mp*30;
		this.icon=icon;
	}
	public void init() {
		
		pi=new PetItem(icon);
		ii=new ImageItem(GameFunction.pw);
		append(ii);
		pi.setMarginLeft(2);
		pi.setMarginTop(-5);
		append(pi);
	}
	public void setIcon(int icon)
	{
		pi.setIcon(icon);
	}
	public void logic()
	{
		if (getFocused())
		{
			pi.setMove();
		}
		else 
		{
			pi.setStop();
		}
	}
	public void render(Graphics g)
	{
		
		logic();
		
		
		super.render(g);
		if(getFocused())
		{
			g.setColor(196,255,162);
			g.drawRect(x, y, w-2, w-2);
		}
	}

}
