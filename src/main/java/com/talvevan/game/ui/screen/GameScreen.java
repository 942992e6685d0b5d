/*
 * Main in-game screen: it draws the map scene, the portrait frame with HP and MP bars, an
 * experience bar, team rows, the small map and a bottom bar of hotkeys, and turns touches and key
 * codes into movement, target selection and screen changes. Touches go through pointEvent, which
 * tests the joystick, the hotkey slots, the switch and side buttons, the portrait and mail icons,
 * nearby players, NPCs and then the open ground, in that order. Key presses go through
 * handleEvent. Both paths end in hotKeyEvents, which turns an action byte into movement or a new
 * screen set on GameMidlet. The hotkey layout lives in static 3×9 tables indexed by hotkeyIndex
 * and slot, shared by drawing and input, while most other state is read from static fields of
 * GameFunction, GameRole, GameWorld and GameMap.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameWorld;
import com.talvevan.game.Manage;
import com.talvevan.game.MyCanvas;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.FindPath;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Mineral;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameNpc;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.render.Sprite;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.android.RemoteSensing;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Composite {

	// 虚拟摇杆及其半径、中心点
	public static RemoteSensing rs;
	/**
	 * Joystick geometry set in the constructor; pointEvent treats the square of side 2*cr around
	 * (cx, cy) as the joystick area.
	 */
	public static int cr;
	public static int cx;
	public static int cy;
	static byte hotkey = -1;// 当前按下的热键位置
	static byte hotkeyIndex = 0;// 当前热键组
	/**
	 * Number of hotkey groups; the switch key cycles hotkeyIndex through 0, 1, 2 and back to 0.
	 */
	static byte hotkeylen = 3;// 热键组数
	static Sprite txus = new Sprite();
	public static int hasmessage = 0;// 未读消息数

	/**
	 * Action codes for hotKeyEvents; the four direction codes 22–25 are consecutive, so one range
	 * test from hotkey_up to hotkey_right picks out movement.
	 */
	public static final byte hotkey_path = 0;
	public static final byte hotkey_honor = 1;
	public static final byte hotkey_map = 2;
	public static final byte hotkey_compose = 3;
	public static final byte hotkey_friend = 4;

	public static final byte hotkey_task = 5;
	public static final byte hotkey_skill = 6;
	public static final byte hotkey_Item = 7;
	public static final byte hotkey_mail = 8;
	public static final byte hotkey_EMS = 9;

	public static final byte hotkey_bag = 10;
	public static final byte hotkey_chat = 11;
	public static final byte hotkey_hotset = 12;
	public static final byte hotkey_property = 13;
	public static final byte hotkey_gather = 14;

	public static final byte hotkey_pet = 15;
	public static final byte hotkey_guild = 16;
	public static final byte hotkey_trade = 17;
	public static final byte hotkey_follow = 18;
	public static final byte hotkey_SQ = 19;

	public static final byte hotkey_near = 20;
	public static final byte hotkey_notice = 21;
	public static final byte hotkey_up = 22;
	public static final byte hotkey_down = 23;
	public static final byte hotkey_left = 24;

	public static final byte hotkey_right = 25;

	/**
	 * Three 26-entry arrays of equal length, indexed together: label, action code and icon cell
	 * for each action.
	 */
	public static String[] setHotkeyString = { "寻路", "荣誉", "地图", "配方", "社交",
			"道具", "快递", "发货", "公告", "聊天", "采集", "宠物", "公会", "交易", "跟随", "技能",
			"人物", "附近", "包裹", "画质", "任务", "快捷", "向上", "向下", "向左", "向右" };

	public static byte[] setHotkeyData = { hotkey_path, hotkey_honor,
			hotkey_map, hotkey_compose, hotkey_friend, hotkey_Item, hotkey_mail,
			hotkey_EMS, hotkey_notice, hotkey_chat, hotkey_gather, hotkey_pet,
			hotkey_guild, hotkey_trade, hotkey_follow, hotkey_skill,
			hotkey_property, hotkey_near, hotkey_bag, hotkey_SQ, hotkey_task,
			hotkey_hotset, hotkey_up, hotkey_down, hotkey_left, hotkey_right };

	public static byte[] setHotkeyIcon = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
	/**
	 * Default layout of 3 groups × 9 slots; the three init tables share row and slot positions,
	 * and the last slot of group 2 is empty (-1).
	 */
	public static String[][] hotkeyStringinit = {
			{ "人物", "向上", "任务", "向左", "采集", "向右", "附近", "向下", "寻路" },
			{ "跟随", "快递", "发货", "交易", "技能", "配方", "道具", "宠物", "包裹" },
			{ "公会", "画质", "快捷", "公告", "荣誉", "社交", "聊天", "地图", "" } };
	public static byte[][] hotkeyDatainit = {
			{ hotkey_property, hotkey_up, hotkey_task, hotkey_left,
					hotkey_gather, hotkey_right, hotkey_near, hotkey_down,
					hotkey_path },
			{ hotkey_follow, hotkey_mail, hotkey_EMS, hotkey_trade,
					hotkey_skill, hotkey_compose, hotkey_Item, hotkey_pet,
					hotkey_bag },
			{ hotkey_guild, hotkey_SQ, hotkey_hotset, hotkey_notice,
					hotkey_honor, hotkey_friend, hotkey_chat, hotkey_map, -1 } };

	public static byte[][] hotkeyIconinit = {
			{ 16, 22, 20, 24, 10, 25, 17, 23, 0 },
			{ 14, 6, 7, 13, 15, 3, 5, 11, 18 }, { 12, 19, 21, 8, 1, 4, 9, 2, -1 } };

	/**
	 * Live layout read by drawHotkey and by slot input, indexed [hotkeyIndex][slot]; it starts
	 * blank, so a slot draws no icon or label and triggers nothing (hotKeyEvents ignores -1) until
	 * it is filled.
	 */
	public static String[][] hotkeyString = {
			{ "", "", "", "", "", "", "", "", "" },
			{ "", "", "", "", "", "", "", "", "" },
			{ "", "", "", "", "", "", "", "", "" } };

	public static byte[][] hotkeyData = { { -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

	public static byte[][] hotkeyIcon = { { -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 },
			{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

	int gq = 0;

	/**
	 * Builds the layout, then places the joystick at the bottom left, above the hotkey bar.
	 */
	public GameScreen() {
		init();
		// Radius scales with screen height: SH=320 gives cr=70, cx=80 and cy=320-kh-80.
		cr = GameFunction.SH * 70 / 320;
		cx = cr + 10;
		cy = GameFunction.SH - GameFunction.kh - cx;
		rs = new RemoteSensing(cx, cy, cr);
	}

	/**
	 * Makes the screen cover the whole display and sets clearBack.
	 */
	@Override
	public void init() {
		setLayout(new RelativeLayout());
		setBounds(0, 0, GameFunction.SW, GameFunction.SH);
		setCurrentClip(0, 0, GameFunction.SW, GameFunction.SH);
		clearBack = true;
	}

	// 渲染函数
	@Override
	public void render(Graphics g) {
		// Draws nothing at all while the canvas game state is 5.
		if (MyCanvas.m_GameStates == 5)
			return;
		// Until the map data is ready, only a black screen with a loading line is shown.
		if (!GameMap.mapinit) {
			// 黑色背景
			g.setColor(0);
			g.fillRect(0, 0, GameFunction.SW, GameFunction.SH);
			// 设置字体颜色
			g.setColor(0xffffff);
			g.drawString("载入地图数据……", GameFunction.SW / 2, GameFunction.SH / 2,
					Graphics.TOP | Graphics.HCENTER);
		} else {
			draw_Secen(g);// 画场景
			// 显示地图名称和坐标
			if (GameFunction.isShowName < 2) {
				// The name line sits lower (61*mp) when the small map is on, and near the top
				// (13*mp) when setSystem[10] is off.
				int y = 61 * Methods.mp;
				if (!GameFunction.setSystem[10]) {
					y = 13 * Methods.mp;
				}

				// Role coordinates are divided by the map divisions to show cell coordinates; for
				// example, i=37 with division_I=2 shows 18.
				StringUtil.drawEffString(g, GameMap.map.secenName + "("
						+ GameRole.myselfus.i / Map.division_I + ","
						+ GameRole.myselfus.j / Map.division_J + ")", GameFunction.SW
						- 3, y, Graphics.TOP | Graphics.RIGHT, 0xff66cc, 0x000000);
			}
			// Joystick and chat are drawn after the scene, so they appear on top of it.
			rs.render(g);
			// 绘制聊天信息
			GameFunction.drawChatMessage(g);
		}
	}

	/* 绘制场景 */
	void draw_Secen(Graphics g) {
		int cameraX = GameWorld.cameraX;
		int cameraY = GameWorld.cameraY;
		// 更新附近玩家人物
		if (Manage.flashNearPlay) {
			// The near-player list is rebuilt from tempNearUser only when flashNearPlay is set;
			// clearing the flag makes the copy happen once per refresh.
			GameWorld.nearUser.removeAllElements();
			for (int i = 0; i < GameWorld.tempNearUser.size(); i++) {
				GameWorld.nearUser.addElement(GameWorld.tempNearUser
						.elementAt(i));
			}
			Manage.flashNearPlay = false;
		}
		// 绘制地图
		Role my = Role.myself;
		// HP and MP come from the current property and are passed to drawUi.
		Prop property = my.getProperty();
		GameMap.render(g);
		// 画ui
		drawUi(g, 0, property.hp, property.maxhp, property.mp,
				property.maxmp);

		// Experience bar of ten cells, each SW/10 wide and centred as a group; SW=245 gives
		// exp_w=24 and exp_X=(245-240)/2=2.
		int exp_w = GameFunction.SW / 10;
		int exp_X = (GameFunction.SW - exp_w * 10) / 2;
		int exp_Y = GameFunction.SH - 6;
		// Fill width is exp scaled to the ten cells; for example, exp=50, maxexp=200 and exp_w=24
		// fill 50*240/200=60 pixels.
		GameFunction.drawRectD(g, exp_X, exp_Y, Role.exp * 10 * exp_w / Role.maxexp,
				10 * exp_w, 2);

		g.setColor(0xffffff);
		// White outlines split the bar into its ten cells.
		for (int i = 0; i < 10; i++) {
			g.drawRect(i * exp_w + exp_X, exp_Y, exp_w, 4);
		}
		// 画队伍成员
		int teamHeight = 0;// 已画的其他队员数
		// The local player keeps row 0 and gets no head here, while each other member takes the
		// next row: 1, 2 and so on.
		for (int i = 0; i < GameFunction.teamMember.size(); i++) {
			Role teamRole = (Role) GameFunction.teamMember.elementAt(i);
			Image teamHead = null;// 队员头像
			int teamY = 0;// 队员所在行
			if (teamRole.userid == my.userid) {
				teamY = 0;
			} else {
				teamHeight++;
				teamY = teamHeight;
				// A member found by getNearUserStep gets its head from that sprite's status;
				// otherwise getProperty is called on the stored record.
				GameRole otherUser = GameRole.getNearUserStep(teamRole.userid);
				if (otherUser != null)// 附近有队员的数据
				{
					teamRole.image = Methods.readImage(otherUser.status);
				} else {
					teamRole.getProperty();
				}
				teamHead = GameFunction.getImage("/tx/tx", teamRole.image, GameFunction.txCache);
				// Row n is drawn at 51*mp + h*(n-1), so the first other member sits at 51*mp and
				// later heads stack below it.
				ImageUtil.DrawImage(g, teamHead, 2 * Methods.mp, 51 * Methods.mp
						+ teamHead.getHeight() * teamY - teamHead.getHeight(), 0, 0, teamHead.getWidth(),
						teamHead.getHeight(), this);
			}
			// Index 0 is the leader; two stars mark its row, at 28*mp when the leader is the local
			// player.
			if (i == 0)// 队长
			{
				g.drawImage(GameFunction.starImage, 5, 28 * Methods.mp + 23 * Methods.mp * teamY, 0);
				g.drawImage(GameFunction.starImage, 11, 28 * Methods.mp + 23 * Methods.mp * teamY, 0);
			}
		}
		// Team level is shown only while the team list is not empty.
		if(!GameFunction.teamMember.isEmpty())
		StringUtil.drawEffString(g,"队伍等级："+Role.teamLv,  27 * Methods.mp, 47 * Methods.mp, 0,
				0xffffff, 0x000000);
		// 小地图
		if (GameFunction.setSystem[10]) {
			GameMap.drawSmallMap(g);
		}
		// The hotkey bar is drawn last in the scene, over the map, UI and team rows.
		drawHotkey(g);
	}

	@Override
	public void pointEvent(Event event) {
		if (Methods.Contain(event.x, event.y, 1, 1, cx - cr, cy - cr, 2
				* cr, 2 * cr)) {
			// States 1 and 3 steer the character; guidance codes 0–3 become the matching direction
			// actions.
			if (event.pointState == 1
					|| event.pointState == 3) {
				int code = rs.pointGuidance(event.x, event.y);
				if (code != -1) {
					switch (code) {
					case 0:
						code = hotkey_up;
						break;

					case 1:
						code = hotkey_down;
						break;

					case 2:
						code = hotkey_left;
						break;

					case 3:
						code = hotkey_right;
						break;
					}
					hotKeyEvents((byte) code);
				}
			} else if (event.pointState == 2) {
				// State 2 inside the joystick stops walking and recentres the knob.
				GameRole.key = 0;// 停止移动
				rs.setSmallRockerCirclePosition(cx, cy);
			}
		} else {
			// Any touch outside the joystick recentres its knob.
			rs.setSmallRockerCirclePosition(cx, cy);
			// 热键配置按键
			int kw = GameFunction.kw, kh = GameFunction.kh;
			// Slots are centred as a group; SW=240, kw=24 and hotkeynum=9 give rx=12, with eight
			// action slots followed by the switch slot.
			int rx = (GameFunction.SW - kw * GameFunction.hotkeynum) / 2;
			int ry = GameFunction.SH - 6 - kh;
			// Only hotkeynum-1 slots carry actions; the last slot is the group switch, handled
			// below.
			for (int i = 0; i < GameFunction.hotkeynum - 1; i++) {
				if (Methods.Contain(event.x, event.y, 1, 1, rx + i * kw, ry, kw, kh)) {
					// A direction slot starts moving as soon as it is pressed; other actions wait
					// for state 2.
					if (event.pointState == 1) {
						hotkey = (byte) i;// 选中
						byte data = hotkeyData[hotkeyIndex][i];
						if (data >= hotkey_up && data <= hotkey_right) {
							hotKeyEvents(data);
						}
						return;
					} else if (event.pointState == 3) {
						// In state 3 a direction slot keeps steering, while any other slot stops
						// walking.
						hotkey = (byte) i;// 选中

						byte data = hotkeyData[hotkeyIndex][i];
						if (data >= hotkey_up && data <= hotkey_right) {
							hotKeyEvents(data);

						} else {
							GameRole.key = 0;
						}
						return;
					} else if (event.pointState == 2) {
						// State 2 stops a direction slot or fires any other action, then clears
						// the highlight.
						byte data = hotkeyData[hotkeyIndex][i];
						if (data >= hotkey_up && data <= hotkey_right) {
							GameRole.key = 0;
						} else {
							hotKeyEvents(data);
						}
						hotkey = -1;
						return;
					}
				}
			}
			// The touch missed every slot, so no slot stays highlighted.
			hotkey = -1;

			int switchX = rx + (GameFunction.hotkeynum - 1) * kw;
			if (Methods.Contain(event.x, event.y, 1, 1, switchX, ry, kw, kh)
					&& event.pointState == 2) {
				// The switch slot reuses the keypad path by sending key code 7 through
				// handleEvent.
				Event keyevent = Event.getInstance();
				keyevent.keyCode = 7;
				handleEvent(keyevent);
			} else if (Methods.Contain(event.x, event.y, 1, 1, switchX + kw, ry, GameFunction.SW
					- (switchX + kw), kh)
					&& event.pointState == 2) {
				// The area right of the switch up to the screen edge opens the right menu; the
				// area left of the bar opens the left menu.
				onRightCommand();
			} else if (Methods.Contain(event.x, event.y, 1, 1, 0, ry, rx, kh)
					&& event.pointState == 2) {
				onLeftCommand();
			} else if (Methods.Contain(event.x, event.y, 1, 1, 16 * Methods.mp,
					18 * Methods.mp, 25 * Methods.mp, 25 * Methods.mp)
					&& event.pointState == 2) {// 头像
				// Portrait tap: with unread messages it opens chat, otherwise it starts async
				// request 187 for the self screen and then shows it.
				if (hasmessage > 0) {
					BaseScreen screen = new GameChatScreen1();
					GameMidlet.getInstance().setCurrentScreen(screen);
				} else {
					BaseScreen screen = new TabMySelfScreen();
					Methods.httpConnector.asyncRequest(screen, 187);
					GameMidlet.getInstance().setCurrentScreen(screen);
				}
			} else if (Methods.Contain(event.x, event.y, 1, 1, 76 * Methods.mp,
					16 * Methods.mp, 25 * Methods.mp, 25 * Methods.mp)
					&& event.pointState == 2) {// 邮件
				// Mail icon tap lists mail type 1 and opens the same screen as hotkey_mail.
				Mail.mailList((byte) 1);
				BaseScreen screen = new MailListScreen(23);
				GameMidlet.getInstance().setCurrentScreen(screen);
			} else {// 取得点选
				// Nearby players are tested before NPCs; the hit box is 25*mp wide, centred on x,
				// and 50*mp tall, ending at the player's y.
				for (int j = 0; j < GameWorld.nearUser.size(); j++) {
					GameRole othernear = (GameRole) GameWorld.nearUser
							.elementAt(j);
					int x = othernear.x - GameWorld.cameraX - 25 * Methods.mp / 2;
					int y = othernear.y - GameWorld.cameraY - 25 * Methods.mp * 2;

					if (Methods.Contain(event.x, event.y, 1, 1, x, y, 25 * Methods.mp, 50
							* Methods.mp)
							&& (event.pointState == 2)) {
						// The previous target is deselected before the new one is marked.
						if (GameRole.myselfus.tagNpc != null)
							GameRole.myselfus.tagNpc.isselect = false;
						GameRole.myselfus.tagNpc = othernear;
						GameRole.myselfus.tagNpc.isselect = true;
						boolean isTeam = !othernear.inTeam;
						String[] menult = { "密 聊", "查 看", "商 店", "交 友", "组 队",
								"招 募", "决 斗", "偷 袭", "送 花" };
						boolean[] active = new boolean[menult.length];
						int[] data = { 65, 66, 67, 72, 68, 69, 73, 74, 151 };

						// The team entry flag is true only when the local player is in a team and
						// is not a leader facing a target whose inTeam is false.
						active[4] = (GameRole.myselfus.isTeamLeader && isTeam)
								|| !GameRole.myselfus.inTeam ? false : true;// 组队
						// Set for any guild grade outside 1..3, including 0.
						active[5] = GameFunction.guildGrade < 1 || GameFunction.guildGrade > 3;// 招募
						active[6] = GameRole.myselfus.inBattlefield;// 决斗
						// The target's name goes to GameFunction.friendName, and its userid is
						// passed to the menu.
						Role otherRole = Role.getUserInfomation(othernear.id);

						GameFunction.friendName = otherRole.username;
						PublicMenuScreen screen = new PublicMenuScreen(menult,
								active, data, new Integer(otherRole.userid),
								(byte) 3);
						GameMidlet.getInstance().setCurrentScreen(screen);
						return;
					}
				}
				// The NPC hit box is 24*mp wide around x and as tall as the NPC's image, ending at
				// its y.
				for (int i = 0; i < Map.npcs.size(); i++) {
					Npc npc = (Npc) Map.npcs.elementAt(i);
					GameNpc othernpc = GameNpc.getNpcSprite(npc);
					Image otherimg = GameFunction
							.getMonsterImage((byte) othernpc.icon);
					int nHeight = otherimg.getHeight();
					int x = othernpc.x - GameWorld.cameraX - 12 * Methods.mp;
					int y = othernpc.y - GameWorld.cameraY - nHeight;

					if (Methods.Contain(event.x, event.y, 1, 1, x, y, 24 * Methods.mp, nHeight)
							&& (event.pointState == 2)) {
						if (GameRole.myselfus.tagNpc != null)
							GameRole.myselfus.tagNpc.isselect = false;
						GameRole.myselfus.tagNpc = othernpc;
						GameRole.myselfus.tagNpc.isselect = true;
						// 距离足够近时直接对话
						if (Math.abs((GameRole.myselfus.i / 2 - npc.i)) <= 1
								&& Math
										.abs((GameRole.myselfus.j / 2 - npc.j)) <= 1) {
							// Within one cell (role i and j halved, compared with NPC cells) the
							// talk starts at once; a farther NPC stays selected, and the tap
							// continues to the ground check below.
							GameMap.npctest(npc);
							return;
						}
					}
				}
				// The ground area runs from below the portrait frame (47*mp) to the top of the
				// hotkey bar.
				if (Methods.Contain(event.x, event.y, 1, 1, 0, 47 * Methods.mp, GameFunction.SW, GameFunction.SH
						- (kh + 47 * Methods.mp))
						&& event.pointState == 2) {
					// Screen point plus camera gives world pixels; dividing by the 24*mp tile and
					// multiplying by the divisions gives role coordinates. For example, mp=1,
					// x=100 and cameraX=200 give tile 12 and target i=12*division_I.
					int otx = event.x + GameWorld.cameraX;
					int oty = event.y + GameWorld.cameraY;
					otx = otx / (24 * Methods.mp);
					oty = oty / (24 * Methods.mp);
					// The route is written into the role's own paths.
					FindPath
							.getPath(GameRole.myselfus.i,
									GameRole.myselfus.j,
									otx * Map.division_I, oty
											* Map.division_J,
									GameRole.myselfus.paths);
					// Walking by tap ends following and queues request 66.
					if (GameRole.myselfus.isFollow) {
						GameRole.myselfus.isFollow = false;// 取消伴随
						Manage.queueRequest(null, 66);
					}
					// Resets aimPath[0] and isFindPath, as the direction keys do.
					GameMap.aimPath[0] = 0;
					GameFunction.isFindPath = false;
				}
			}
		}
	}

	/**
	 * Key codes: 1 and 4 open the left and right menus, 7 cycles the hotkey group, 8–16 fire slots
	 * 0–8 of the current group, 19–22 move, 17 opens chat and 23 talks or gathers.
	 */
	@Override
	public void handleEvent(Event event) {
		BaseScreen screen;
		switch (event.keyCode) {
		case 1:
			onLeftCommand();
			break;
		case 7: // 切换
			// For example, group 2 plus one wraps to 0.
			hotkeyIndex++;
			hotkeyIndex %= hotkeylen;
			break;
		case 4:
			onRightCommand();
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16: // 1-9数字
			// Key 8 is slot 0 and key 16 is slot 8; an empty slot holds -1, which hotKeyEvents
			// ignores.
			byte data = hotkeyData[hotkeyIndex][event.keyCode - 8];
			hotKeyEvents(data);
			break;
		case 22:
		case 19:
		case 20:
		case 21:// 方向键
			// Leaving follow mode sends request 66 and resets the path to the current cell and
			// direction before the key takes over.
			if (GameRole.myselfus.isFollow) {
				GameRole.myselfus.isFollow = false;// 取消伴随
				Manage.queueRequest(null, 66);
				GameRole.myselfus.setPath(GameRole.myselfus.i,
						GameRole.myselfus.j, GameRole.myselfus.direct);
			}
			// The key code itself is the move code; hotKeyEvents produces the same values, 19–22.
			GameRole.key = event.keyCode;
			GameRole.myselfus.paths.removeAllElements();
			GameMap.aimPath[0] = 0;
			GameFunction.isFindPath = false;
			break;
		case 17:// 聊天
			screen = new GameChatScreen1();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case 23:// 对话
			dialog();
			break;
		}
	}

	/**
	 * Main menu of nine entries with command codes; the team entry is flagged when there is no
	 * team, and the guild entry when guild grade is 0.
	 */
	@Override
	protected void onLeftCommand() {
		String[] menult = { "自 身", "宠 物", "任 务", "配 方", "社 交", "队 伍", "公 会",
				"附 近", "聊 天" };
		boolean[] active = new boolean[9];
		int[] data = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		active[5] = teamMemberEmpty();
		active[6] = GameFunction.guildGrade == 0;
		PublicMenuScreen screen = new PublicMenuScreen(menult, active, data,
				null, (byte) 3);
		GameMidlet.getInstance().setCurrentScreen(screen);
	}

	private static boolean teamMemberEmpty() {
		return GameFunction.teamMember.isEmpty();
	}

	/**
	 * System menu of nine entries, with every flag left false.
	 */
	@Override
	protected void onRightCommand() {
		String[] menult = { "商 城", "充 值", "帮 助", "系 统", "交 易", "区 域", "技 能",
				"锁 定", "退 出" };
		boolean[] active = new boolean[9];
		int[] data = { 11, 12, 13, 14, 15, 106, 17, 18, 19 };
		PublicMenuScreen screen = new PublicMenuScreen(menult, active, data,
				null, (byte) 3);
		GameMidlet.getInstance().setCurrentScreen(screen);
	}

	/**
	 * 对话 return true--符合对话条件 false--未符合对话条件
	 */
	public static boolean dialog() {
		// Tries in order: talk to an NPC at the role's cell, gather a visible mineral, then act on
		// an adjacent team member. A successful NPC talk skips the rest and reaches return true.
		if (GameMap.npctest(Map.npcTest(GameRole.myselfus.i,
				GameRole.myselfus.j)))
			;
		else {
			// Hidden minerals are skipped; if the role's point lies in the 24*mp square starting
			// at the mineral's x,y, request 71 is sent with the mineral id.
			for (int i = 0; i < Map.minerals.size(); i++) {
				Mineral mineral = (Mineral) Map.minerals.elementAt(i);
				if (mineral.noshow)
					continue;

				if (Methods.Contain(GameRole.myselfus.x, GameRole.myselfus.y, 1, 1, mineral.x,
						mineral.y, 24 * Methods.mp, 24 * Methods.mp)) {
					Manage.request(new Short(mineral.id), 71);
					return true;
				}
			}
			for (int i = 0; i < GameFunction.teamMember.size(); i++) {// 查看队员
				int userid = ((Role) GameFunction.teamMember.elementAt(i)).userid;
				// A probe role carrying only the id is looked up in nearUser with indexOf, which
				// goes through GameRole's equals.
				GameRole j = new GameRole();
				j.id = userid;
				int index = GameWorld.nearUser.indexOf(j);
				if (index == -1)
					continue;
				j = (GameRole) GameWorld.nearUser.elementAt(index);
				// The member must be within one cell on both axes and have isFire set before
				// request 65 is sent with its userid.
				if (Methods.abs(j.i
						- GameRole.myselfus.i) <= 1
						&& Methods.abs(j.j
								- GameRole.myselfus.j) <= 1
						&& j.isFire) {
					Manage.request(new Integer(userid),
							65);
					return true;
				}
			}
			// Nothing in reach, so no action was started.
			return false;
		}
		return true;
	}

	/**
	 * 绘制头像框、等级、血条、蓝条和新邮件数
	 */
	public static void drawUi(Graphics g, int mx, int hp, int maxhp, int mp, int maxmp) {
		Role role = Role.myself;
		Prop property = role.getProperty();
		int x1 = 0, y1 = 0;
		ImageUtil.DrawImage(g, GameFunction.txk, x1, y1, 0, 0, 91 * Methods.mp, 47 * Methods.mp, null);// 头像框

		// 画头像
		if (hasmessage > 0 && GameFunction.menuTime % 5 >= 2) {// 有新消息时闪烁提示图标
			// With unread messages, icon 108 shows when menuTime%5 is 2, 3 or 4, and the portrait
			// shows when it is 0 or 1.
			GameFunction.DrawIcon(g, 108, 20 * Methods.mp, 25 * Methods.mp, null);
		} else {
			Image txImage = GameFunction.getImage("/tx/tx", role.image, GameFunction.txCache);
			ImageUtil.DrawImage(g, txImage, 16 * Methods.mp, 18 * Methods.mp, 0,
					0, txImage.getWidth(), txImage.getHeight(), null);
		}

		// 画等级
		byte lv = property.level;
		// 画头像旁边等级
		Image level = GameFunction.Lv;
		int levelW = level.getWidth();
		int levelH = level.getHeight();
		ImageUtil.DrawImage(g, level,47*Methods.mp, 25*Methods.mp-levelH, 0, 0, levelW, levelH, null);
		// The value drawNumber returns is added to the mail icon's x, placing the icon after the
		// level digits.
		int levelw = GameFunction.drawNumber(g, 47 * Methods.mp + levelW + 2, 16 * Methods.mp, lv, null);

		int hp_w = 27 * Methods.mp, mp_w = 25 * Methods.mp;
		int uX = 54 * Methods.mp, uY = 31 * Methods.mp;
		// Bars scale to current over max; for example, mp=1, hp=30 and maxhp=120 draw 27*30/120=6
		// pixels of the HP image.
		ImageUtil.DrawImage(g, GameFunction.hp, uX, uY, 0, 0, hp_w * hp / maxhp, 3 * Methods.mp, null);
		ImageUtil.DrawImage(g, GameFunction.mp, uX, uY + 7 * Methods.mp, 0, 0, mp_w * mp / maxmp, 3 * Methods.mp, null);

		// 画信件图标，有新邮件时闪烁
		int TX = 47 * Methods.mp + levelW + levelw;
		// Parsed as (count>0 && menuTime%10>0) || count==0: with no new mail the icon always
		// shows; with new mail it hides one tick in ten.
		if ((Role.newMailCount > 0) && (GameFunction.menuTime % 10 > 0) || Role.newMailCount == 0) {
			level = GameFunction.letter;
			levelW = level.getWidth();
			levelH = level.getHeight();
			ImageUtil.DrawImage(g, level, TX, 25*Methods.mp - levelH, 0, 0, levelW, levelH, null);
			GameFunction.drawNumber(g, TX + levelW, 16 * Methods.mp, Role.newMailCount,
					null);
		}
	}

	/**
	 * The icon sheet has 5 columns of 15*mp cells; iconId 17 reads column 2, row 3, at source
	 * (30*mp, 45*mp).
	 */
	public static void drawHotkeyIcon(Graphics g, int x, int y, int iconId) {
		int dx = iconId % 5;
		int dy = iconId / 5;
		ImageUtil.DrawImage(g, GameFunction.hotkeyicon, x, y, dx * 15 * Methods.mp, dy * 15 * Methods.mp, Methods.mp * 15,
				Methods.mp * 15, null);
	}

	/**
	 * 绘制热键
	 * 
	 * @param g
	 *            Graphics
	 */
	void drawHotkey(Graphics g) {
		// Uses the same rx and ry as pointEvent, so drawn slots line up with their touch areas.
		int rw = GameFunction.rw, rh = GameFunction.rh;
		int kw = GameFunction.kw, kh = GameFunction.kh;
		int rx = (GameFunction.SW - kw * GameFunction.hotkeynum) / 2;
		int ry = GameFunction.SH - 6 - kh;
		int ry1 = GameFunction.SH - 6 - rh;

		int key_W = GameFunction.hotkey[0].getWidth();
		int key_H = GameFunction.hotkey[0].getHeight();
		int i;

		// For each action slot: background, highlight, icon, label, then the key number i+1 in the
		// corner.
		for (i = 0; i < GameFunction.hotkeynum - 1; i++) {
			int x = rx + i * kw + (kw - key_W) / 2;
			int y = ry + (kh - key_H) / 2;
			ImageUtil.DrawImage(g, GameFunction.hotkey[0], x, y, 0, 0, key_W, key_H, null);

			// 按下的热键高亮
			if (kw > 19) {
				// Highlight and labels under the keys need kw above 19; on narrower slots, the
				// pressed key's label is drawn in a box above it instead.
				if (hotkey != -1 && hotkey == i)
					ImageUtil.Game_Render_SemiTransparent(g, rx + i * kw, ry, kw, kh,
							0x800b3389);
			}
			// 绘制动作图标
			if (hotkeyIcon[hotkeyIndex][i] != -1) {
				// The icon is centred in the key image against a height of key_H-5.
				drawHotkeyIcon(g, x + ((key_W - 15 * Methods.mp) / 2), y
						+ ((key_H - 5 - 15 * Methods.mp) / 2), hotkeyIcon[hotkeyIndex][i]);
			}

			if (kw > 19) {
				String name = hotkeyString[hotkeyIndex][i];
				if (!name.equals("")) {
					StringUtil.drawEffString(g, name, rx + i * kw
							+ (kw - StringUtil.font.stringWidth(name)) / 2,
							ry + kh - StringUtil.fontHeight, 0,
							0xffffff, 0x000000);
				}
			} else {
				if (hotkey != -1 && hotkey == i
						&& !hotkeyString[hotkeyIndex][i].equals("")) {
					drawHotKeyString(g, x, y
							- (StringUtil.fontHeight + 2 + 8),
							hotkeyString[hotkeyIndex][i]);
				}
			}
			// The number sits 2 pixels in from the key image's corner.
			x += 2;
			y += 2;
			GameFunction.drawMyNumber(g, i + 1, x, y, 0, null);
		}

		// 画切换
		int x = rx + i * kw + (kw - key_W) / 2;
		// After the loop i is hotkeynum-1, so the switch takes the last slot and shows number 0.
		int y = ry + (kh - key_H) / 2;
		ImageUtil.DrawImage(g, GameFunction.hotkey[0], x, y, 0, 0, key_W, key_H, null);
		ImageUtil.DrawImage(g, GameFunction.change, x, y, 0, 0, 20*Methods.mp, 20*Methods.mp, null);
		GameFunction.drawMyNumber(g, 0, x + 2, y + 2, 0, null);

		if (kw > 19)
			StringUtil.drawEffString(g, "切换", rx + i * kw
					+ (kw - StringUtil.font.stringWidth("切换")) / 2, ry
					+ kh
					- StringUtil.fontHeight, 0, 0xffffff,
					0x000000);
		// 画左右快捷键
		ImageUtil.DrawImage(g, GameFunction.hotkey[1], rx - 19*Methods.mp, ry1, 0, 0, rw, rh, null);
		// Side buttons flank the bar; the right one is drawn with transform argument 4.
		ImageUtil.DrawImage(g, GameFunction.hotkey[1], GameFunction.hotkeynum * kw + rx - (rw - 19*Methods.mp), ry1, 0, 0, rw, rh, 4, null);

		// 画快捷按钮
		ImageUtil.DrawImage(g, GameFunction.menu, 0, GameFunction.SH - 20*Methods.mp, 0, 0, 25*Methods.mp, 13*Methods.mp, null);
		// Menu and system buttons sit in the bottom corners.
		ImageUtil.DrawImage(g, GameFunction.system, GameFunction.SW - 25*Methods.mp, GameFunction.SH - 20*Methods.mp, 0, 0, 25*Methods.mp, 13*Methods.mp,
				null);
	}

	void drawHotKeyString(Graphics g, int x, int y, String txt) {
		// The box is the text width plus 5, and one word tall; the text is centred inside it.
		int h = StringUtil.word_H;
		int w = StringUtil.font.stringWidth(txt) + 5;
		GameFunction.drawRect(g, x, y, w, h, null);
		StringUtil.drawEffString(g, txt, x + ((w - StringUtil.font.stringWidth(txt)) / 2), y
				+ ((h - StringUtil.fontHeight) / 2), 0, 0xffffff,
				0x000000);
	}

	/**
	 * 热键事件
	 * 
	 * @param data
	 *            热键动作
	 */
	public static void hotKeyEvents(byte data) {
		// -1 marks an empty slot.
		if (data == -1)
			return;

		BaseScreen screen = null;
		switch (data) {
		case hotkey_path:
			// 寻路
			screen = new FindPathScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_honor:
		case hotkey_property:
			screen = new TabMySelfScreen();
			Methods.httpConnector.asyncRequest(screen, 187);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_map:
			screen = new WorldMapScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_up:
		case hotkey_down:
		case hotkey_left:
		case hotkey_right:
			if (GameRole.myselfus.isFollow) {
				GameRole.myselfus.isFollow = false;// 取消伴随
				Manage.queueRequest(null, 66);
				GameRole.myselfus.setPath(GameRole.myselfus.i,
						GameRole.myselfus.j, GameRole.myselfus.direct);
			}
			// Direction actions 22–25 become key codes 19–22; for example, hotkey_left 24 gives
			// 21, the same value handleEvent stores.
			GameRole.key = data - 3;
			GameRole.myselfus.paths.removeAllElements();
			GameMap.aimPath[0] = 0;
			GameFunction.isFindPath = false;
			break;
		case hotkey_compose:
			// When special is nonzero, the title comes from GameFunction.ms at special-2; for
			// example, special 3 reads ms[1].
			String title = (Role.special != 0)?  
					GameFunction.ms[Role.special - 2] : "配方列表";
			screen = new MyComposeListScreen1(title);
			Methods.httpConnector.asyncRequest(screen, 54);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_friend:
			screen = new TabFriendScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_task:
			screen = new MyTaskListScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_skill:
			screen = new SkillScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_Item:
			screen = new SelfGoodsScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_mail:
		case hotkey_EMS:
			// Mail gives menu 23 and list type 1; EMS gives menu 24 and type 2 (data - hotkey_mail
			// + 1).
			int menuType = data == hotkey_EMS ? 24
					: (data == hotkey_mail ? 23
							: 0);
			Mail.mailList((byte) (data - hotkey_mail + 1));
			screen = new MailListScreen(menuType);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_bag:
			screen = new SelfBagScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_chat:
			screen = new GameChatScreen1();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_hotset:
			screen = new HotkeyScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_gather:
			dialog();
			break;
		case hotkey_pet:
			// The pet screen title uses the first pet pack's name, or the unnamed label, plus the
			// status word for status 1–5.
			if (Item.packP.isEmpty()) {
				Methods.messageVectorADD(-1, 1, "您还没有宠物！", -1);// 没有可操作宠物
			} else {
				String descript[] = { "武化", "铠化", "出战", "休息", "交易" };
				Pack pc = (Pack) Item.packP.firstElement();
				Item item = pc.item;
				String name = item.name;
				name = (name.equals("")? "未命名" : name) + 
				(item.status > 0 ? "(" + descript[item.status - 1 ] + ")" : "" );
				screen = new GamePetScreen(name);
				GameMidlet.getInstance().setCurrentScreen(screen);
			}
			break;
		case hotkey_guild:
			GameFunction.guildIndex = 0;
			screen = new TribeRoleListScreen();
			Methods.httpConnector.asyncRequest(screen, 32);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_trade:
			screen = new ShareListScreen();
			Methods.httpConnector.asyncRequest(screen, 114);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_follow:
			// Follow needs a team, the leader present in this scene, and a member who is neither
			// leader nor already following; any failed check stops here.
			if (!GameRole.myselfus.inTeam) {
				Methods.messageVectorADD(-1, 1, "您还没组队！", -1);
				return;
			}
			if (GameRole.myselfus.inTeam && GameRole.leaderUs == null) {
				GameFunction.autoSetMessageVector("队长不在当前场景！", 0xff0000);
				return;
			}
			if (!(GameRole.myselfus.inTeam
					&& !GameRole.myselfus.isTeamLeader && !GameRole.myselfus.isFollow)) {
				return;
			}
			// Any running path-find is cancelled before following starts.
			if (GameFunction.isFindPath) {
				GameFunction.isFindPath = false;
				GameRole.myselfus.paths.removeAllElements();
			}
			// Starting follow sends request 66 with Manage.request, while cancelling uses
			// queueRequest.
			GameRole.myselfus.isFollow = true;
			Manage.request(null, 66);
			GameFunction.autoSetMessageVector("已经进入跟随状态,方向键取消跟随！", 0xff00);

			break;
		case hotkey_SQ:
			// Cycles 0, 1, 2; render shows the map name for 0 and 1.
			GameFunction.isShowName = (byte) ((GameFunction.isShowName + 1) % 3);
			break;
		case hotkey_near:
			screen = new NearListScreen();
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		case hotkey_notice:
			// 公告: the notice board, as 交易 → 公告牌 opens it
			Npc npc = new Npc();
			// A local Npc record is filled with a fixed id, name, type and x, then loaded with
			// getData before the list screen gets it.
			npc.id = -2;
			npc.name = "公告牌";
			npc.type = 16;
			npc.x = -100;
			npc.init = true;
			npc.getData();
			screen = new HelpNoviceListScreen(npc.name, npc);
			GameMidlet.getInstance().setCurrentScreen(screen);
			break;
		}
	}
}
