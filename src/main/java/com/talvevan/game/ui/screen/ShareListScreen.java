/*
 * Shows the market's open trade orders as a list and refreshes them from the server. The left
 * command sends request 114 asynchronously with this screen as handler. doResponse then refills
 * both GameFunction.shareList and myshareList and rebuilds the rows, so the cancel list screen
 * reads data loaded here.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ShareListScreen extends BaseScreen implements CommProcess{
	GameListScreen gls;
	public ShareListScreen() {
		super("交易市场");
		leftCommand.setLabel("刷 新");
	}
	public void createBody(){
		String name[]=returnName();
		gls=new GameListScreen(body.w,body.h,name);
		body.appendPriority(gls,1,1);
	}
	String[] returnName(){
		Vector shareList=GameFunction.shareList;
		String s[]={"买","卖"};
		String name[]=new String[shareList.size()];
		for(int i=0;i<shareList.size();i++){
			int a[]=(int[])shareList.elementAt(i);
			// Like the cancel list, abs(type) minus one indexes the side labels, and the row shows
			// a[3] then a[2].
			byte b=(byte) (Methods.abs(a[1])-1);
			int c=a[3];
			int d=a[2];
			name[i]=s[b]+"  "+c+"  "+d+" 手";
		}
		return name;
	}
	protected void onFireCommand(Event event, Control body) {
		enter();
	}
	protected void onLeftCommand() {
		// No body is written for this request; doRequest is empty.
		Methods.httpConnector.asyncRequest(this, 114);
	}
	public void initBack() {
		String name[]=returnName();
		gls.name=name;
		gls.initBack();
	}
	void enter(){
		Vector shareList=GameFunction.shareList;
		
		// Opens the buy, sell and cancel menu without using the focused row; the menu gets
		// GameFunction.pack, not an order.
		if(shareList!=null && !shareList.isEmpty()){
			String aa[]={"买 金","卖 金","撤 单"};
			boolean run[]={false,false,false};
			int data[]={94,95,96};
			GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(aa, run, data, GameFunction.pack));
		}
	}
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if(cmd==114){
			// Both vectors are cleared first so a refresh replaces, rather than appends to, the
			// earlier orders.
			GameFunction.shareList.removeAllElements();
			GameFunction.myshareList.removeAllElements();
			// The count is one unsigned byte, 0 to 255. Each record follows as int id, byte type,
			// int count, int money, stored as {id,type,count,money}.
			int len=dis.read();
			for(int i=0;i<len;i++){
				int mid=dis.readInt();
				byte type=dis.readByte();
				int countNumM=dis.readInt();
				int money=dis.readInt();
				// A positive type goes to the market list; zero or negative goes to the player's
				// own list, which is why labels use abs(type).
				if(type >0){
					GameFunction.shareList.addElement(new int[]{mid,type,countNumM,money});
				}else{
					GameFunction.myshareList.addElement(new int[]{mid,type,countNumM,money});
				}
			}
			initBack();
		}
	}
}
