/*
 * Full-width strip holding a frame, left and right page arrows and a centred PetScreen row of pet
 * slots. Taps on an arrow set key code 21 or 22 on the shared Event instance and pass through
 * Event, so paging by touch goes down the same path as key input.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

public class MyPetScreen extends Composite{
	FormItem fi;
	ImageItem iil;
	ImageItem iir;
	PetScreen ps;
	public MyPetScreen()
	{
		focusable=true;
		setLayout(new RelativeLayout());
		w=GameFunction.SW;
		h=Methods.mp*46;
	}
	public void init() {
		fi=new FormItem(w,h);
		append(fi);
		iil=new ImageItem(GameFunction.page);
		iil.setMarginTop((h-iil.h)/2);
		// Each arrow is centred in a side column mp*28 wide; the right copy is mirrored with
		// transform 4 and centred in the matching column at the far edge.
		iil.setMarginLeft((Methods.mp*28-iil.w)/2);
		append(iil);
		iir=new ImageItem(GameFunction.page);
		iir.setTransform(4);
		iir.setMarginLeft(GameFunction.SW-Methods.mp*28+(Methods.mp*28-iir.w)/2);
		iir.setMarginTop((h-iir.h)/2);
		append(iir);
		ps=new PetScreen(w-Methods.mp*28*2, h);
		ps.setMarginLeft(Methods.mp*28);
		appendPriority(ps,1, 1);
	}
	public int getPetIndex()
	{
		return ps.getPetIndex();
	}
	public void pointEvent(com.talvevan.game.event.Event e)
	{
		if(iil.collidesWith(e.x, e.y))
		{
			com.talvevan.game.event.Event.getInstance().keyCode=21;
			Event(e);
		}
		else if(iir.collidesWith(e.x, e.y))
		{
			com.talvevan.game.event.Event.getInstance().keyCode=22;
			Event(e);
		}

	}
}
