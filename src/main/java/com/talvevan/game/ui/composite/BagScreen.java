/*
 * Shows the Packs of a Vector as a grid of icon cells in a framed body, plus a name label that
 * floats beside the focused cell. init builds the cells from packV and maxSize, and initBack
 * refreshes them after packV changes. logic, getGamePack and getindex read the focused cell, so
 * init must run before those three.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.NameItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

import java.util.Vector;

//物品展示
public class BagScreen extends Composite{	
	Composite body;
	public FormItem fi;
	public Vector packV;
	int row;//行数
	public int maxSize;
	public int BagW;
	public int BagH;
	IconItem[] ri;
	NameItem ni;
	int tx,ty;
	/**
	 * @param w
	 * @param h
	 */
	public BagScreen(int w, int h){
		focusable=true;
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0,0,w-2*3, h-2*3);
		body.focusable = true;
		// Columns and visible rows use a 30*Methods.mp stride after the body margins; w=200, h=160
		// and Methods.mp=1 give a 194 by 154 body, so BagW=184/30=6 and BagH=154/30=5.
		BagW=(body.w-5*2)/(30*Methods.mp);
		BagH=body.h/(30*Methods.mp);
		fi=new FormItem(w, h);
	}
	public BagScreen(int w, int h,int max,Vector v){
		this(w,h);
		this.maxSize=max;
		this.packV=v;
	}
	public void init(){
		// Rows are maxSize/BagW rounded up, but at least BagH, so 40 slots over 6 columns give 7
		// rows.
		row=maxSize/BagW+(maxSize%BagW>0? 1 :0);
		if(row<BagH){
			row=BagH;
		}
		//格子间距
		int wz=30*Methods.mp;
		// Cells are 26*Methods.mp wide with 4*Methods.mp gaps and the grid is centered; 6 columns
		// at Methods.mp 1 span 176, so tx=(194-176)/2=9, and both offsets are kept at 5 or more.
		tx=(body.w-(BagW*26*Methods.mp+4*(BagW-1)*Methods.mp))/2;
		ty=(body.h-(BagH*26*Methods.mp+4*(BagH-1)*Methods.mp))/2;
		if(ty<5){
			ty=5;
		}
		if(tx<5){
			tx=5;
		}
		// Clearing both containers lets init run again without duplicating children.
		this.removeAll();
		int n=row * BagW;
		if(n!=0){
			ri=new IconItem[n];
			ni=new NameItem();
			this.append(fi);
			body.setMarginTop(3);
			body.setMarginLeft(3);
			this.appendPriority(body, 1, 1);
			body.removeAll();
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < BagW; j++) {
					int index=BagW*i+j;
					ri[index] =new IconItem((byte)1);
					ri[index].setMarginTop(ty+i*wz);
					ri[index].setMarginLeft(tx+j*wz);
					// A Pack past maxSize is still shown but filled, while empty cells past
					// maxSize are filled and unfocusable; kind 23 items with a positive icon use
					// the negated icon.
					if(index<packV.size()){
						Pack pack =(Pack)packV.elementAt(index);
						int icon=pack.item.icon;
						if(pack.item.kind==23&&icon>0){
							icon=-icon;
						}
						ri[index].setIcon(icon);
						ri[index].setNum(pack.amount);
						if(index>=maxSize){
							ri[index].setFill(true);
						}
					}else if(index >=maxSize){
						ri[index].setFill(true);
						ri[index].setFocusable(false);
					}
					body.appendPriority(ri[index], i+1,j+1);
				}
			}
			this.append(ni);
		}
	}
	public void logic(){
		for (int i = 0; i < ri.length; i++) {
			if(ri[i].getFocused()){
				// The label starts at the cell's right edge one stride below its top, and is
				// pulled left or up, though not past this screen's origin, when it would overflow;
				// it hides when the focused cell lies past packV or nothing has focus.
				int x_=ri[i].x+ri[i].w;
				int y_=ri[i].y+30*Methods.mp;
				if(i<0||i>=packV.size()){
					ni.setVisible(false);
					return;
				}
				Pack pac=(Pack) packV.elementAt(i);
				if(pac!=null){
					ni.setName(pac.item.name);
					
					if(ni.w+x_>this.x+this.w){
						x_=this.x+this.w-ni.w-ri[i].w-tx;
						if(x_<this.x){
							x_=this.x;
						}
					}
					if(ni.h+y_>this.y+this.h){
						y_=this.y+this.h-ni.h-ri[i].h-ty;
						if(y_<this.y){
							y_=this.y;
						}
					}
					ni.setX(x_);
					ni.setY(y_);
					ni.setVisible(true);
					return;
				}
			}
		}
		ni.setVisible(false);
	}
	/**
	 * Every cell is reset first, then the rules of init are reapplied, with empty cells below
	 * maxSize also made focusable.
	 */
	public void initBack(){
		if(ri!=null){
			for (int j = 0; j < ri.length; j++) {
				ri[j].setIcon(-6);
				ri[j].setNum((byte)0);
				ri[j].setFill(false);
				ri[j].setFocusable(false);
				ri[j].setEffect(false);
			}
			for (int i = 0; i < ri.length; i++) {
				if(i < packV.size()){
					Pack pack =(Pack)packV.elementAt(i);
					int icon=pack.item.icon;
					if(pack.item.kind==23&&icon>0){
						icon=-icon;
					}
					ri[i].setFocusable(true);
					if(i >= maxSize){
						ri[i].setFill(true);
					}
					ri[i].setIcon(icon);
					ri[i].setNum(pack.amount);
				}else if(i<maxSize){
					ri[i].setFocusable(true);
				}else{
					ri[i].setFill(true);
					ri[i].setFocusable(false);
				}
			}
		}
		
	}
	/**
	 * 获取对应包裹的物品
	 * @return
	 */
	public Pack getGamePack(){
		if(!packV.isEmpty()){
			for (int i = 0; i < ri.length; i++) {
				if(ri[i].getFocused()){
					if(i>=0&&i<packV.size()){
						return (Pack)packV.elementAt(i);
					}
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * 返回索引位置
	 * @return
	 */
	public int getindex(){
		int index=-1;
		for (int i = 0; i < ri.length; i++) {
			if(ri[i].getFocused()){
				index=i;
				break;
			}
		}
		return index;
	}
	
}
