/*
 * A row of PetRectScreen slots, each mp*30 wide plus 10 spacing, filled from the static pet pack
 * Item.packP. The slot count is rounded up to whole rows of the visible count, and slots past the
 * pack get icon -1. logic refreshes the icons from the pack, and getPetIndex returns the first
 * focused slot, or -1 if none is focused.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

public class PetScreen extends Composite{
	PetRectScreen prc[];
	int num;
	int add;
	public PetScreen(int w,int h)
	{
		focusable=true;
		setLayout(new RelativeLayout());	
		
		this.w=w;
		this.h=h;
		int count=w/(Methods.mp*30+10);
		int size=Item.packP.size();
		if(count>=size)
		{
			num=count;
		}else
		{
			// Rounds size up to a multiple of count; e.g. count 4 and size 6 gives 4, then 8.
			num=size/count*count;
			num+=(size%count==0?0:1)*count;
		}
		add=(w-(Methods.mp*30+10)*count)/2;
	}
	public void init() {
		prc=new PetRectScreen[num];
		for(int i=0;i<num;i++)
		{
			short icon=-1;
			if(i<Item.packP.size())
			{
				Pack item=(Pack)Item.packP.elementAt(i);
				icon=item.item.icon;
			}
			prc[i]=new PetRectScreen(icon);
			prc[i].setMarginTop((h-prc[i].h)/2);
			prc[i].setMarginLeft(add+(Methods.mp*30+10)*i);
			appendPriority(prc[i],1, i+1);
		}
	}

	public void logic()
	{
		for(int i=0;i<num;i++)
		{
			short icon=-1;
			if(i<Item.packP.size())
			{
				Pack item=(Pack)Item.packP.elementAt(i);
				icon=item.item.icon;
			}
			prc[i].setIcon(icon);
		}
		
	}
	public int getPetIndex()
	{
		int idx=-1;
		for(int i=0;i<prc.length;i++)
		{
			if(prc[i].getFocused())
			{
				idx=i;
				break;
			}
		}
		return idx;
	}
}
