/*
 * Shows one pet's summary: the left half has a background, the pet image, a level badge and a
 * one-character type label, and the right half has HP, MP and Exp bars. init builds the controls
 * from the Item passed to the constructor. setIndex later swaps in another Item by updating those
 * same controls in place, so init must run first. While the item is null, render draws only the
 * frame.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Item;
import com.talvevan.game.ui.BackGroundItem;
import com.talvevan.game.ui.BarItem;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.PetItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class PetInfoScreen extends Composite{
	FormItem fi;
	Item petitem; 
	PetItem pi; 
	ImageItem lv;
	NumItem lvn;
	BarItem hp;
	BarItem mp;
	BarItem exp;
	LabelItem li;
	BackGroundItem bgi;
	public PetInfoScreen(int w,int itemH,Item petitem)
	{
		setLayout(new RelativeLayout());
		this.w=w;
		h=itemH*3+10;
		this.petitem=petitem;
	} 
	
	public void init() {
		int w1=w/2;
		fi=new FormItem(w,h);
		append(fi);
		int temp=(h-10)/3;
		bgi=new BackGroundItem(w1-10,temp*3);
		bgi.setMarginLeft((w1-bgi.w)/2);
		bgi.setMarginTop(5);
		append(bgi);
		pi=new PetItem(petitem.icon);
		pi.setMarginTop(bgi.getMarginTop()+bgi.h-pi.h- Methods.mp * 15);
		pi.setMarginLeft((w1-pi.w)/2);
		append(pi);
		
		lv=new ImageItem(GameFunction.Lv);
		lv.setMarginLeft(bgi.getMarginLeft()+10);
		lv.setMarginTop(bgi.getMarginTop()+5);
		append(lv);
		
		lvn=new NumItem(petitem.level);
		lvn.setMarginLeft(lv.getMarginLeft()+lv.w);
		lvn.setMarginTop(lv.getMarginTop()+lv.h-lvn.h);
		append(lvn);
		
		// Types 2 to 5 index this table at type-2; any other type, including 0 or 1, falls back to
		// the separate single label.
		String s[]={"战","法","圣","刺"};
		String st;
		if(petitem.type>=2 && petitem.type<=5)
		{
			st=s[petitem.type-2];
		}else{
			st="纯";
		}
		li=new LabelItem(st);
		li.setMarginTop(bgi.getMarginTop());
		// The offset uses only the background width, and the background starts at (w1-bgi.w)/2 =
		// 5, so the label ends 10 pixels inside the background's right edge.
		li.setMarginLeft(bgi.w-5-li.w);
		append(li);

		// The bars use the same third-of-height grid, spaced by twice mar; e.g. h 70 gives temp 20
		// and mar (23-20)/2=1.
		int mar=(h/3-temp)/2;
		hp=new BarItem("HP",petitem.maxhp,petitem.hp,w-w1-10,temp,(byte)0);
		hp.setMarginTop(mar);
		hp.setMarginLeft(w1);
		append(hp);
		
		mp=new BarItem("MP",petitem.maxmp, petitem.mp,w-w1-10,temp,(byte)1);
		mp.setMarginLeft(w1);
		mp.setMarginTop(hp.getMarginTop()+hp.h+mar*2);
		append(mp);
		
		exp=new BarItem("Exp",petitem.maxexp, petitem.exp,w-w1-10,temp,(byte)2);
		exp.setMarginLeft(w1);
		exp.setMarginTop(mp.getMarginTop()+mp.h+mar*2);
		append(exp);
		
		
		
	}
	public void setIndex(Item petitem)
	{
		this.petitem=petitem;
		// A null item leaves the old control values in place; render then hides them by drawing
		// only the frame.
		if(this.petitem!=null)
		{
			pi.imageid=petitem.icon;
			lvn.setNum(petitem.level);
			hp.max=petitem.maxhp;
			hp.current=petitem.hp;
			mp.max=petitem.maxmp;
			mp.current=petitem.mp;
			exp.max=petitem.maxexp;
			exp.current=petitem.exp;
			String s[]={"战","法","圣","刺"};
			String st;
			if(petitem.type>=2 && petitem.type<=5)
			{
				st=s[petitem.type-2];
			}else{
				st="纯";
			}
			li.setString(st);
		}
	}
	public void render(Graphics g)
	{
		if(petitem==null)
		{
			fi.render(g);
		}else
		{
			super.render(g);
		}
	}
	
	
}
