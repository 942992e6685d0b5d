/*
 * Shows a crafting panel: up to five material slots arranged over two copies of
 * GameFunction.build, with a prompt label beneath. Chosen Packs collect in smithVec through
 * addSmith, init builds the layout from its current contents, initBack updates the prompt and slot
 * icons afterwards, and dispose empties the vector. Types 7 to 9 get a single slot.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BuildScreen extends Composite{
	Composite body;
	ImageItem[] ii;
	LabelItem li;
	IconItem[] ri;
	public Vector smithVec=new Vector();
	int type;
	public BuildScreen(int type,int w, int h){
		this.focusable = false;
		this.type=type;
		setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0,0,w-2*8, h-8-13);
		body.focusable = false;
	}
	public void dispose(){
		smithVec.removeAllElements();
		super.dispose();
	}
	public void render(Graphics g){
		GameFunction.drawEquipmentBack(g, this.x, this.y, this.w, this.h,this);
		super.render(g);
	}
	public void init(){
		body.setMarginLeft(8);
		body.setMarginTop(13);
		this.append(body);
		ii=new ImageItem[2];
		ii[0]=new ImageItem(GameFunction.build);
		ii[1]=new ImageItem(GameFunction.build);
		ii[1].setTransform(4);
		// The two images sit side by side, wy2 being twice one image's width, and the pair is
		// centered in body, with ii[0] offset right by one image width.
		int wy2=GameFunction.build.getWidth()*2;
		int wy4=GameFunction.build.getHeight();
		int y0=(body.h-wy4)/2;
		int x0=(body.w-wy2)/2;
		ii[0].setMarginLeft(wy2/2+x0);
		ii[0].setMarginTop(y0);
		body.append(ii[0]);
		ii[1].setMarginLeft(x0);
		ii[1].setMarginTop(y0);
		body.append(ii[1]);
		// The first slot is centered horizontally, then two slots run down the left image and two
		// down the right.
		int[][] dwz={
				{(body.w-Methods.mp*26)/2,y0+40*Methods.mp},
				{x0+9*Methods.mp,y0+15*Methods.mp},{x0+9*Methods.mp,y0+70*Methods.mp},
				{x0+wy2/2+32*Methods.mp,y0+15*Methods.mp},{x0+wy2/2+32*Methods.mp,y0+70*Methods.mp},
		};
		int length=dwz.length;
		if(type>=7&&type<=9){
			length=1;
		}
		String str;
		// The prompt follows how full smithVec is: empty asks for the main material, fewer Packs
		// than slots asks for additional materials, and a full set asks to submit.
		if(smithVec.isEmpty()){
			str="选择主材料";
		}else if(smithVec.size()<length){
			str="选择附加材料";
		}else{
			str="选择提交";
		}
		li=new LabelItem(str);
		li.setMarginLeft((body.w-li.w)/2);
		li.setMarginTop(body.h-li.h-2);
		body.append(li);
		ri=new IconItem[length];
		for (int i = 0; i < length; i++) {
			ri[i]=new IconItem((byte)2);
			ri[i].focusable=false;
			if(i<smithVec.size()){
				Pack pack=(Pack) smithVec.elementAt(i);
				short dA=pack.item.icon;
				// Kind 23 items with a positive icon show the negated icon.
				if(pack.item.kind==23&&dA>0){
					dA=(short) -dA;
				}
				ri[i].setIcon(dA);
			}
			ri[i].setMarginTop(dwz[i][1]);
			ri[i].setMarginLeft(dwz[i][0]);
			body.append(ri[i]);
		}
	}
	public void initBack(){
		String str;
		int length=5;
		if(this.type>=7&&this.type<=9){
			length=1;
		}
		if(smithVec.isEmpty()){
			str="选择主材料";
		}else if(smithVec.size()<length){
			str="选择附加材料";
		}else{
			str="选择提交";
		}
		li.setString(str);
		// ri comes from init, so initBack must follow it; slots past smithVec's size go back to
		// icon -6.
		for (int i = 0; i < ri.length; i++) {
			if(i<smithVec.size()){
				Pack pack=(Pack) smithVec.elementAt(i);
				short dA=pack.item.icon;
				if(pack.item.kind==23&&dA>0){
					dA=(short) -dA;
				}
				ri[i].setIcon(dA);
			}else{
				ri[i].setIcon(-6);
			}
		}
	}
	public void addSmith(Pack pack){
		if(smithVec.size()<5){
			smithVec.addElement(pack);
		}
	}
	public Vector getSmith(){
		return smithVec;
	}
}
