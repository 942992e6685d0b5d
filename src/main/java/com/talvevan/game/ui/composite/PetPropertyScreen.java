/*
 * Lists one pet's detailed attributes as a column of rows inside a framed, focusable body
 * composite. addPetItem clears the body and has initPetInfo fill a Vector with TagScreen rows. It
 * then stacks the rows top to bottom by adding up their heights, and gives each row a priority by
 * position. setIndex reruns that rebuild for a new Item, and render shows only the frame while the
 * item is null.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PetPropertyScreen extends Composite{
	FormItem fi;

	Item petitem;
	Composite body;

	public PetPropertyScreen(int w,int h,Item petitem)
	{
		focusable=true;
		setLayout(new RelativeLayout());
		this.w=w;
		this.h=h;
		this.petitem=petitem;
		body=new Composite();
		body.setLayout(new RelativeLayout());
		// The body is inset 5 pixels on each side, and its width is what every row is sized from
		// in initPetInfo and initLean.
		body.setBounds(0,0,w-10,h-10);
		body.focusable=true;
	}
	
	public void init() {
		fi=new FormItem(w,h);
		append(fi);
		
		body.setMarginTop(5);
		body.setMarginLeft(5);
		appendPriority(body,1, 1);
		addPetItem();
	}
	void addPetItem()
	{
		// Clearing first stops rows from a previous pet from piling up when setIndex rebuilds.
		body.removeAll();
		Vector item=new Vector();
		initPetInfo(petitem,item);
		int mt=0;
		for(int j=0;j<item.size();j++)
		{
			TagScreen ts=(TagScreen)item.elementAt(j);
			ts.setCurrentUnFocused();
			// Each row starts unfocused and gets priority (j+1, 1), one per row in display order;
			// e.g. the third row gets 3.
			ts.setFocused(false);
			ts.setMarginTop(mt);
			body.appendPriority(ts,j+1, 1);
			// mt is the sum of the heights above; e.g. rows of height 16 land at 0, 16 and 32.
			mt+=ts.h;
		}
	}
	public void setIndex(Item petitem)
	{
		this.petitem=petitem;
		if(this.petitem!=null)
		{
			addPetItem();
		}
	}
	public void render(Graphics g)
	{
		if(petitem==null)
		{
			fi.render(g);
		}else{
			super.render(g);
		}
	}

	
	/**
	 * 初始化宠物信息控件
	 */
	public void initPetInfo(Item item,Vector itemlist)
	{
		int temp=body.w;
		int h=StringUtil.word_H;
		LabelScreen lc=new LabelScreen(temp/2,h,"亲密度:",item.con);
		LabelItem li=new LabelItem("资质：");
		li.setColor(0x66ff00);
		LabelItem li1=new LabelItem("");
		// quality is 1-based: the entry at quality-1 holds a label and a colour string parsed as
		// hex. A quality of 0 or out of range leaves the label empty.
		if(item.quality>0&&item.quality<GameFunction.petQuality.length)
		{
			String qq[]=GameFunction.petQuality[item.quality-1];
			li1.setString(qq[0]);
			li1.setColor(Integer.parseInt(qq[1], 16));
		}

		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				lc,li,li1
				}));
	//处理宠物技能信息
		if(item.petskill.size()!=0)
		{
			// The header row is added only when the pet has skills; after it comes one orange row
			// per skill name, with the element at index 0 skipped.
			itemlist.addElement(new TagScreen(temp,h,new Control[]{
					new LabelItem("宠物技能:")
					}));
			for(int j=0;j<item.petskill.size();j++)
			{
				if(j==0)continue;
				Skill sk=(Skill)item.petskill.elementAt(j);
				LabelItem lib=new LabelItem(sk.name);
				lib.setColor(0xff6600);
				itemlist.addElement(new TagScreen(temp,h,new Control[]{
						lib
						}));
					
			}
		}
		LabelScreen li11=new LabelScreen(temp/2,h,"物理攻击:",item.attack);
		LabelScreen li12=new LabelScreen(temp/2,h,"魔法攻击:",item.mattack);
		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				li11,li12
				}));
		LabelScreen li21=new LabelScreen(temp/2,h,"物理防御:",item.defence);
		LabelScreen li22=new LabelScreen(temp/2,h,"魔法防御:",item.mdefence);
		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				li21,li22
				}));
		LabelScreen liu1=new LabelScreen(temp/2,h,"+力量:",item.strength);
		LabelScreen liu2=new LabelScreen(temp/2,h,"+智力:",item.intellect);
		// A non-zero lean value marks the matching attribute in red; the same value later decides
		// which rows initLean adds.
		if(item.lean1!=0)
		{
			liu1.setColor(0xff0000);
		}
		if(item.lean2!=0)
		{
			liu2.setColor(0xff0000);
		}
		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				liu1,liu2
				}));
		LabelScreen lir1=new LabelScreen(temp/2,h,"+体质:",item.constitution);
		LabelScreen lir2=new LabelScreen(temp/2,h,"+精神:",item.spirit);
		if(item.lean3!=0)
		{
			lir1.setColor(0xff0000);
		}
		if(item.lean4!=0)
		{
			lir2.setColor(0xff0000);
		}
		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				lir1,lir2
				}));
		LabelScreen lj1=new LabelScreen(temp/2,h,"+幸运:",item.lucky);
		if(item.lean5!=0)
		{
			lj1.setColor(0xff0000);
		}
		itemlist.addElement(new TagScreen(temp,h,new Control[]{
				lj1
				}));
					
		// Lean rows come after all attribute rows, in order lean1 to lean5.
		initLean(item.lean1,item.lean1Aff,itemlist);
		initLean(item.lean2,item.lean2Aff,itemlist);
		initLean(item.lean3,item.lean3Aff,itemlist);
		initLean(item.lean4,item.lean4Aff,itemlist);
		initLean(item.lean5,item.lean5Aff,itemlist);
		
	}
	/**
	 * For a non-zero lean, adds one row for each non-zero entry among the first three of lean1Aff,
	 * so the array needs at least three entries. Each row's text is returnLean's result followed
	 * by the number. E.g. lean 2 with {0,5,0} gives one row: index 1 makes the prefix "2降", then
	 * the suffix for code 2 is added, then 5.
	 */
	void initLean(byte lean1,short lean1Aff[],Vector vec)
	{
		if(lean1!=0)
		{
			for(int i=0;i<3;i++)
			{
				if(lean1Aff[i]!=0)
				{
					String str=returnLean(lean1,(i+1)+"降");
					str+=lean1Aff[i];
					LabelItem item=new LabelItem(str);
					vec.addElement(new TagScreen(body.w,StringUtil.word_H,new Control[]{
							item
							}));
				}
				
			}
		}	
	}

	/**
	 * Appends the attribute label for lean codes 1 to 5 to str; any other code returns str
	 * unchanged.
	 */
	static String returnLean(byte lean,String str)
	{
		String retStr;
		switch(lean)
		{
			case 1:
				retStr=str+"+力量";
				break;
			case 2:
				retStr=str+"+智力";
				break;
			case 3:
				retStr=str+"+体质";
				break;
			case 4:
				retStr=str+"+精神";
				break;
			case 5:
				retStr=str+"+幸运";
				break;
			default:
				retStr=str;
				break;
		}
		return retStr;
	}
	
}
