/*
 * Runs startup as a state machine advanced once per logic() call. State 1 loads the logo, initial
 * data and stored files. Optional state 99 shows a second image until GameFunction.menuTime
 * reaches 20. States 1000 to 1004 load image sets and open two network connections, and state 3
 * frees the startup images, starts ManageRun and makes TitleScreen the only current screen.
 * render() paints black and then the children, which are the progress bar and the centred image.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.ManageRun;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Map;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.ProgressItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

/** 启动画面：加载资源后进入标题画面 */
public class LogoScreen extends Composite {
	/** 进度.1————>加载logo图片并初始化数据
	 *        99———>显示d图片，等待后显示logo
	 *        3————>初始化完毕，进入标题画面
	 *        
	 *  变成1000后 游戏加载资源
	 *         1000->第一次加载游戏需要的图片
	 *         1001->第一次网络连接
	 *         1002->第二次加载游戏需要的图片
	 *         1003->第三次加载游戏需要的图片，第二次网络连接
	 *         1004->第四次加载游戏需要的图片
	 */
	int process;
	ImageItem imt;
	ProgressItem pi;
	
   public LogoScreen()
   {
	   //初始化
	   super();
	   this.setBounds(0, 0, GameFunction.SW, GameFunction.SH);
	   // x, y, w and h were just set by setBounds, so the clip covers the whole screen.
	   this.setCurrentClip(x,y,w,h);
	   this.setLayout(new RelativeLayout());
	   
	   process = 1;
	   pi = new ProgressItem();
	   // This uses h from setBounds above, so the bar sits 10 px above the bottom edge and is
	   // centred horizontally.
	   pi.setMarginTop(h-pi.h-10);
	   pi.setMarginLeft((w - pi.w)/2);
	   this.append(pi);
	   
	   imt = new ImageItem();
	   this.append(imt);
   }
   
	public void render(Graphics g) {
		int sw = GameFunction.SW;
		int sh = GameFunction.SH;
		// Clears the full screen to black each frame, so only the image and the bar show over a
		// plain background.
		g.setColor(0);
		g.fillRect(0, 0, sw, sh);
		super.render(g);
	}
	
	public void logic() {
		//加载logo图片
		if (process == 1) {
			//加载logo图片
			GameFunction.logoImage = GameFunction.createImage("logo");
			//初始化
			GameFunction.initData();
			Map.initbgz("/newmap/", 0);
			//读取文件
			GameRms.fileLoad(1);
			GameRms.fileLoad(12);
			// This flag decides whether state 99 runs; otherwise loading starts at once.
			if (GameFunction.isDownjoyes) {
				GameFunction.dImage = GameFunction.createImage("d");
				imt.setImage(GameFunction.dImage);
				imt.x = (GameFunction.SW - imt.w) / 2;
				// Both images are centred horizontally and raised 50 px above the vertical centre.
				imt.y = (GameFunction.SH - imt.h) / 2 -50;
				process = 99;
			} else {
				imt.setImage(GameFunction.logoImage);
				imt.x = (GameFunction.SW - imt.w) / 2;
				imt.y = (GameFunction.SH - imt.h) / 2 -50;
				process = 1000;
			}
		}
		else if (process == 99) {
			// This screen never changes menuTime itself, so the wait lasts until that counter
			// reaches 20.
			if (GameFunction.menuTime >= 20) {
				imt.setImage(GameFunction.logoImage);
				imt.x = (GameFunction.SW - imt.w) / 2;
				imt.y = (GameFunction.SH - imt.h) / 2 -50;
				process = 1000;
			}

		} else if (process == 3) {
			// The startup images are dropped here because nothing after the title screen reads
			// them from this screen.
			GameFunction.logoImage = null;
			GameFunction.dImage = null;
			new ManageRun(-1).start();
			GameFunction.game_title();
			TitleScreen tm = new TitleScreen();
			// All existing screens are cleared before the title screen becomes current.
			GameMidlet.getInstance().clearAll();
			GameMidlet.getInstance().setCurrentScreen(tm);
			GameRms.fileLoad(4);
		}//以下是数据加载程序，最后一定要出现process = 3的情况否则无法进入游戏
		else if (process == 1000) {
			GameFunction.taskComplete = GameFunction.createImage("complete");
			GameFunction.taskState = GameFunction.createImage("task");
			GameFunction.select = GameFunction.createImage("bfs");
			GameFunction.itemIcon = GameFunction.createImage("itemicon");
			GameFunction.selectImage = GameFunction.createImage("select");			
			GameFunction.pbImage = GameFunction.createImage("pb");
			GameFunction.buff = GameFunction.createImage("buff");
			GameFunction.dead = GameFunction.createImage("dead");		
			//获得人物技能图标reader
			for (byte j = 0; j < 20; j++) {
				try {
					GameFunction.skillIconCache.put(new Byte(j), GameFunction.getPngData("/skill/s" + j + ".h"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
			//获得宠物技能图标reader
			for (byte j = 0; j < 5; j++) {
				try {					
					// Pet skill icons use keys and file numbers 115 to 119.
					GameFunction.skillIconCache.put(new Byte((byte) (j + 115)),GameFunction.getPngData("/skill/s" + (j + 115) + ".h"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}			
			process = 1001;
		} else if (process == 1001) {
			// The connector is kept in Methods.httpCon and queues request 150. The 2000 ms sleep
			// blocks this logic call while the request starts.
			Methods.httpCon = new HttpConnector1(GameFunction.manage, 1, GameFunction.requestsTable, GameFunction.oneTable, "http://game-center.example:7012/center/GameComm");
			Methods.httpCon.queueRequest(GameFunction.manage, 150);			
			Thread.yield();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			process = 1002;	
		} else if (process == 1002) {
			GameFunction.mapRoadL = GameFunction.createImage("roadl");
			GameFunction.mapRoadV = GameFunction.createImage("roadv");	
			GameFunction.mapIcon = GameFunction.createImage("newmapicon");
			GameFunction.dwImage = GameFunction.createImage("dw");			
			GameFunction.starImage = GameFunction.createImage("star");
			GameFunction.face = GameFunction.createImage("face");
			GameFunction.hurtImage = GameFunction.createImage("hurt");
			GameFunction.getImage("/newmap/", 0, Map.mapImageCache);	
			// Map elements are split across frames: 80 to 89 here, 90 to 99 in 1003 and 100 to 120
			// in 1004.
			for (int j = 80; j < 90; j++) {
				GameFunction.getImage("/newmap/yuansu/", j,Map.bgzCache);
			}
			process = 1003;
		} else if (process == 1003) {
			for (int j = 90; j < 100; j++) {
				GameFunction.getImage("/newmap/yuansu/", j,Map.bgzCache);
			}
			// A second connector is created only while requests remain queued. It is not stored
			// anywhere.
			if (GameFunction.requestsTable.size > 0) {
				new HttpConnector1(GameFunction.manage, 2, GameFunction.requestsTable, GameFunction.oneTable, "http://game-center.example:7012/center/GameComm");
			}
			Thread.yield();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			process = 1004;
		} else if (process == 1004) {
			for (int j = 100; j < 121; j++) {
				GameFunction.getImage("/newmap/yuansu/", j,Map.bgzCache);
			}			
			process = 3;
		}		
		
		//根据process修改pi的值
		if(process >= 1000){
			pi.setVisible(true);
			pi.setProcess(((int)process-1000)*25);
		}else if(process == 1||process == 99){
			pi.setVisible(false);
		}
	}
	
	public void handleEvent(Event e) {

	}
	
	
}
