/*
 * Shows a server or system message as an alert and turns the player's keys and taps into follow-up
 * requests. update uses message.type to choose a layout: type 0 or above 100 gets a centred window
 * sized from the screen and the text, and other types get a full-screen page built by initControl.
 * render and pointEvent follow the same split. handleEvent reads cmd, id, itemid, smax and type
 * from the message and dispatches on key 1 (confirm), key 4 (close) and keys 7–16 (digits). A
 * message must be set through initerror before rendering or handling events, because these read
 * it.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameRms;
import com.talvevan.game.Manage;
import com.talvevan.game.MyCanvas;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.MenuTitleItem;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class GameAlert extends WindowScreen {
	/**
	 * This field is static and shared by all alerts; giveUp reads it as a Pack and command 17
	 * reads it as a Friend.
	 */
	static Object ob;

	public FormItem fi;
	public ImageItem ii;
	
	public Composite info;
	
	public MenuTitleItem li;
	
	public Message message;
	
	public GameAlert() {
		super();
		initControl();
	}
	/******************************************************************************
	 * 变量声明开始
	 ******************************************************************************/
	
	ShowMessage messageView;
	public String name;
	int nameX;
	int nameY;
	int type;
	
	/******************************************************************************
	 * 变量声明结束
	 ******************************************************************************/
	
	public void initerror(Message m){
		message = m;
		update();
	}
	
	public void update() {
		type = this.message.type;
		String messagez = this.message.message;
		if (type == 0 || type > 100) {
			// The window is 176 square on a 240x320 screen and grows in proportion on larger ones;
			// for example, SW 480 gives w = 352.
			this.w = 176;
			this.h = 176;
			if (GameFunction.SW > 240) {
				this.w = GameFunction.SW * 176 / 240;
			}
			if (GameFunction.SH > 320) {
				this.h = GameFunction.SH * 176 / 320;
			}
			// Text is wrapped to w-22, leaving the 11-pixel margins that the body placement at
			// x+11 uses.
			messageView = new ShowMessage(w - 22);
			this.messageView.initMessage(messagez);
			int messageH = 0;
			for (int i = 0; i < this.messageView.messageVector.size(); i++) {
				messageH += ((TagScreen) this.messageView.messageVector
						.elementAt(i)).h;
			}
			// The window shrinks to fit short text plus its margins; messageH 100 with h 176 gives
			// h = 122.
			if (messageH != 0 && messageH + 22 < h) {
				this.h = messageH + 22;
			}
			init(this.w, this.h);
			body.setXY(x + 11, y + 11, w - 22, h - 22);
			body.removeAll();
			this.messageView.addControl(body);
		} else {
			// Type 2 and any type from 5 to 100 keep the default title.
			String name = "官方公告";
			if (type == 1) {
				name = "版本提示";
			} else if (type == 3) {
				name = "帮助";
			} else if (type == 4) {
				name = "温馨提醒";
			}
			this.name = name;
			int width = StringUtil.font.stringWidth(name);
			// The title is centred horizontally and vertically within the 26-pixel top band that
			// sits above fi.
			nameX = (GameFunction.SW - width) / 2;
			nameY = (26 - StringUtil.fontHeight) / 2;
			messageView = new ShowMessage(GameFunction.SW - 10);
			this.messageView.initMessage(messagez);
			this.messageView.addControl(info);
		}
		// Set true while an alert is showing; most handleEvent paths set it back to false.
		GameFunction.initerrormessage = true;
	}

	public void render(Graphics g) {
		if (type == 0 || type > 100) {
			super.render(g);
		} else {
			g.setColor(95, 137, 184);
			g.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			li.itemRender(g);
			fi.itemRender(g);
			ii.itemRender(g);
			this.rightCommand.itemRender(g);
			this.leftCommand.itemRender(g);
			info.render(g);
			StringUtil. drawEffString(g, name, nameX, nameY, 0, 0xff9fde, 0);
		}
	}
	
	public void pointEvent(Event e) {
		if (type == 0 || type > 100) {
			// A tap released (pointState 2) outside the window is treated as key 4, which closes
			// the alert.
			if (!Methods.Contain(e.x, e.y, 1, 1, x, y, w, h)
					&& e.pointState == 2) {
				Event event = Event.getInstance();
				event.keyCode = 4;
				handleEvent(event);
			} else {
				body.pointEvent(e);
			}
		} else {
			if (e.pointState == 2) {
				// In full-screen mode, a released tap on a command runs that command, and any
				// other tap goes to info.
				if (leftCommand != null && leftCommand.collidesWith(e.x, e.y)) {
					onLeftCommand();
					return;
				}
				if (rightCommand != null
						&& rightCommand.collidesWith(e.x, e.y)) {
					onRightCommand();
					return;
				}
			}
			info.pointEvent(e);
		}
	}
	
	/**
	 * 获取当前的按钮索引.
	 * @return
	 */
	int getIndex() {
		// Returns the position of the focused message row, or -1 when nothing is focused or there
		// is no view.
		if (this.messageView != null) {
			for (int i = 0; i < this.messageView.messageVector.size(); i++) {
				TagScreen pve = (TagScreen) this.messageView.messageVector
						.elementAt(i);
				if (pve.getFocused()) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
	
	public void onFireCommand(Event e, Control c) {
		int i = this.getIndex();
		if (i != -1) {
			TagScreen pve = (TagScreen) this.messageView.messageVector
					.elementAt(i);
			pve.onFireCommand(e, c);
		}
	}

	public void handleEvent(Event e) {
		// The message fields are copied once so that every branch below works on the same values.
		int Cl = this.message.cmd;
		int id = this.message.id;
		int itemid = this.message.itemid;
		int max = this.message.smax;
		int AlertType = this.message.type;
		switch (e.keyCode) {
		case 1:
			// 服务器返回的信息显示
			if (max == 1) {
				if (0 > max) {
					return;
				}
				if (Cl == 105) {
					GameFunction.initerrormessage = false;
				} else if (Cl == 110) {
					GameFunction.initerrormessage = false;
				} else if (Cl == 114) {
					GameFunction.initerrormessage = false;
				} else if (Cl == 113) {
					GameFunction.initerrormessage = false;
				} else if (Cl == 112) {
					GameFunction.initerrormessage = false;
					Manage.request(new int[] { id, itemid }, 112);
				} else if (Cl == 120) {
					GameFunction.initerrormessage = false;
					// Command 120 is queued rather than sent at once; for itemid 9, an Item
					// carrying only the id is used to find and remove the matching entry in packP.
					Manage.queueRequest(new int[] { id, itemid }, 120);
					if (itemid == 9) {
						Item item = new Item();
						item.id = id;
						int index = Item.packP.indexOf(item);
						if (index != -1) {
							Item.packP.removeElementAt(index);
						}
					}
				} else if (Cl == 197) {
					GameFunction.initerrormessage = false;
					Manage.request(new int[] { itemid, id }, 197);
				} else if (Cl == 1996) {
					GameFunction.initerrormessage = false;
					if (GameMidlet.currentScreen instanceof PersonalShopScreen) {
						((PersonalShopScreen) GameMidlet.currentScreen)
								.putIntoMyBag();
					}
				} else if (Cl == 2001) {
					GameFunction.initerrormessage = false;
					if (GameMidlet.currentScreen instanceof OffLineExpScreen) {
						GameMidlet.getInstance().backGameScreen();
					}
				} else if (Cl == 2002) {
					GameFunction.initerrormessage = false;
					GameFunction.isopen = false;
					GameFunction.musicTime = 0;
					GameFunction.setSystem[9] = true;
				} else if (Cl == 2003) {
					GameFunction.initerrormessage = false;
					if (GameMidlet.currentScreen instanceof TaskInfoScreen) {
						((TaskInfoScreen) GameMidlet.currentScreen).deleteTask();
					}
				} else if (Cl == 247) {
					GameFunction.initerrormessage = false;
					giveUp(id);
				} else if (Cl == 17) {
					GameFunction.initerrormessage = false;
					Friend y = (Friend) ob;
					y.type = 2;
					Methods.httpConnector.asyncRequest(y, 17);
				} else if (Cl == 51) {
					// Accepting mail processes the pending mail, clears it, returns to the
					// previous screen and posts a notice.
					Mail.delitemmail.dealMail();
					GameFunction.initerrormessage = false;
					Mail.delitemmail = null;
					GameMidlet.getInstance().backPreScreen();
					GameFunction.autoSetMessageVector("邮件已被接受！", 0xffffff);
				} else if (Cl == -13 || Cl == -14) {
					GameFunction.initerrormessage = false;
				} else if (Cl == -15) {
					GameFunction.initerrormessage = false;
				} else if (Cl == 147) {
					GameFunction.initerrormessage = false;
					GameFunction.useEq((Pack)GameFunction.gameObject);
				} else if (Cl == 84) {
					GameFunction.initerrormessage = false;
					Manage.request(new Byte((byte) id), 84);
				} else {
					// Any other command except -200 is sent as a request of {id, 0} under its own
					// code.
					if (Cl == 23) {
						GameFunction.initerrormessage = false;
					}
					if (Cl != -200) {
						Manage.request(new int[] { id ,0}, Cl);
					}
					GameFunction.initerrormessage = false;
				}
			}
			// Command -200 sets wapType 2 whether or not smax is 1.
			if (Cl == -200) {
				Methods.wapType = 2;
				GameFunction.initerrormessage = false;
			}
			// When smax is not -1, key 1 returns here, so the closing block runs on key 1 only
			// when smax is -1.
			if (max != -1) {
				return;
			}
			break;
		case 4:
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			
			// In digit-entry mode each key adds a decimal digit: inputNum 12 followed by key 10
			// gives 123. The request is sent with flag 1 once the number equals userid % 10000.
			if (AlertType > 100) {
				GameFunction.inputNum = GameFunction.inputNum * 10
						+ (e.keyCode - 7);
		
				if (GameFunction.inputNum == Role.myself.userid  % 10000) {
				GameFunction.initerrormessage = false;
				Manage.request(new int[] { id, itemid,1 }, Cl);
			}
			} else if (id > 0 && max > 1) {
				// In choice mode, key 7 means 0, and the choice is accepted only if it does not
				// exceed smax.
				byte num = (byte) (e.keyCode - 7);
				if (num <= max) {
					//验证码2次确认
					if (Cl == 118){
						if (num ==1){
							message.type = 118;
							GameFunction.inputNum = 0;
							GameFunction.initerrormessage = false;
							TextFieldScreen ts=new TextFieldScreen(
									
									"二次确认！请输入校验码:"  +Role.myself.userid  % 10000, (byte) 37);
							ts.setObject( new int[] { id, itemid, Cl});
							GameMidlet.getInstance().setCurrentScreen(ts);
							return;
						}else{
							GameFunction.initerrormessage = false;
							Manage.request(new int[] { id, itemid, 2 }, Cl);
							return;
							}					
						}
					
					GameFunction.initerrormessage = false;
					if (Cl==-200){
						Methods.wapType =	2;
					}
					else
					Manage.request(new int[] { id, num }, Cl);
					
				} 
			}
			// Digit keys never reach the closing block.
			return;
		default:
			// Full-screen alerts pass any other key to info, while window alerts use the base
			// handling.
			if (AlertType != 0 && AlertType <= 100) {
				info.handleEvent(e);
				return;
			}
			super.handleEvent(e);
			return;
		}
		// 关闭提示框的处理
		if (Cl == -200) {
			Methods.wapType = 2;
			GameFunction.initerrormessage = false;
		} else if (max <= 1 || AlertType > 100) {
			GameFunction.initerrormessage = false;
			if (Cl == -10) {
				GameFunction.initerrormessage = false;
			} else if (Cl == -11 || Cl == -9) {
				GameFunction.game_title();
				TitleScreen ts = new TitleScreen();
				GameMidlet.getInstance().clearAll();
				GameMidlet.getInstance().setCurrentScreen(ts);
			} else if (Cl == -13) {
				GameFunction.initerrormessage = false;
			} else if (Cl == -100) {
				ExitScreen ts = new ExitScreen();
				GameMidlet.getInstance().clearAll();
				GameMidlet.getInstance().setCurrentScreen(ts);
				MyCanvas.m_GameStates = 0;
			} else if (Cl == -14) {
				GameFunction.initerrormessage = false;
			}else if(Cl==-15){
				GameFunction.initerrormessage = false;
			} else if (Cl == -17) {
				ExitScreen ts = new ExitScreen();
				GameMidlet.getInstance().clearAll();
				GameMidlet.getInstance().setCurrentScreen(ts);
				MyCanvas.m_GameStates = 0;
			} else if (Cl == 2002) {
				GameFunction.isopen = false;
				GameFunction.setSystem[9] = false;
				GameFunction.musicTime = 0;
				GameRms.fileSave(2);
			}
		}
	}
	
	/**
	 * 放弃物品操作.
	 * @param id.
	 */
	public void giveUp(int id){
		// The server is told through the netRequest queue with {id, amount, 2}, the whole stack is
		// removed locally, and the current screen is refreshed.
		Pack pack = (Pack)GameAlert.ob;
		//1.向服务器发送消息
		GameFunction.netRequest.addElement(new int[]{id, pack.amount, 2});
		//2.客户端删除操作.
		Item.takeOutPacket(pack, pack.amount, Item.packV);
		//3.背包刷新.
		GameMidlet.currentScreen.initBack();
	}
	
	
	/**
	 * Builds the full-screen controls: a 26-pixel title band at the top, commands on the bottom
	 * corners, and info inset 5 pixels inside the form area.
	 */
	public void initControl() {
		// 初始化菜单标题
		li = new MenuTitleItem(GameFunction.SW);
		li.setCurrentClip(0, 0, GameFunction.SW, GameFunction.SH);
		// 初始化左右命令
		rightCommand = new CommandItem("返 回");
		leftCommand = new CommandItem("确 定");
		// 设置自身
		rightCommand.setCurrentClip(0, 0, GameFunction.SW, GameFunction.SH);
		leftCommand.setCurrentClip(0, 0, GameFunction.SW, GameFunction.SH);
		// 指定位置
		rightCommand.setX(GameFunction.SW - rightCommand.w);
		rightCommand.setY(GameFunction.SH - rightCommand.h );
		leftCommand.setX(0);
		leftCommand.setY(GameFunction.SH - leftCommand.h );
		rightCommand.layout();
		leftCommand.layout();
		// 列表信息
		info = new Composite();
		info.setLayout(new RelativeLayout());
		int W = GameFunction.SW;
		// The form height leaves the title band and the 25-pixel command strip; SH 320 gives H =
		// 269.
		int H = GameFunction.SH - 26 - 25;
		fi = new FormItem(W, H);
		fi.setX(0);
		fi.setY(26);
		info.setBounds(5, 5 + 26, W - 10, H - 10);
		info.setCurrentClip(5, 5 + 26, W - 10, H - 10);
		// 加载菜单背景图片
		ii = new ImageItem(GameFunction.cmdmenuback);
		ii.setCurrentClip(0, 0, GameFunction.SW, GameFunction.SH);
		ii.setX(0);
		ii.setY(GameFunction.SH - ii.h);
		// The window starts at 176 square until update resizes it for a window-type message.
		init(176, 176);
		getScreen();
	}
	@Override
	public void createBody() {
		
	}
	@Override
	protected void onRightCommand() {
		// The right command acts as key 4 (close) and the left command as key 1 (confirm), so both
		// go through the same dispatch.
		Event e = Event.getInstance();
		e.keyCode = 4;
		handleEvent(e);		
	}
	@Override
	protected void onLeftCommand() {
		Event e = Event.getInstance();
		e.keyCode = 1;
		handleEvent(e);
	}
}
