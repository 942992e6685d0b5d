/*
 * Runs the game's frame loop and routes its input. A thread started from `surfaceCreated` (or
 * `start`) repaints about every 90 ms. On each tick it moves at most one queued error message and
 * one queued hortation into their overlays, then advances battle cooldown counters by the elapsed
 * time. When `stoped` is set, it saves, ends the app and may open a web page. Key and pointer
 * callbacks share one `Event` instance and pick one receiver in a fixed priority: hortation
 * overlay, error overlay, the battlefield while in battle, then the current screen. Nearly all
 * shared state lives in static fields of `GameFunction`, `Methods` and `BattleField`.
 */
package com.talvevan.game;

import android.content.Context;
import android.view.SurfaceHolder;

import com.talvevan.game.event.Event;
import com.talvevan.game.model.Hortation;
import com.talvevan.game.model.Message;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.ui.screen.LogoScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** 画布 */
public class MyCanvas extends Canvas implements Runnable {
	/**
	 * Used together with `m_GameStates`: input goes to the battlefield only when the state is 5
	 * and this flag is not 3.
	 */
	public static int m_GameFlag;
	/**
	 * The value 5 enables the battle cooldown updates in `run` and the battle branch of input
	 * routing.
	 */
	public static int m_GameStates;
	/** 屏幕更新线程 */
	Thread renderThread;
	/** 为true时结束刷新循环 保存数据并退出程序 */
	public static boolean stoped;
	/** 依附在画布上的View集合 可以同时显示 */
	public static Vector views;
	/** 游戏世界 每帧绘制 */
	public static GameWorld world;
	/**
	 * `views` and `world` are static, so building another canvas replaces them for every user.
	 */
	public MyCanvas(Context context) {
		super(context);
		//全屏
		this.setFullScreenMode(true);
		views = new Vector();
		world = new GameWorld();
	}
	/**
	 * The thread started here is not stored in `renderThread`, so the null check in
	 * `surfaceCreated` does not see it.
	 */
	public void start() {
		new Thread(this).start();
	}
	/**
	 * Created when the class loads; `run` still checks it for null before driving battle updates.
	 */
	public static BattleField bf = new BattleField();
	/**
	 * The `contains` check keeps each view in the list at most once.
	 */
	public void attach(GameView aview) {
		if (views.contains(aview) == false)
			views.addElement(aview);
	}
	public void detach(GameView aview) {
		views.removeElement(aview);
	}
	@Override
	public void paint(Graphics g) {
		// The layers are drawn in a fixed order (black clear, world, error overlay, hortation,
		// face messages, wait indicator, notice), so each later layer covers the earlier ones.
		g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
		g.setColor(0);
		g.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
		g.setFont(StringUtil.font);
		world.render(g);
		if (GameFunction.ga != null && GameFunction.initerrormessage) {
			GameFunction.ga.render(g);
		}
		
		if (GameFunction.hs != null && GameFunction.ishortation) {
			GameFunction.hs.render(g);
		}
		if (!GameFunction.messageVector.isEmpty()) {
			GameFunction.faceAutoPaint(g);
		}
		if (Methods.waitStart) {
			// The x value centres a box 111 pixels wide, e.g. SW 320 gives (320-111)/2 = 104; y is
			// 20, or 40 when `mp` is 2.
			GameFunction.drawWait(g, (GameFunction.SW - 111) / 2, Methods.mp * 20);
		}
		
		GameFunction.drawNotice(g);
	}
	void drawmenu(Graphics g) {
		// Iterates while holding the `views` lock; every element must be a `Composite` for the
		// cast to succeed.
		synchronized (views) {
			for (int i = 0; i < views.size(); i++) {
				Composite composite = (Composite) views.elementAt(i);
				if( composite.visible )
					composite.render(g);
				}
		}
	}
	@Override
	public void run() {
		
		long now, dtime;
		while (!stoped) {
			now = 0;
			try
			{
				GameFunction.menuTime++ ;
				GameFunction.tsTime++;
				// `now` marks the start of the tick and is read again after sleeping to compute
				// the elapsed cooldown time `ct`.
				now = System.currentTimeMillis();
				this.repaint();
				dtime = System.currentTimeMillis() - now;
				// Yields the CPU on every phone type except 3 and 12.
				if(GameFunction.phoneType != 3 && GameFunction.phoneType != 12 ){
					Thread.yield();
				}
				// Sleeps whatever is left of a 90 ms period: a 30 ms repaint leads to a 60 ms
				// sleep, and a repaint of 90 ms or more gets no sleep.
				if( dtime < 90 )
					Thread.sleep( 90 - (int)dtime) ;
				System.currentTimeMillis();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			} 
			try {
				// Only one message per tick is taken, and only while no error overlay is showing,
				// so queued messages appear one at a time in FIFO order.
				if (!Methods.messageVector.isEmpty() && !GameFunction.initerrormessage) {
					GameFunction.ga.initerror((Message) Methods.messageVector.firstElement());
					Methods.messageVector.removeElementAt(0);
				}
				if (!Hortation.battleHortation.isEmpty() && !GameFunction.ishortation) {
					GameFunction.hs.setHortation((Hortation) Hortation.battleHortation.firstElement());
					Hortation.battleHortation.removeElementAt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			long now1= System.currentTimeMillis();
			try {
				// Spans the whole tick including the sleep, so `ct` is usually about 90 ms.
				int ct = (int) (now1 - now);
				if (bf != null && m_GameStates == 5) {
					// The length of `skillCooling` bounds the loop, so `skillct`, `petskillct` and
					// `petskillCooling` must be at least that long. Each counter grows by `ct` and
					// is clamped to its cooling value.
					for (int i = 0; i < BattleField.skillCooling.length; i++) {
						BattleField.skillct[i] = BattleField.skillct[i] + ct;
						BattleField.petskillct[i] = BattleField.petskillct[i] + ct;
						
						if (BattleField.skillct[i] > BattleField.skillCooling[i]) {
							BattleField.skillct[i] = BattleField.skillCooling[i];
						}
						
						if (BattleField.petskillct[i] > BattleField.petskillCooling[i]) {
							BattleField.petskillct[i] = BattleField.petskillCooling[i];
						}
					}
					
					BattleField.mpct = BattleField.mpct + ct;
					// The MP, HP, pet MP and pet HP counters each cap at 30000 ms.
					if (BattleField.mpct > 30000) {
						BattleField.mpct = 30000;
					}
					
					BattleField.hpct = BattleField.hpct + ct;
					if (BattleField.hpct > 30000) {
						BattleField.hpct = 30000;
					}
					
					BattleField.petmpct = BattleField.petmpct + ct;
					if (BattleField.petmpct > 30000) {
						BattleField.petmpct = 30000;
					}
					
					BattleField.pethpct = BattleField.pethpct + ct;
					if (BattleField.pethpct > 30000) {
						BattleField.pethpct = 30000;
					}
					bf.run();
				}
				for (int i = 0; i < GameSkill.skillObject.length; i++) {
					// Element [i][1] holds {current, target}. `current` steps toward `target` by
					// 100 per tick and is clamped to it, e.g. 0 toward 250 goes 100, 200, 250.
					int[] getSkillObject = (int[]) GameSkill.skillObject[i][1];
					if (getSkillObject[0] != getSkillObject[1]) {
						getSkillObject[0] = getSkillObject[0] + 100;
						if (getSkillObject[0] > getSkillObject[1]) {
							getSkillObject[0] = getSkillObject[1];
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// Runs once the loop ends: saves with argument 4, notifies destruction, then opens the
		// close URL if `colseUpdate` is set. Otherwise, when `popUp` is true, it opens a page
		// chosen by the first matching channel flag.
		GameRms.fileSave(4) ;
		GameMidlet.getInstance().notifyDestroyed() ;
		try{
			if(GameFunction.colseUpdate){
				
		    	 GameMidlet.getInstance().platformRequest(GameFunction.closeurl) ;
		     } else if(GameFunction.is9game){
		    	 if(GameFunction.popUp){
		    		 GameMidlet.getInstance().platformRequest("http://9Game.CN/Url.Aspx?Id=334&Type=Go");
		    	 }
		     } else if(GameFunction.isDownjoyes){
		    	 if(GameFunction.popUp){
		    		 GameMidlet.getInstance().platformRequest("http://3g.d.cn/djnetgame/channel/detail_105.html?djca=1");
		    	 }
		     } else if(GameFunction.isUcweb){
		    	 if(GameFunction.popUp){
		    		 GameMidlet.getInstance().platformRequest("http://g.uc.cn");
		    	 }
		     } else {
		    	 if(GameFunction.popUp){
		    		 // The fallback page passes the login name and `Methods.Vn` as query
		    		 // parameters.
		    		 GameMidlet.getInstance().platformRequest("http://wap.portal.example/?username="+GameFunction.loginName+"&version="+Methods.Vn);
		    	 }
		     }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/** 将设备键值映射为游戏内部键值 */
	protected int getOtherKeyCode(int keyCode) {
		// Device codes listed here are replaced by internal codes (e.g. 106 becomes 18); every
		// other code passes through unchanged.
		switch (keyCode) {
		case -21:
			keyCode = 1;
			break;
		case -22:
			keyCode = 4;
			break;
		case -20:
			keyCode = 23;
			break;
		case 106:
			keyCode = 18;
			break;
		case 114:
			keyCode = 8;
			break;
		case 98:
			keyCode = 15;
			break;
		case 109:
			keyCode = 7;
			break;
		case 110:
			keyCode = 16;
			break;
		case 116:
			keyCode = 9;
			break;
		case 121:
			keyCode = 10;
			break;
		case 117:
			keyCode = 17;
			break;
		case 118:
			keyCode = 14;
			break;
		case 102:
			keyCode = 11;
			break;
		case 103:
			keyCode = 12;
			break;
		case 104:
			keyCode = 13;
			break;
		default:
			break;
		}
		return keyCode;
	}
	@Override
	public void keyPressed(int keyCode) {
		try {
			// While the wait indicator shows, only raw code 4 dismisses it, checked before
			// remapping; every other key is swallowed.
			if (Methods.waitStart) {
				if (keyCode == 4) {
					Methods.waitStart = false;
				}
				return;
			}
			keyCode = getOtherKeyCode(keyCode);
			// The event object is shared across all input callbacks, so its fields are overwritten
			// each time; type 1 marks a press.
			Event event = Event.getInstance();
			event.type = 1;
			event.keyCode = keyCode;
			if (GameFunction.ishortation) {
				GameFunction.hs.handleEvent(event);
			} else if (GameFunction.initerrormessage) {
				GameFunction.ga.handleEvent(event);
			}
			else if (m_GameStates == 5 && m_GameFlag != 3) {
				if (GameFunction.isChatForm) {
					if (GameMidlet.getInstance().currentScreen != null) {
						GameMidlet.getInstance().currentScreen.handleEvent(event);
					}
					
				} else {
					// During battle without chat, the key is handed over through
					// `BattleField.m_Key` instead of an event.
					BattleField.m_Key = keyCode;
				}
			} else {
				if (GameMidlet.getInstance().currentScreen != null) {
					GameMidlet.getInstance().currentScreen.handleEvent(event);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void keyRepeated(int keyCode) {
		// During a wait, repeats are dropped entirely, so even code 4 dismisses the wait only
		// through a real press.
		if (Methods.waitStart) {
			return;
		}
		keyPressed(keyCode);
	}
	@Override
	public void keyReleased(int keyCode) {
		// Marks the shared event as a release and clears both key fields, but no handler is
		// called.
		Event event = Event.getInstance();
		event.type = 2;
		event.keyCode = 0;
		GameRole.key = 0;
	}
	@Override
	protected void pointerPressed(int x, int y) {
		try {
			if (Methods.waitStart) {
				return;
			}
			Event e = Event.getInstance();
			// On a press, the current, L and e coordinates are all set to the touch point. A drag
			// updates only x and y, and a release updates x, y and L, so the e fields keep the
			// press point.
			e.x = e.Lx = e.ex = x;
			e.y = e.Ly = e.ey = y;
			e.pointState = 1;
			if (GameFunction.ishortation) {
				GameFunction.hs.pointEvent(e);
			} else if (GameFunction.initerrormessage) {
				GameFunction.ga.pointEvent(e);
			} else if (m_GameStates == 5 && m_GameFlag != 3) {
				if (GameFunction.isChatForm) {
					if (GameMidlet.getInstance().currentScreen != null) {
						GameMidlet.getInstance().currentScreen.pointEvent(e);
					}
				} else {
					bf.pointEvent(e);
				}
			} else {
				if (GameMidlet.getInstance().currentScreen != null) {
					GameMidlet.getInstance().currentScreen.pointEvent(e);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void pointerDragged(int x, int y) {
		try {
			if (Methods.waitStart) {
				return;
			}
			Event e = Event.getInstance();
			e.x = x;
			e.y = y;
			// pointState values are 1 for press, 3 for drag and 2 for release.
			e.pointState = 3;
			if (GameFunction.ishortation) {
				GameFunction.hs.pointEvent(e);
			} else if (GameFunction.initerrormessage) {
				GameFunction.ga.pointEvent(e);
			} else if (m_GameStates == 5 && m_GameFlag != 3) {
				if (GameFunction.isChatForm) {
					if (GameMidlet.getInstance().currentScreen != null) {
						GameMidlet.getInstance().currentScreen.pointEvent(e);
					}
				} else {
					bf.pointEvent(e);
				}
			} else {
				if (GameMidlet.getInstance().currentScreen != null) {
					GameMidlet.getInstance().currentScreen.pointEvent(e);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void pointerReleased(int x, int y) {
		try {
			if (Methods.waitStart) {
				return;
			}
			Event e = Event.getInstance();
			e.x = e.Lx = x;
			e.y = e.Ly = y;
			e.pointState = 2;
			if (GameFunction.ishortation) {
				GameFunction.hs.pointEvent(e);
			} else if (GameFunction.initerrormessage) {
				GameFunction.ga.pointEvent(e);
			} else if (m_GameStates == 5 && m_GameFlag != 3) {
				if (GameFunction.isChatForm) {
					if (GameMidlet.getInstance().currentScreen != null) {
						GameMidlet.getInstance().currentScreen.pointEvent(e);
					}
				} else {
					bf.pointEvent(e);
				}
			} else {
				if (GameMidlet.getInstance().currentScreen != null) {
					GameMidlet.getInstance().currentScreen.pointEvent(e);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void hideNotify() {
		// Clears the held key when the canvas is hidden so it does not stay active.
		GameRole.key = 0;
	}
	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		// Runs only while no screen exists yet: it records the size, sets `mp` to 2 and `source`
		// to "resh" when wider than 480, and shows a `LogoScreen`.
		if( GameMidlet.getInstance().currentScreen == null ){
			GameFunction.SW = getWidth() ;
			GameFunction.SH = getHeight() ;
			Methods.SW = GameFunction.SW;
			Methods.SH = GameFunction.SH;
			if(Methods.SW > 480){
				Methods.mp = 2;
				Methods.source = "resh";
			}
			StringUtil.initFontH() ;
			//初始化第一个展现层
			LogoScreen first = new LogoScreen();
			GameMidlet.getInstance().setCurrentScreen( first ) ;
		}
		if( g == null ) {
			g = new Graphics() ;
			g.setFont(StringUtil.font);
			
		}
		// The null check keeps repeated surface creation from starting a second render thread.
		if( renderThread == null ) {
			renderThread = new Thread(this) ;
			renderThread.start() ;
		}
	}
}
