/*
 * Holds the game's shared client state as static fields, together with static helpers that draw
 * common UI pieces, load images and act on items. initData must run once SW, SH and Methods.mp are
 * set, and before setMessage or the draw helpers, because it builds the chat boxes, hotkey sizes
 * and images those helpers read. game_title and init_secen switch between the title screen and the
 * play scene, each resetting or queueing the state its screen needs. Chat lines enter through
 * setMessage, and banner text through setNotice or autoSetMessageVector; the per-frame draw
 * methods then scroll these queued entries and remove them. Resource images are rebuilt from
 * packed .h files by getPngData, and getIcon, getMonsterImage and getImage cache the results.
 * Equipping and using items queue server requests through Manage or the HTTP connector and update
 * Role's equipment slots.
 */
package com.talvevan.game;

import com.talvevan.game.model.ActionGroup;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.render.ActionPaint;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.Rect;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.screen.GameAlert;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.HortationScreen;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//公共方法
public class GameFunction {
	public final static byte DIR_LEFT = 1;// 左
	public final static byte DIR_RIGHT = 3;// 右
	public static final int GAME_PK = 5;
	/**
	 * Has the value 4, the same state number init_secen writes into MyCanvas.m_GameStates.
	 */
	public static final int GAME_SECEN = 4;
	public static Image Lv;
	// 有效区域偏移
	public static int OFX, OFY;
	public static final int PRO_END = 3;
	public static final int PRO_LOOP = 2;
	public static final int PRO_START = 1;
	// 屏幕宽高
	public static int SW, SH;
	public static String Vn;
	/** 公告 */
	public static ShowMessage announ;
	public static Image bgold;
	public static Image buff;
	public static Image build;
	public static Image change;
	public static Image chat;
	/** 聊天框 */
	public static ShowMessage chatMessage;
	/** 频道对话（普通） */
	public static ShowMessage[] chatMessageShow;
	/**
	 * Flags parallel to chatMessageShow. setMessage sets the entry for the channel it filled, or
	 * entry 0 for channel 7. After initData, both arrays hold 6 entries.
	 */
	public static boolean chatMessageUpdate[];
	public static String closeurl;
	public static Image cmdback;
	public static Image cmdline;
	/** 命令菜单框 */
	public static Image cmdmenuback;
	public static boolean colseUpdate;
	public static Image dImage;
	public static Image dead;
	public static Image dwImage;
	/** 频道对话（全球） */
	public static ShowMessage earthMessageShow;
	/**
	 * Set true by setMessage whenever a channel 7 line is added to the global box.
	 */
	public static boolean earthMessageUpdate;
	/** 全球聊天 */
	public static ShowMessage earthchatMessage;
	/** 面部图标 */
	public static Image face;
	public static Image fire;
	public static final String flashUrl = "http://center.example:7012/center/GameComm";
	public static GameAlert ga;
	public static Object gameObject;
	/** 游戏账号，密码 */
	public static String gameUserName, gameUserPassWord;
	public static Image gold;
	public static Image gqImage;
	//公会--人数
	public static final int guildCount = 20;
	//公会-
	public static byte guildGrade;
	public static int hotketW;
	/** 快捷键背景 */
	public static Image hotkey[];
	public static Image hotkeyicon;
	public static Image hp;
	public static HortationScreen hs;
	public static Image hurtImage;
	public static boolean initerrormessage;
	//设置数量
	public static int inputNum;
	public static boolean is9game;
	public static boolean isDownjoyes;
	public static boolean isFindPath;
	/*gm权限标识*/
	public static boolean isGM;
	public static byte isShowName;
	public static boolean isUcweb;
	public static boolean ishortation;
	public static boolean isopen;
	/** 物品图标 */
	public static Image itemIcon;
	public static final String juuwap = "http://wap.portal.example/";
	// 快捷键大小
	public static int kh;
	public static Image kuang;
	/**
	 * Width of one hotkey cell. It starts as the hotkey0 image width, and initData may widen it so
	 * the free bar width is split evenly.
	 */
	public static int kw;
	public static Image letter;
	public static Image line;
	public static Image logoImage;
	public static Image lvnum;
	/** 地图图标 */
	public static Image mapIcon;
	public static Image mapRoadL;
	public static Image mapRoadV;
	public static Image menu;
	public static Image mfz;
	public static Image money;
	/**
	 * Monster images keyed by Byte id. The cache is created in initData, so getMonsterImage needs
	 * initData to have run first.
	 */
	static Cache monsterImage;
	public static Image mp;
	public static boolean normalfindpath;
	public static boolean notFlash;
	public static Image number;
	public static Image page;
	public static Image pbImage;
	static int phoneType;
	public static boolean popUp;
	public static Image pw;
	public static int rh;
	/** 公告栏显示的位置x */
	public static int rollNum;
	public static int rw;
	public static Image rwk;
	public static Image sc;
	public static Image select;
	public static Image selectImage;
	/**
	 * Frame counter for the top banner in faceAutoPaint. It grows by 2 per frame and resets to 0
	 * when a message finishes.
	 */
	public static int showTime;
	/**
	 * Frame count at which faceAutoPaint drops the current banner message; it is recomputed each
	 * frame from the text length.
	 */
	static int showTimeMax;
	public static Image ssImage;
	public static Image starImage;
	public static Image stonImage;
	public static Image swImage;
	public static Image system;
	public static Image tan[];
	public static Image taskComplete;
	//任务--状态
	public static Image taskState;
	public static boolean testFly1;
	public static Image txk;
	public static Image zjImage;
	public static Image zw;
	public static Image zwj;
	public static Image zwk[];
	public static Image zwline;
	public static boolean directLogin = false;
	public static boolean getPhone = true;
	public static boolean showLine = false;
	/**  场景初始化    */
	public static boolean sMapinit = false;
	public static boolean isChatForm = false;
	public static String loginName = "";
	public static String password = "";
	public static String phonenum = "";
	public static String nickname = "";
	/**快捷键*/
	public static String Skillhotkeyname = "";
	public static String newpwd = "";
	public static String tnewpwd = "";
	public static String lockpassword = "", unlockpassword = "", okLockpassword = "";
	public static String sendMoney = "";
	public static String sendAmount = "";
	public static String GoodsMailCount = "";
	public static String smalltalkname = "";
	public static String smalltalkcount = "";
	public static String bankStore = "";
	public static String OutbankStore = "";
	/**集市*/
	public static String petSell = "", petbuy = "", personalBuy = "", personalsell = "", affichecontent = "",
			afficheTitle = "", sociatyWar = "";
	/**包子充值*/
	public static String cznumber = "", czpassword = "";
	public static String guildname = "";
	public static String skillhotkeysetname = "";
	/**买金*/
	public static String buygoldcostname = "", buygoldcountname = "", sellgoldcostname = "", sellgoldcountname = "";
	public static String emsitemnumname = "";
	public static String bankTackOutname = "", bankintoname = "";
	/**寄售行*/
	public static String petSellname = "", petbuyname = "", personalBuyname = "", personalsellname = "",
			goodswishname = "";
	public static String petnamename = "", emstext = "";
	public static String hua = "";
	public static int BANKMAX = 32;
	public static int PACKMAX = 20;
	public static byte chatMax = 30;
	/** 滚动速度 */
	public static byte sysSpeed = 5;
	//标题画面图片
	public static Image titleImage[] = new Image[4];
	/**
	 * Scaled width: 100 at a 240-pixel screen, and grown in proportion above that by initData.
	 */
	public static int importW = 100;
	/**
	 * Tick counter read by drawWait for the bar length and by drawSelect1 for blinking; this class
	 * never advances it.
	 */
	public static long menuTime = 0L;
	public static long tsTime = 0L;
	public static byte musicTime = 0;
	public static boolean isbox = false;
	public static boolean isjuu = false;
	public static boolean oldsetSystem = false;
	public static String wapcode = "http://wap.gamesite.example";
	public static String help_cz = "\u8bf7\u767b\u9646\u540e\u518d\u5bdf\u770b\u5145\u503c\u5e2e\u52a9";
	public static int startIndex = 0;
	public static int nextIndex = 0;
	/** 公会列表*/
	public static int guildIndex = 0;
	public static String findName = "";
	public static String[] Urls = new String[5];
	public static String[] temUrls = new String[5];
	public static Vector serverList = new Vector();
	/** 纪录一份线路数据 */
	public static Vector lineList = new Vector();
	public static Vector roleList = new Vector();
	public static short secenId = 0;
	public static Vector guildList = new Vector();
	public static Vector chlist = new Vector();
	public static Vector teamMember = new Vector(4);
	public static Vector goldMenuList = new Vector();
	public static Vector vieMenuList = new Vector();
	public static Vector honorList = new Vector();
	public static Vector myshoplist = new Vector();
	public static Vector charm = new Vector();
	public static Vector lxexp = new Vector();
	public static String expdes = "";
	public static Cache helpCache = new Cache(16);
	public static Manage manage = new Manage();
	public static Cache requestsTable = new Cache();
	public static Hashtable oneTable = new Hashtable(4);
	public static Vector goldShopList = new Vector();
	public static byte goldMenuType = 0;
	public static Vector netRequest = new Vector();
	public static Vector taskAwoke = new Vector();
	public static Vector shareList = new Vector();
	public static Pack pack = new Pack();
	public static Pack tempack = new Pack();
	public static Vector myshareList = new Vector();
	/** 上一次查询到的好友 */
	public static Cache lastFriend = new Cache(5);
	public static Cache txCache = new Cache();
	public static Vector minShopRequest = new Vector();
	public static byte smType = 0;
	public static Vector minShopList = new Vector();
	public static Vector pkList = new Vector();
	public static boolean ishasFlyItem = false;
	public static String billboard = "";
	public static int setkeyid = 7;
	public static int define_data[][] = new int[5][10];
	public static boolean battleHortation_Message = false;
	// 系统设置
	public static boolean setSystem[] = new boolean[15];
	public static String friendName = "";
	public static Item petItem = new Item();
	/**
	 * Nine rows of nine names; empty strings mark grid cells that have no name.
	 */
	public static final String[][] mapName = {
			{ "", "\u6708\u5f71\u6d77\u6ee9", "\u98de\u4e91\u5cf0", "\u897f\u51c9\u5e73\u539f",
					"\u5243\u5200\u5cad", "\u632a\u5a01\u6d77\u5cb8", "", "", "" },
			{ "\u7194\u5ca9\u534a\u5c9b", "\u98ce\u66b4\u4e4b\u6797", "\u96f7\u9e23\u57ce", "\u5760\u661f\u6e56",
					"\u7834\u788e\u4e18\u9675", "\u795e\u6708\u57ce", "", "", "" },
			{ "", "\u6e05\u6cc9\u5e73\u539f", "\u8346\u68d8\u4e4b\u8def", "\u6df1\u6c34\u6cbc\u6cfd",
					"\u5bc6\u8bed\u5ce1\u8c37", "\u795e\u6708\u4e4b\u8def", "", "\u8ff7\u5931\u534a\u5c9b", "" },
			{ "", "", "\u9ec4\u91d1\u4e4b\u8def", "\u6cf0\u7f57\u68ee\u6797", "\u5fd8\u5c18\u6e56",
					"\u94f6\u6708\u6e56", "\u83f2\u62c9\u5e73\u539f", "\u4f0a\u7279\u68ee\u6797",
					"\u8d1d\u65af\u54e8\u5c97" },
			{ "", "\u7d22\u62c9\u866b\u5de2", "\u9006\u98ce\u4e18\u9675", "\u661f\u8f89\u57ce", "\u5206\u6b67\u5cad",
					"\u5408\u6d41\u4e4b\u5730", "\u6df7\u6c8c\u68ee\u6797", "\u7834\u6d6a\u6d77\u6e7e", "" },
			{ "", "", "\u6f29\u6da1\u6d77\u6e7e", "\u5e7d\u6697\u4e1b\u6797", "\u8ffd\u5fc6\u6e56",
					"\u9006\u6d41\u5e73\u539f", "\u9b3c\u54ed\u8352\u5730", "", "" },
			{ "", "", "", "", "", "\u5f3a\u88ad\u4e1b\u6797", "\u72c2\u98ce\u4e18\u9675", "\u65ad\u5d16\u6d77\u6ee9",
					"" },
			{ "", "", "", "", "", "\u65ad\u6d41\u6cb3\u5730", "\u795e\u98ce\u57ce", "\u5bc2\u9759\u6cb3\u5cad", "" },
			{ "", "", "", "", "", "\u7834\u7a7a\u5e73\u539f", "\u6f02\u6d41\u9ad8\u5730", "\u5e7b\u5f71\u6d77\u6ee9",
					"" } };
	public static String[] guildS = { "\u9000\u51fa\u516c\u4f1a", "\u89e3\u6563\u516c\u4f1a", "\u5347\u7ea7\u516c\u4f1a",
			"\u6350\u732e2\u5343", "\u6350\u732e1\u4e07" };
	public static String[] connectionS = { "\u62dc\u5e08", "\u7533\u8bf7\u7ed3\u5a5a", "\u7533\u8bf7\u79bb\u5a5a",
			"\u5a5a\u5bb4", "\u5f69\u793c\u4efb\u52a1", "\u7231\u795e\u4efb\u52a1", "\u8bc1\u5a5a\u4efb\u52a1" };
	public static String[] gqpl = { "\u7533\u8bf7\u534f\u8bae\u79bb\u5a5a", "\u7533\u8bf7\u5f3a\u5236\u79bb\u5a5a" };
	public static String[] Composes = { "\u6750\u6599\u5408\u6210", "\u88c5\u5907\u6253\u5b54", "\u88c5\u5907\u9576\u5d4c",
			"\u88c5\u5907\u586b\u6599\u6539\u826f", "\u88c5\u5907\u878d\u7532\u6539\u826f",
			"\u88c5\u5907\u586b\u6599\u5347\u7ea7", "\u88c5\u5907\u878d\u7532\u5347\u7ea7",
			"\u88c5\u5907\u5b9d\u77f3\u6e05\u9664", "\u88c5\u5907\u666e\u901a\u4fee\u7406",
			"\u88c5\u5907\u7279\u6b8a\u4fee\u7406", "\u88c5\u5907\u5f3a\u5316", "\u5b9d\u77f3\u5408\u6210",
			"\u88c5\u5907\u9644\u9b54", "\u88c5\u5907\u5206\u89e3" };
	public static final String[] bls = { "\u64c2\u53f0\u62a5\u540d", "\u91d1\u76c6\u6d17\u624b", "\u64c2\u738b\u699c" };
	public static final String[] petls = { "宠物增加技能上限", "学习技能", "升级技能", "宠物提升资质", "宠物增加偏向属性个数", "宠物调整或增加属性值" };
	public static final String[] zc = { "\u6218\u573a\u62a5\u540d", "\u8fdb\u5165\u6218\u573a" };
	public static final String[] ms = { "\u6218\u58eb", "\u6cd5\u5e08", "\u5723\u9a91\u58eb", "\u523a\u5ba2",
			"\u94c1\u5320\u5e08", "\u70f9\u996a\u5e08", "\u836f\u5242\u5e08" };
	public static final String[] hd = { "\u70c8\u706b\u711a\u573a", "\u6df1\u6e0a\u6c34\u7262", "\u6728\u6876\u7a96",
			"\u57cb\u5c38\u7a74", "\u85cf\u91d1\u5e93" };
	/**
	 * Fifteen labels, the same count as the setSystem array; init_secen sends only the first eight
	 * of those flags.
	 */
	public static final String[] menuChatSetString = {
			"组队开关", "挑战开关", "区域频道", "世界频道",
			"公会频道",
			"交易频道", "茶馆频道", "附近玩家",
			"战斗动画", "游戏音乐", "区域小地图",
			"高游戏画质", "聊天显示行数", "消息滚屏速度", "人物名称显示"};
	/**
	 * Each entry pairs a grade text with an RGB hex colour string, running from the E grade up
	 * through the S and X tiers.
	 */
	public static final String[][] petQuality = { { "E", "666666" }, { "D", "666666" }, { "C", "FFFFFF" },
			{ "B", "FFFFFF" }, { "A", "0033FF" }, { "AA", "0033FF" }, { "AAA", "FFFF00" }, { "AAAA", "FFFF00" },
			{ "S", "66FF00" }, { "SS", "66FF00" }, { "SSS", "FF00FF" }, { "SSSS", "FF00FF" }, { "SSSSS", "FF00FF" },
			{ "X", "FF0000" }, { "XX", "FF0000" } };
	public static final String[] smms = { "任务检索", "财富排行", "荣誉排行", "公会排行", "魅力排行", "最牛钉子户", "擂王榜", "英雄榜", "恶人榜", "PK排行榜" };
	public static final String[] smmst = { "财富排行", "荣誉排行", "公会排行", "魅力排行", "最牛钉子户" };
	/** 英雄,恶人榜 */
	public static final String[] jysmm = { "英雄榜", "恶人榜" };
	public static final String[] phb = { "财富排行", "荣誉排行", "公会排行", "魅力排行", "最牛钉子户", "擂王榜", "英雄榜", "恶人榜", "PK排行榜", "等级排行榜" };
	public static Vector notice = new Vector();
	/** 聊天格子个数 */
	public static byte chatLine = 1;
	/**
	 * Number of hotkey cells on the bar; initData recomputes it from the screen width and caps it
	 * at 10.
	 */
	public static int hotkeynum = 10;
	/** 游戏版本 */
	static String Version = "13.";
	/**
	 * Skill icons keyed by Byte id, filled lazily by getIcon and never cleared in this class.
	 */
	public static Hashtable skillIconCache = new Hashtable();
	/**
	 * Queue for the top banner. Each element is Object[]{String text, Integer colour}, and
	 * faceAutoPaint shows and then removes the first one.
	 */
	public static Vector messageVector = new Vector();
	/**
	 * Source rectangles {x, y, w, h} at scale 1 for pet icons 0 to 5. DrawIcon indexes them and
	 * multiplies each value by Methods.mp.
	 */
	public static int[][] petClip = { { 0, 0, 21, 23 }, { 0, 0, 30, 22 }, { 0, 0, 24, 23 }, { 0, 0, 22, 23 },
			{ 34, 0, 17, 22 }, { 52, 0, 26, 24 } };

	/** 返回标题画面 */
	public static void game_title() {
		// Reloads stored records 2 and 6 before the session state below is cleared.
		GameRms.fileLoad(2);
		GameRms.fileLoad(6);
		messageVector.removeAllElements();
		notice.removeAllElements();
		Role.myComposeItem.removeAllElements();
		//刷新技能数据
		Skill.setSkill.clear();
		Mail.myMail.removeAllElements();
		Mail.sendMail.removeAllElements();
		GameRole.myselfus.inBattlefield = false;
		Role.myself.prop = null;
		// Closes and clears the shared connector. Code that later calls Methods.httpConnector,
		// such as use, needs a new connector to be created first.
		if (Methods.httpConnector != null) {
			Methods.httpConnector.close();
			Methods.httpConnector = null;
		}
		// Resets the section counters: slot 0 to 1 and slots 1 to 7 to 0, so section must hold at
		// least 8 entries.
		HttpConnector1.section[0] = 1;
		for (int i = 0; i < 7; i++) {
			HttpConnector1.section[i + 1] = 0;
		}
		ManageRun.cmd = -1;
		//图片资源加载
		try {
			
			// Slots 0 and 1 are shared. Slots 2 and 3 come from the low set when SH is at most
			// 320, and from the high set otherwise.
			titleImage[0] = createImage("tline");
			titleImage[1] = createImage("arror");

			if (SH <= 320) {
				titleImage[2] = createImage("lback");
				titleImage[3] = createImage("llog");
			} else {
				titleImage[2] = createImage("hback");
				titleImage[3] = createImage("hlog");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Switches to state 0 last, after the title images have been requested.
		MyCanvas.m_GameStates = 0;
	}

	//公告
	public static void setNotice(String str) {
		// Null or empty text is ignored. Otherwise the text is parsed into rendered controls, and
		// their summed width tells drawNotice how far to scroll.
		if (str != null && !str.equals("")) {
			Vector elements = new Vector();
			ShowMessage.AnalyticMessage(str, elements, new ShowMessage());
			if (!elements.isEmpty()) {
				int totalW = 0;
				for (int i = 0; i < elements.size(); i++) {
					totalW += ((Control) elements.elementAt(i)).w;
				}
				// 总长度,元素
				Object o[] = { new Integer(totalW), elements };
				// Entries are Object[]{Integer total width, Vector controls}, and drawNotice reads
				// them in that order.
				notice.addElement(o);
			}
		}
	}

	/**
	 * Lays out str in a scratch ShowMessage SW - 6 wide, then moves its controls to the front of
	 * msg, so the newest line comes first.
	 */
	static void addchatMessage(ShowMessage msg, String str) {
		ShowMessage temp = new ShowMessage(SW - 6);
		temp.setMessage(str);
		// Walking backwards and inserting each control at 0 keeps the lines in order. For [a, b,
		// c] the inserts give [c], then [b, c], then [a, b, c], all ahead of older lines.
		for (int i = temp.messageVector.size() - 1; i >= 0; i--) {
			Control c = (Control) temp.messageVector.elementAt(i);
			msg.messageVector.insertElementAt(c, 0);
		}
		// Empties the scratch list so the moved controls belong only to msg.
		temp.messageVector.removeAllElements();
	}

	/**
	 * Trims msgs to its max line count by removing from the end, where the oldest lines sit after
	 * addchatMessage.
	 */
	static void clearAutoMessage(ShowMessage msgs) {
		if (!msgs.messageVector.isEmpty() && msgs.messageVector.size() > msgs.max) {
			// deleteFinish is false only while trimming runs, and becomes true once the list fits.
			msgs.deleteFinish = false;
			while (msgs.messageVector.size() > msgs.max) {
				msgs.messageVector.removeElementAt(msgs.messageVector.size() - 1);
			}
			msgs.deleteFinish = true;
		}
	}

	/**
	 * Routes a chat line by channel. Channel 7 fills both the global box and channel box 0,
	 * channels 0 to 5 fill their own box, and any other channel is dropped.
	 */
	public static void setMessage(String str, int channel) {
		ShowMessage msgs = null;
		// 频道7为全球频道
		if (channel == 7) {
			msgs = earthMessageShow;
			addchatMessage(msgs, str);
			clearAutoMessage(msgs);
			earthMessageUpdate = true;
		}
		// For channel 7, msgs is replaced here by channel box 0, so the line lands in both boxes;
		// the global add already happened above.
		if ((channel >= 0 && channel <= 5) || channel == 7) {
			int index;
			if (channel == 7) {
				index = 0;
			} else {
				index = channel;
			}
			msgs = chatMessageShow[index];
			chatMessageUpdate[index] = true;
		}
		if (msgs != null) {
			addchatMessage(msgs, str);
			clearAutoMessage(msgs);
			// The floating overlay only gets channels 0 to 4 and 7, and only while the chat form
			// is closed; channel 5 is stored but not floated. Example: a channel 3 line goes to
			// chatMessageShow[3], sets chatMessageUpdate[3] and shows in chatMessage.
			if (((channel >= 0 && channel <= 4) || channel == 7) && !isChatForm) {
				if (channel == 7) {
					earthchatMessage.setMessage(str);
					earthchatMessage.clearAuto();
				} else {
					chatMessage.setMessage(str);
					chatMessage.clearAuto();
				}
			}
		}
	}

	/**
	 * Must run after SW, SH and Methods.mp are set, and before setMessage or the draw helpers,
	 * which read the objects built here.
	 */
	public static void initData() {
		monsterImage = new Cache();
		// 水平方向有效区域居中显示，垂直方向向上偏移7
		OFX = (SW - Methods.mp * 128) / 2;
		OFY = (SH - Methods.mp * 128) / 2 - 7;

		// Six channel boxes, matching the 0 to 5 range that setMessage indexes.
		chatMessageShow = new ShowMessage[6];
		chatMessageUpdate = new boolean[6];
		for (int i = 0; i < chatMessageShow.length; i++) {
			chatMessageShow[i] = new ShowMessage(SW - 6);
		}
		// The global box keeps only 2 lines, because clearAutoMessage trims every box to its max.
		earthMessageShow = new ShowMessage(SW - 22);
		earthMessageShow.defaultColor = 0x32CD32;
		earthMessageShow.max = 2;

		announ = new ShowMessage(1000);
		chatMessage = new ShowMessage(SW);
		// showTimeMax is how many frames drawChat holds the oldest line before scrolling it out:
		// 15 for normal chat and 75 for global chat.
		chatMessage.showTimeMax = 15;
		earthchatMessage = new ShowMessage(SW);
		earthchatMessage.showTimeMax = 75;
		earthchatMessage.initMessage("<颜色32CD32>[全球频道]");

		try {
			tan = new Image[2];
			for (int i = 0; i < tan.length; i++) {
				tan[i] = createImage("tan" + i);
			}

			swImage = createImage("sw");
			zjImage = createImage("zj");
			ssImage = createImage("ss");
			stonImage = createImage("ston");
			line = createImage("line");
			kuang = createImage("kuang");
			menu = createImage("menu");
			system = createImage("system");

			hotkey = new Image[2];

			for (int i = 0; i < hotkey.length; i++) {
				hotkey[i] = createImage("hotkey" + i);
			}
			// 快捷键大小
			rw = hotkey[1].getWidth();
			rh = hotkey[1].getHeight();
			kw = hotkey[0].getWidth();
			kh = hotkey[0].getHeight();
			// Free bar width after reserving 50 * mp, to be split into hotkey cells.
			int w = 50 * Methods.mp;

			// At mp 1 the cell keeps the image width unless 15 or more cells would fit. In that
			// case cells are widened to a tenth of the free width, and the count is capped to 10
			// below.
			if (Methods.mp == 1) {
				hotkeynum = (SW - w) / kw;
				if (hotkeynum >= 15) {
					kw = (SW - w) / 10;
					kh = StringUtil.fontHeight + 19 * Methods.mp + (StringUtil.fontHeight - 10);
				}
			} else if (Methods.mp == 2) {
				// At mp 2 the count is capped first and the free width is then shared evenly.
				// Example: with SW 480 and a 30-pixel image, (480 - 100) / 30 = 12, capped to 10,
				// so kw becomes 38.
				hotkeynum = (SW - w) / kw;
				if (hotkeynum > 10) {
					hotkeynum = 10;
				}
				kw = (SW - w) / hotkeynum;
				kh = StringUtil.fontHeight + 19 * Methods.mp + (StringUtil.fontHeight - 10);
			}
			if (hotkeynum > 10) {
				hotkeynum = 10;
			}
			// Example: SW 360 gives 360 * 100 / 240 = 150.
			if (SW > 240) {
				importW = SW * 100 / 240;
			}

			cmdback = createImage("cmdback");
			cmdline = createImage("cmdline");

			zw = createImage("zw");
			zwj = createImage("zwj");
			zwline = createImage("zwline");
			zwk = new Image[2];
			for (int i = 0; i < zwk.length; i++) {
				zwk[i] = createImage("zwk" + i);
			}
			sc = createImage("sc");
			txk = createImage("txk");
			number = createImage("number");
			letter = createImage("letter");
			Lv = createImage("Lv");
			hp = createImage("hp");
			mp = createImage("mp");
			build = createImage("build");
			pw = createImage("pw");
			page = createImage("page");
			rwk = createImage("rwk");
			mfz = createImage("mfz");
			chat = createImage("chat");
			change = createImage("change");
			gold = createImage("gold");
			money = createImage("money");
			bgold = createImage("bgold");
			lvnum = createImage("lvnum");
			hotkeyicon = createImage("hotkey");
			gqImage = createImage("gq");
			fire = createImage("fire");

			// 把一像素宽的命令栏线横向铺满屏幕
			if (cmdmenuback == null) {
				cmdmenuback = Image.createImage(SW, cmdline.getHeight());
				Graphics temp = cmdmenuback.getGraphics();
				// Copies the one-pixel column of cmdline at every x from 0 to SW - 1.
				for (int i = 0; i < SW; i++) {
					ImageUtil.DrawImage(temp, cmdline, i, 0, 0, 0, 1, cmdline.getHeight(), null);
				}
				// cmdline is cleared once copied, so only the wide cmdmenuback is kept.
				cmdline = null;
			}

			ga = new GameAlert();
			hs = new HortationScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 读取版本号数据
			DataInputStream pvnStrem = new DataInputStream(GameMidlet.getInstance().getResources().openRawResource(R.raw.vn));
			byte temp2[] = new byte[128];
			int length;
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			while ((length = pvnStrem.read(temp2, 0, 128)) != -1) {
				file.write(temp2, 0, length);
			}
			pvnStrem.close();
			String p = new String(file.toByteArray());
			// The tens and higher digits are combined with Methods.Vn, and the last digit selects
			// the login flags. Example: for ivn 102, 10 is combined with Methods.Vn, isDownjoyes
			// is true, and digit 2 sets directLogin true and getPhone false.
			int ivn = Integer.parseInt(p, 10);
			Methods.Vn = Methods.Vn + ivn / 10;
			isDownjoyes = (ivn / 10) == 10;
			// Digits 1 and 3 set directLogin and leave getPhone as it was. Digit 2 also clears
			// getPhone. Other digits leave directLogin false.
			directLogin = ivn % 10 == 1 || ivn % 10 == 3;
			if (ivn%10==2) {
				directLogin=true;
				getPhone=false;
			}
			file.close();
		} catch (IOException e) {
		}
		// Still runs when reading fails with an IOException, because that exception is swallowed
		// above. The result is Version, then phoneType, then a dot, then Methods.Vn.
		Methods.Vn = Version + phoneType + "." + Methods.Vn;
	}

	/** 绘制彩色进度条 */
	public static void drawRectD(Graphics g, int x, int y, int value, int w, int type) {
		// Clears a 4-pixel strip in black, then draws a light frame and a darker lower edge in the
		// colours of the given type. value is the filled width in pixels, so callers scale it to
		// w. Types other than 0 to 3 draw everything in black.
		g.setColor(0);
		g.fillRect(x, y, w, 4);
		if (type == 0) {
			g.setColor(0xFF0000);
		} else if (type == 1) {
			g.setColor(0x9FEFFF);
		} else if (type == 2) {
			g.setColor(0xFF9D10);
		} else if (type == 3) {
			g.setColor(0xFF00FC);
		}
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y, x, y + 3);
		g.drawLine(x + w, y, x + w, y + 3);
		// Fill rows 1 and 2 take the light colour; row 3 takes the dark one below.
		g.fillRect(x + 1, y + 1, value, 2);
		if (type == 0) {
			g.setColor(0xAD0000);
		} else if (type == 1) {
			g.setColor(0x00B4FF);
		} else if (type == 2) {
			g.setColor(0xBE5E00);
		} else if (type == 3) {
			g.setColor(0xA800FF);
		}
		g.drawLine(x, y + 4, x + w, y + 4);
		g.drawLine(x, y + 3, x, y + 1);
		g.drawLine(x + w, y + 3, x + w, y + 4);
		g.fillRect(x + 1, y + 3, value, 1);
	}

	/** 绘制没有格式的提示数字 */
	public static int drawMyNumber(Graphics g, int i, int x, int y, int color,
			Rect rect) {
		// Draws |i| from the lvnum strip, one 5 * mp by 7 * mp cell per digit, with the digit
		// value choosing the column; color is not read. Example: 42 at mp 1 takes cells at source
		// x 20 and 10, and returns a width of 10.
		String num = "" + ((i < 0) ? -i : i);
		for (int j = 0; j < num.length(); j++) {
			int index = Integer.parseInt("" + num.charAt(j));
			int dx = x + j * 5 * Methods.mp;
			ImageUtil.DrawImage(g, lvnum, dx, y, index * 5 * Methods.mp, 0,
					5 * Methods.mp, 7 * Methods.mp, rect);
		}
		return num.length() * 5 * Methods.mp;
	}

    /**整数的绘图--*/
	public static int drawNumber(Graphics g, int i, int x, int y, int color, Rect rect) {
		// Draws i with the ANumber pixel glyphs, 4 pixels per digit, one pixel above y.
		y--;
		g.setColor(color);
		int initi = 0;
		// Negative values get a 4-pixel dash, and the digits start 5 pixels further right.
		if (i < 0) {
			g.drawLine(x, y + 2, x + 3, y + 2);
			i = -i;
			initi = 5;
		}
        //获取数字长度
		int numL = Integer.toString(i).length();

		String strValue = new StringBuffer(numL).append(i).toString();
		// lengthI is the size of the first digit group, and each later group start adds a
		// one-pixel gap. Example: for 12345, lengthI is 2 and only j = 2 adds a gap, giving 12
		// then 345. When numL is a multiple of 3, j = 0 adds one too.
		int lengthI = numL % 3;

		for (int j = 0; j < numL; j++) {
			String num = strValue.substring(j, j + 1);
			if (j >= lengthI  && (j - lengthI )%3 == 0 ){
				initi++;
			}
			ANumber(g, Integer.parseInt(num), initi + x + j * (2+ 1 + 1), y,
					color);
		}
		// Returns numL, plus initi / 4 when a gap or dash was added. Example: 12345 gives 5, and
		// -12345 gives 6 / 4 + 5 = 6.
		return (initi > 0 ? (initi / 4 + numL) : numL);
	}

	/**
	 * Draws digit i as a 3-by-5 pixel glyph at x, y; values outside 0 to 9 draw nothing.
	 */
	public static void ANumber(Graphics g, int i, int x, int y, int color) {
		g.setColor(color);
		switch (i) {
		case 0:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 2, y + 1, x + 2, y + 4);
			g.drawLine(x + 0, y + 4, x + 1, y + 4);
			g.drawLine(x + 0, y + 1, x + 0, y + 4);
			break;
		case 1:
			g.drawLine(x + 1, y + 0, x + 1, y + 4);
			break;
		case 2:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 2, y + 1, x + 2, y + 2);
			g.drawLine(x + 0, y + 2, x + 1, y + 2);
			g.drawLine(x + 0, y + 3, x + 0, y + 4);
			g.drawLine(x + 1, y + 4, x + 2, y + 4);
			break;
		case 3:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 2, y + 1, x + 2, y + 4);
			g.drawLine(x + 0, y + 2, x + 1, y + 2);
			g.drawLine(x + 0, y + 4, x + 1, y + 4);
			break;
		case 4:
			g.drawLine(x + 0, y + 0, x + 0, y + 2);
			g.drawLine(x + 1, y + 2, x + 1, y + 2);
			g.drawLine(x + 2, y + 0, x + 2, y + 4);
			break;
		case 5:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 0, y + 1, x + 0, y + 2);
			g.drawLine(x + 1, y + 2, x + 2, y + 2);
			g.drawLine(x + 2, y + 3, x + 2, y + 4);
			g.drawLine(x + 0, y + 4, x + 1, y + 4);
			break;
		case 6:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 0, y + 1, x + 0, y + 4);
			g.drawLine(x + 1, y + 2, x + 2, y + 2);
			g.drawLine(x + 2, y + 3, x + 2, y + 3);
			g.drawLine(x + 1, y + 4, x + 2, y + 4);
			break;
		case 7:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 2, y + 1, x + 2, y + 4);
			break;
		case 8:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 0, y + 1, x + 0, y + 4);
			g.drawLine(x + 2, y + 1, x + 2, y + 4);
			g.drawLine(x + 1, y + 2, x + 1, y + 2);
			g.drawLine(x + 1, y + 4, x + 1, y + 4);
			break;
		case 9:
			g.drawLine(x + 0, y + 0, x + 2, y + 0);
			g.drawLine(x + 0, y + 1, x + 0, y + 2);
			g.drawLine(x + 2, y + 1, x + 2, y + 4);
			g.drawLine(x + 0, y + 4, x + 1, y + 4);
			g.drawLine(x + 1, y + 2, x + 1, y + 2);
			break;
		}
	}

    /**获取技能图标*/
	public static Image getIcon(byte id) {
		// Ids under 100 are skill numbers, mapped to an icon id through column 5 of
		// BattleField.skillProperty. Ids 100 to 119 are used as they are, and 120 to 127 fall back
		// to 119.
		Image icon = null;
		if(id<100){
		 id = (byte) BattleField.skillProperty[id][5];
		}
		else if (id > 119){
			id = 119;
		}
		Byte byt = new Byte(id);
		icon = (Image) skillIconCache.get(byt);
		// A failed load leaves icon null and stores nothing, so the load is tried again on the
		// next call.
		if (icon == null) {
			// 异常捕捉防止退出
			try {
				
				icon = getPngData("/skill/s" + (int) id + ".h");
				// 存入HashTable
				skillIconCache.put(byt, icon);
			} catch (Exception e) {
			}
		}
		return icon;
	}

    /**获取怪物图像*/
	public static Image getMonsterImage(byte id) {
		// Checks monsterImage first. On a load failure it falls back to monster 4, and whatever
		// results, even null, is added under the requested id; a cached null reads as a miss and
		// is loaded again.
		Image icon = null;
		try {
			
			icon = (Image) monsterImage.get(new Byte(id));
			if (icon != null) {
				return icon;
			}
			icon = getPngData("/monster/" + (int) id + ".h");
		} catch (Exception e) {
			try {
				icon = getPngData("/monster/4.h");
			} catch (Exception e2) {
			}
		}
		monsterImage.add(new Byte(id), icon);
		return icon;
	}

	// 进入游戏场景
	public static void init_secen() {

		// Queues startup requests 19, 28, 41 with argument -1, 107 and 116, and then the settings
		// mask as request 88.
		Manage.queueRequest(null, 19);
		Manage.queueRequest(null, 28);
		Manage.queueRequest(new Integer(-1), 41);
		Manage.queueRequest(null, 107);
		Manage.queueRequest(null, 116);
		byte setVal = 0;
		// Packs setSystem[0..7] inverted into one byte, so bit i is 1 when the flag is false.
		// Example: only setSystem[0] true gives 0xFE, which is -2 as a byte.
		for (int i = 0; i < 8; i++) {
			if (!setSystem[i]) {
				setVal |= 1 << i;
			} else {
				setVal &= ~(1 << i);
			}
		}

		Manage.queueRequest(new Byte(setVal), 88);

		GameScreen secen = new GameScreen();
		// Old pages and views are cleared before the scene is attached, so only the new GameScreen
		// remains.
		GameMidlet.getInstance().clearAll();//清除以前的页面
		MyCanvas.views.removeAllElements();//清除视图元素
		GameMidlet.getInstance().myCanvas.attach(secen);
		GameMidlet.getInstance().currentScreen = secen;
		ManageRun.cmd = 0;
		// State 4 equals GAME_SECEN. ManageRun.cmd goes from -1 on the title screen to 0 here.
		MyCanvas.m_GameStates = 4;
		MyCanvas.m_GameFlag = 0x01;
	}

	// 游戏消息盒子，颜色固定为黄色
	public static void autoSetMessageVector(String msg, int color) {

		// Adds the text to the top banner queue. The color argument is ignored and yellow 0xFFFF00
		// is stored. Null or empty text is skipped.
		if (msg != null && !msg.equals("")) {
			messageVector.addElement(new Object[] { msg, new Integer(0xFFFF00) });
		}
	}
	//提示滚动
	public static void faceAutoPaint(Graphics g) {
		// Scrolls the first queued message across a strip at the top of the screen, then removes
		// it.
		if (!messageVector.isEmpty()) {
			int h = StringUtil.fontHeight + 5;
			int y = 80 + h;
			ImageUtil.Game_Render_SemiTransparent(g, 0, 0, SW, h, 0x800B3389);
			Object[] data = (Object[]) messageVector.firstElement();
			String str = (String) data[0];
			g.setColor(((Integer) data[1]).intValue());
			g.setClip(0, 0, SW, h);
			int length = str.length() * 18;
			// x = 100 - (showTime * sysSpeed) % (length + SW), where length estimates 18 pixels
			// per character.
			g.drawString(str, 100 - (showTime * sysSpeed) % (length + SW), 0 + 2, 0);
			showTime += 2;
			// The message ends when showTime reaches length / sysSpeed. Example: 10 characters at
			// speed 5 gives 180 / 5 = 36, which takes 18 frames since showTime grows by 2.
			showTimeMax = str.length() * 18 / sysSpeed;
			if (showTime >= showTimeMax) {
				showTime = 0;
				messageVector.removeElementAt(0);
			}
			g.setClip(0, 0, SW, SH);
		}
	}

	//提示公告
	public static void drawNotice(Graphics g) {

		// Scrolls the first notice leftwards in a strip at y = 80, starting at the screen centre
		// and moving sysSpeed pixels per frame.
		if (!notice.isEmpty()) {
			Object obj[] = (Object[]) notice.firstElement();
			int totalW = ((Integer) obj[0]).intValue();// 滚动的总长度
			Vector vect = (Vector) obj[1];// 滚动的元素
			// The notice ends when rollNum reaches maxW. Example: with SW 240 and totalW 300, maxW
			// is 120 + 300 - 30 = 390, which takes 78 frames at speed 5.
			int maxW = SW / 2 + totalW - SW / 8;// 滚动的最大范围
			int x = SW / 2;// x为起始点即屏幕中心点

			int y = 80;
			int h = StringUtil.fontHeight + 5;
			g.setClip(0, y, SW, h);

			ImageUtil.Game_Render_SemiTransparent(g, 0, y, SW, h, 0x800B3389);

			int preW = 0;
			int iMax = vect.size();
			for (int i = 0; i < iMax; i++) {
				Control cl = (Control) vect.elementAt(i);
				// Each control is placed after the total width of the controls before it, and
				// centred vertically in the strip.
				int cx = x - rollNum + preW;
				cl.setX(cx);
				int cy = (h - cl.h) / 2 + y;
				cl.setY(cy);
				cl.setCurrentClip(0, y, SW, h);
				cl.setRecoverClip(0, y, SW, h);
				cl.render(g);
				preW += cl.w;

			}
			g.setClip(0, 0, SW, SH);
			rollNum += sysSpeed;
			// Resets the offset for the next notice and drops this notice's controls.
			if (rollNum >= maxW) {
				rollNum = 0;
				notice.removeElementAt(0);
				vect.removeAllElements();
			}
		}

	}

	/**
	 * Draws the normal chat overlay just above the hotkey bar, with the global overlay stacked on
	 * top of it.
	 */
	public static void drawChatMessage(Graphics g) {
		int h = StringUtil.word_H;
		int H = 0;
		ShowMessage msg = chatMessage;
		if (!msg.messageVector.isEmpty()) {
			int w = msg.w;
			// CH is recalculated when the box first shows or still holds at least chatLine lines.
			// Otherwise it keeps its last value, so the box does not shrink while lines scroll
			// out. Example: with chatLine 3, after one of three lines leaves, CH stays 3.
			if (msg.show == false || msg.messageVector.size() >= chatLine) {
				msg.show = true;
				msg.CH = chatLine;
				if (msg.messageVector.size() < chatLine) {
					msg.CH = msg.messageVector.size();
				}
			}
			H = h * msg.CH;
			// The bottom of the box sits kh + 8 pixels above the bottom of the screen.
			drawChat(g, msg, 0, SH - (kh + 8) - H, w, H);
		} else {
			// An empty box resets its timer and show flag, so the next line starts a fresh hold.
			msg.showTime = 0;
			msg.show = false;
		}

		ShowMessage msg1 = earthchatMessage;

		if (!msg1.messageVector.isEmpty()) {
			int w = msg1.w;
			// The global overlay follows the same rule with a fixed 2-line limit, and is placed H
			// pixels higher so it sits above the normal box.
			if (msg1.show == false || msg1.messageVector.size() >= 2) {
				msg1.show = true;
				msg1.CH = 2;
				if (msg1.messageVector.size() < 2) {
					msg1.CH = msg1.messageVector.size();
				}
			}
			int H1 = h * msg1.CH;
			drawChat(g, msg1, 0, SH - (kh + 8) - H1 - H, w, H1);
		} else {
			msg1.showTime = 0;
			msg1.show = false;
		}
	}

	/**
	 * Holds lines still for showTimeMax frames, then slides them up 3 pixels per frame. When the
	 * slide covers one line height, the first line is removed and the timer restarts. Example:
	 * with showTimeMax 15 and word_H 15, sliding starts after frame 15 and the line goes at frame
	 * 20.
	 */
	public static int drawChat(Graphics g, ShowMessage msg, int x, int y, int w, int h) {
		int CH = StringUtil.word_H;
		int num = msg.messageVector.size();
		msg.showTime++;
		int offY = (msg.showTime - msg.showTimeMax) * 3;
		if (offY < 0) {
			offY = 0;
		}
		g.setClip(x, y, w, h);
		ImageUtil.Game_Render_SemiTransparent(g, x, y, w, h, 0x800B3389);
		// Asks for h / CH + 1 rows, so one more row than fits is drawn while lines slide up.
		// Elements must be TagScreen instances.
		int[] loc = Methods.menuStartEndIndex(0, num, h / CH + 1);
		for (int i = loc[0]; i < loc[1]; i++) {
			TagScreen tag = (TagScreen) msg.messageVector.elementAt(i);
			tag.setXY(x, y + (i - loc[0]) * CH - offY, tag.w, tag.h);
			tag.init();
			tag.setCurrentUnFocused();
			tag.setCurrentClip(x, y, w, h);
			tag.render(g);
		}
		g.setClip(0, 0, SW, SH);
		if (offY >= CH) {
			msg.messageVector.removeElementAt(0);
			msg.showTime = 0;
		}
		return h;
	}

	/** 载入页 */
	public static void drawWait(Graphics g, int x, int y) {
		// Draws the wait animation, then a double frame and a bar whose length cycles with
		// menuTime from 25 to 104 pixels.
		ActionPaint.paintElse(g, true, GameSkill.WAITE, x, y + 26, (byte) -1,
				(byte) 0, null);
		int a = x + 11;
		int b = y + 10;
		g.setColor(101, 165, 252);
		g.drawRect(a, b + 1, 111, 8);
		g.setColor(27, 58, 125);
		g.drawRect(a + 1, b + 2, 111 - 2, 6);
		drawWaitLine(g, a + 2, b + 3, (int) (25 + menuTime % 80));
	}

	/**
	 * Five one-pixel lines in shades of green form a bar 5 pixels tall.
	 */
	static void drawWaitLine(Graphics g, int x, int y, int w) {
		g.setColor(116, 184, 45);
		g.drawLine(x, y, x + w, y);
		g.setColor(154, 225, 23);
		g.drawLine(x, y + 1, x + w, y + 1);
		g.setColor(208, 242, 31);
		g.drawLine(x, y + 2, x + w, y + 2);
		g.setColor(116, 183, 41);
		g.drawLine(x, y + 3, x + w, y + 3);
		g.setColor(69, 143, 58);
		g.drawLine(x, y + 4, x + w, y + 4);
	}

	/** 从缓存取图片，没有则载入后存入缓存 */
	public static Image getImage(String path, int id, Cache cache) {
		// Keys the cache by Integer id and loads path + id + ".h" on a miss. A failed load is
		// printed, returns null and is not cached.
		Image result = null;
		try {
			result = (Image) cache.get(new Integer(id));
			if (result == null) {
				result = getPngData(path + id + ".h");
				cache.add(new Integer(id), result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 按编号绘制宠物、物品、宝石、快捷键、表情或地图图标 */
	public static void DrawIcon(Graphics g, int id, int x, int y, Rect rect) {
		// Ids 0 to -5 are pet icons: the sign is dropped, and the id picks both the image p<id>
		// and its petClip rectangle. Ids from 200 to 299, from 500 up and below -5 draw nothing.
		if (id <= 0 && id >= -5) {
			if (id < 0) {
				id = (byte) -id;
			}
			Image image = getImage("/petaction/p", id, ActionGroup.otherActionImage);
			int[] clip = petClip[id];
			ImageUtil.DrawImage(g, image, x, y, clip[0] * Methods.mp, clip[1] * Methods.mp, clip[2] * Methods.mp,
					clip[3] * Methods.mp, rect);
		} else if (id > 0) {
			// Item icons sit 7 to a column in cells of 16 * mp. Example: id 10 gives column 1, row
			// 2, which is source (16, 32) at mp 1.
			if (id > 0 && id < 60) {
				ImageUtil.DrawImage(g, itemIcon, x, y, (id - 1) / 7 * (Methods.mp * 16),
						(id - 1) % 7 * (Methods.mp * 16), Methods.mp * 16, Methods.mp * 16, rect);
			} else if (id >= 60 && id < 100) {
				// Ids 60 to 99 use stonImage cells in one row. Ids 100 to 199 are hotkey icons, 5
				// per row of 15 * mp. Ids 300 to 399 are faces, 6 per row of 20 * mp. Ids 400 to
				// 499 are map icons 39 by 30, where only the column is chosen, cycling every 4.
				ImageUtil.DrawImage(g, stonImage, x, y, (id - 60) * (Methods.mp * 16), 0, Methods.mp * 16,
						Methods.mp * 16, rect);
			} else if (id >= 100 && id < 200) {
				ImageUtil.DrawImage(g, hotkeyicon, x, y, (id - 100) % 5 * (Methods.mp * 15),
						(id - 100) / 5 * (Methods.mp * 15), Methods.mp * 15, Methods.mp * 15, rect);
			} else if (id >= 300 && id < 400) {
				ImageUtil.DrawImage(g, face, x, y, (id - 300) % 6 * (Methods.mp * 20),
						(id - 300) / 6 * (Methods.mp * 20), Methods.mp * 20, Methods.mp * 20, rect);
			} else if (id >= 400 && id < 500) {
				ImageUtil.DrawImage(g, mapIcon, x, y, (id - 400) % 4 * (Methods.mp * 39), 0, Methods.mp * 39,
						Methods.mp * 30, rect);
			}
		}
	}

	/**
	 * Loads /res/<filename>.h. Failures are printed and give null.
	 */
	public static Image createImage(String filename) {
		Image result = null;
		try {

			result = getPngData("/res/" + filename + ".h");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 通过H文件载入，还原为PNG数据 */

	public synchronized static Image getPngData(String pngFileName)
			throws Exception {

		// Rebuilds a standard PNG in memory from the packed .h layout, which keeps chunk fields
		// but omits the type tags, then decodes it with Image.createImage. synchronized makes
		// rebuilds run one at a time.
		DataInputStream dios = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		InputStream inst = null;
		try {
			// A missing resource throws a bare Exception, which callers such as getImage and
			// createImage catch.
			inst = ImageUtil.getResourceAsStream(pngFileName);
			if (inst == null) {
				throw new Exception();
			} else {
				dios = new DataInputStream(inst);
				baos = new ByteArrayOutputStream();
				// Output is written in order: signature, IHDR, optional PLTE, optional tRNS, IDAT
				// blocks, IEND. The input must follow the same order field by field.
				dos = new DataOutputStream(baos);
				// PNG
				dos.writeInt(0x89504E47);
				dos.writeInt(0x0D0A1A0A);
				// IHDR 13
				dos.writeInt(0x00000000 + 13);
				dos.writeInt(0x49484452);
				// The IHDR fields and their CRC are copied unchanged, after the fixed length 13
				// and the IHDR type have been written.
				int width = dios.readInt();
				int height = dios.readInt();
				byte depth = dios.readByte();
				byte type = dios.readByte();
				byte compression = dios.readByte();
				byte filter = dios.readByte();
				byte interlace = dios.readByte();
				int crc = dios.readInt();
				dos.writeInt(width);
				dos.writeInt(height);
				dos.writeByte(depth);
				dos.writeByte(type);
				dos.writeByte(compression);
				dos.writeByte(filter);
				dos.writeByte(interlace);
				dos.writeInt(crc);
				// PLTE
				if (type == 3) {
					// Only colour type 3, palette images, has a PLTE block, stored as length,
					// bytes and CRC without its type tag.
					int pltesize = dios.readInt();
					dos.writeInt(pltesize);
					dos.writeInt(0x504c5445);
					for (int i = 0; i < pltesize; i++) {
						dos.writeByte(dios.readByte());
					}
					int plteCRC = dios.readInt();
					dos.writeInt(plteCRC);
				}
				// tRNS
				boolean useTRNS = dios.readBoolean();
				// A boolean byte says whether a tRNS block follows, in the same length, bytes and
				// CRC layout.
				if (useTRNS) {
					int tRNSsize = dios.readInt();
					dos.writeInt(tRNSsize);
					dos.writeInt(0x74524E53);
					for (int j = 0; j < tRNSsize; j++) {
						dos.writeByte(dios.readByte());
					}
					int tRNSCRC = dios.readInt();
					dos.writeInt(tRNSCRC);
				}
				// IDAT
				byte numberOfIDAT = dios.readByte();
				// The IDAT count is one signed byte, so at most 127 blocks are read.
				for (int k = 0; k < numberOfIDAT; k++) {
					int size = dios.readInt();
					dos.writeInt(size);
					dos.writeInt(0x49444154);
					for (int m = 0; m < size; m++) {
						byte a = dios.readByte();
						dos.writeByte(a);
					}
					int idatCRC = dios.readInt();
					dos.writeInt(idatCRC);
				}
				// IEND 0
				dos.writeInt(0);
				// IEND carries no data, so its length 0, its type and its fixed CRC are written
				// without reading input.
				dos.writeInt(0x49454E44);
				dos.writeInt(0xAE426082);
				dios.close();
				dios = null;
				// bs holds the whole rebuilt file, which Image.createImage decodes.
				byte bs[] = baos.toByteArray();
				return Image.createImage(bs, 0, bs.length);
			}
		} catch (Exception e) {
			throw e;

		} finally {
			// The streams are closed whether decoding succeeded or failed.
			try {
				if (dios != null) {
					dios.close();
				}
				if (dos != null) {
					dos.close();
				}

				if (baos != null) {
					baos.close();
				}

			} catch (Exception e) {
				throw e;
			}

		}
	}

	/**
	 * 绘制菜单标题栏
	 */
	public static void drawMenuTitle(Graphics g, int x, int y, int w, Rect rect) {
		// Draws the kuang end piece at the left and the same piece with transform 4 at the right.
		// The space between is filled with 25 rows of blue bands, from y to y + 24.
		int w1 = kuang.getWidth();
		int h = kuang.getHeight();
		ImageUtil.DrawImage(g, kuang, x, y, 0, 0, w1, h, rect);
		ImageUtil.DrawImage(g, kuang, x + w - w1, y, 0, 0, w1, h, 4, rect);

		g.setColor(0x0B5776);
		g.drawLine(x + w1, y, x + w - w1, y);
		g.setColor(0x93f7f6);
		g.drawLine(x + w1, y + 1, x + w - w1, y + 1);
		g.setColor(0x3BACDE);
		g.drawLine(x + w1, y + 2, x + w - w1, y + 2);
		g.setColor(0x2A89D4);
		g.fillRect(x + w1, y + 3, w - w1 * 2, 8);
		g.setColor(0x1C4BA3);
		g.fillRect(x + w1, y + 11, w - w1 * 2, 3);
		g.setColor(0x1D5AA1);
		g.fillRect(x + w1, y + 14, w - w1 * 2, 2);
		g.setColor(0x1E62B7);
		g.fillRect(x + w1, y + 16, w - w1 * 2, 2);
		g.setColor(0x226CC4);
		g.drawLine(x + w1, y + 18, x + w - w1, y + 18);
		g.setColor(0x1C68C2);
		g.fillRect(x + w1, y + 19, w - w1 * 2, 2);
		g.setColor(0x337dd5);
		g.drawLine(x + w1, y + 21, x + w - w1, y + 21);
		g.setColor(0x4990e7);
		g.drawLine(x + w1, y + 22, x + w - w1, y + 22);
		g.setColor(0x60a4f5);
		g.drawLine(x + w1, y + 23, x + w - w1, y + 23);

		g.setColor(0x063c51);
		g.drawLine(x + w1, y + 24, x + w - w1, y + 24);

	}

	/** 竖向滚动条 */
	public static void drawScrollY(Graphics g, int x, int y, int w, int h,
			int H, int barH, Rect rect) {
		// curtain shortens the track by 3 pixels at each end, and the 11-pixel arrows from sc sit
		// just outside the shortened track.
		int curtain = 3;
		int arrowX = x + (w - 11) / 2;
		int barX = x + (w - 7) / 2;
		y += curtain;
		h -= curtain * 2;

		ImageUtil.DrawImage(g, sc, arrowX, y - 11, 0, 0, 11, 11,
				rect);
		ImageUtil.DrawImage(g, sc, arrowX, y + h, 0, 0, 11, 11, 5,
				rect);
		g.setColor(0x2189f0);
		g.drawLine(arrowX + 4, y, arrowX + 4, y + h);
		g.setColor(0x3acffc);
		g.drawLine(arrowX + 5, y, arrowX + 5, y + h);
		g.setColor(0x3277dd);
		g.drawLine(arrowX + 6, y, arrowX + 6, h + y);
		// H is the thumb's offset from the original top y, and barH is its height. The thumb is
		// drawn as nested outlines 7 pixels wide.
		int my = y - curtain + H;
		int myw = 7 - 1;
		g.setColor(0x1a6bd1);
		g.drawLine(barX, my, barX + 6, my);
		g.drawLine(barX, my + barH, barX + 6, my + barH);
		g.setColor(0x67f0ff);
		g.drawRect(barX, my + 1, myw, barH - 2);
		g.setColor(0x30beff);
		g.drawRect(barX + 1, my + 2, myw - 2, barH - 4);
		g.setColor(0x188bff);
		g.drawRect(barX + 2, my + 3, myw - 4, barH - 6);
	}

	/** 横向滚动条 */
	public static void drawScrollX(Graphics g, int x, int y, int w, int h,
			int W, int barW, Rect rect) {
		// Horizontal twin of drawScrollY: W is the thumb's offset from the original x and barW its
		// width, with the arrows drawn using transforms 3 and 1.
		int curtain = 3;
		int arrowY = y + (h - 11) / 2;
		int barY = y + (h - 7) / 2;
		x += curtain;
		w -= curtain * 2;

		ImageUtil.DrawImage(g, sc, x - 11, arrowY, 0, 0, 11, 11, 3,
				rect);
		ImageUtil.DrawImage(g, sc, x + w, arrowY, 0, 0, 11, 11, 1,
				rect);
		g.setColor(0x2189f0);
		g.drawLine(x, arrowY + 4 + 2, x + w, arrowY + 4 + 2);
		g.setColor(0x3acffc);
		g.drawLine(x, arrowY + 4 + 1, x + w, arrowY + 4 + 1);
		g.setColor(0x3277dd);
		g.drawLine(x, arrowY + 4, w + x, arrowY + 4);
		int mx = x - curtain + W;
		int myh = 7 - 1;
		g.setColor(0x1a6bd1);
		g.drawLine(mx, barY, mx, barY + 6);
		g.drawLine(mx + barW, barY, mx + barW, barY + 6);
		g.setColor(0x67f0ff);
		g.drawRect(mx + 1, barY, barW - 2, myh);
		g.setColor(0x30beff);
		g.drawRect(mx + 2, barY + 1, barW - 4, myh - 2);
		g.setColor(0x188bff);
		g.drawRect(mx + 3, barY + 2, barW - 6, myh - 4);
	}

	// 图片数字
	static public int drawNumber(Graphics g, int x, int y, int i,
			Rect rect) {
		// Draws |i| from the number strip in cells of 6 * mp by 9 * mp, placed 6 * mp apart, yet
		// returns 7 * mp per digit. Example: 42 at mp 1 draws digits at x and x + 6 and returns
		// 14.
		String num = "" + ((i < 0) ? -i : i);
		for (int j = 0; j < num.length(); j++) {
			int index = Integer.parseInt("" + num.charAt(j));
			int dx = x + j * 6 * Methods.mp;
			ImageUtil.DrawImage(g, number, dx, y, index * 6 * Methods.mp, 0,
					6 * Methods.mp, 9 * Methods.mp, rect);
		}
		return num.length() * (6 + 1) * Methods.mp;
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h, Rect rectClip) {
		Image im;
		// The tan[1] corner piece is drawn at all four corners with different transforms. Each
		// edge is three lines that stop 6 pixels in from each corner.
		im = tan[1];
		ImageUtil.DrawImage(g, im, x, y + h - 6, 0, 0, im.getWidth(), im.getHeight(), rectClip);
		ImageUtil.DrawImage(g, im, x + w - 6, y + h - 6, 0, 0, im.getWidth(), im.getHeight(), 4, rectClip);
		ImageUtil.DrawImage(g, im, x, y, 0, 0, im.getWidth(), im.getHeight(), 5, rectClip);
		ImageUtil.DrawImage(g, im, x + w - 6, y, 0, 0, im.getWidth(), im.getHeight(), 2, rectClip);
		g.setColor(0x194191);
		g.drawLine(x, y + 6, x, y + h - 6);
		g.setColor(0xffdfa5);
		g.drawLine(x + 1, y + 6, x + 1, y + h - 6);
		g.setColor(0x0e278b);
		g.drawLine(x + 2, y + 6, x + 2, y + h - 6);
		g.setColor(0x194191);
		g.drawLine(x + w - 1, y + 6, x + w - 1, y + h - 6);
		g.setColor(0xffdfa5);
		g.drawLine(x + w - 2, y + 6, x + w - 2, y + h - 6);
		g.setColor(0x0e278b);
		g.drawLine(x + w - 3, y + 6, x + w - 3, y + h - 6);

		g.setColor(0x194191);
		g.drawLine(x + 6, y, x + w - 6, y);
		g.setColor(0xffdfa5);
		g.drawLine(x + 6, y + 1, x + w - 6, y + 1);
		g.setColor(0x0e278b);
		g.drawLine(x + 6, y + 2, x + w - 6, y + 2);
		g.setColor(0x194191);
		g.drawLine(x + 6, y + h - 1, x + w - 6, y + h - 1);
		g.setColor(0xffdfa5);
		g.drawLine(x + 6, y + h - 2, x + w - 6, y + h - 2);
		g.setColor(0x0e278b);
		g.drawLine(x + 6, y + h - 3, x + w - 6, y + h - 3);
	}

	/** 绘画一个装备显示的背景 */
	public static void drawEquipmentBack(Graphics g, int x, int y, int w, int h,
			Rect rectClip) {
		// Sets the clip to the box and does not restore it, so the caller's later drawing stays
		// clipped until the clip is reset.
		g.setClip(x, y, w, h);
		g.setColor(0x1b1e5e);
		g.fillRect(x, y, w, h);
		// 左下角
		ImageUtil.DrawImage(g, zwj, x, y + h - 8, 0, 0, 8, 8, rectClip);
		g.setColor(0x0f1337);
		g.drawLine(x + 3, y, x + 3, y + h - 8);
		// 左线
		g.setColor(0x49639b);
		g.drawLine(x + 2, y, x + 2, y + h - 8);
		// 下线
		g.setColor(0x0f1337);
		g.drawLine(x + 8, y + h - 4, x + w, y + h - 4);
		g.setColor(0x0f1337);
		g.drawLine(x + 8, y + h - 2, x + w, y + h - 2);
		g.setColor(0x49639b);
		g.drawLine(x + 8, y + h - 3, x + w, y + h - 3);
		// 右下角
		ImageUtil.DrawImage(g, zwj, x + w - 8, y + h - 8, 0, 0, 8, 8, 4,
				rectClip);
		g.setColor(0x49639b);
		g.drawLine(x + w - 3, y, x + w - 3, y + h - 8);
		g.setColor(0x0f1337);
		g.drawLine(x + w - 4, y, x + w - 4, h + y - 8);
		// 顶部
		g.setColor(0x304f9e);
		// The top band is painted over the side lines drawn above, so this order sets what shows
		// at the top.
		g.fillRect(x, y, w, 9);
		g.setColor(0x2e4179);
		g.drawLine(x, y + 9, x + w, y + 9);
		g.setColor(0x151952);
		g.drawLine(x, y + 10, x + w, y + 10);
		drawLine(g, x, y, w, rectClip);

	}

	/**
	 * 画一条艺术线
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 */
	public static void drawLine(Graphics g, int x, int y, int w, Rect rectClip) {
		// Draws zwline at both ends, the right one with transform 4, and joins them with a 1-pixel
		// line only when w is at least twice the end width.
		Image line = zwline;
		int Iw = line.getWidth();
		int Ih = line.getHeight();
		ImageUtil.DrawImage(g, line, x, y, 0, 0, Iw, Ih, 0, rectClip);
		ImageUtil.DrawImage(g, line, x + w - Iw, y, 0, 0, Iw, Ih, 4,
				rectClip);
		if (Iw * 2 <= w) {
			g.setColor(0x2158cc);
			g.drawLine(x + Iw, y, x + Iw + (w - Iw * 2), y);
		}
	}

	/**
	 * 绘制错误窗口
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param rect
	 */
	public static void drawErrorWindow(Graphics g, int x, int y, int w, int h,
			Rect rect) {
		// Large tan[0] pieces, offset 22 by 21, go on the top-left and bottom-right corners, and
		// small tan[1] pieces on the other two. So the border lines start and stop at different
		// distances on each side.
		Image ima = tan[0];
		Image img = tan[1];
		ImageUtil.DrawImage(g, ima, x, y, 0, 0, ima.getWidth(), ima.getHeight(), rect);
		ImageUtil.DrawImage(g, ima, x + w - 22, y + h - 21, 0, 0, ima.getWidth(), ima.getHeight(), 2,
				rect);
		ImageUtil.DrawImage(g, img, x, y + h - 6, 0, 0, img.getWidth(), img.getHeight(), rect);
		ImageUtil.DrawImage(g, img, x + w - 6, y, 0, 0, img.getWidth(), img.getHeight(), 2, rect);

		g.setColor(0x104098);
		g.drawLine(x + 22, y, x + w - 6, y);
		g.setColor(0xfdf5c8);
		g.drawLine(x + 22, y + 1, x + w - 6, y + 1);
		g.setColor(0x5956a9);
		g.drawLine(x + 22, y + 2, x + w - 6, y + 2);

		g.setColor(0x0e278b);
		g.drawLine(x + 6, y + h - 3, x + w - 22, y + h - 3);
		g.setColor(0xffdfa5);
		g.drawLine(x + 6, y + h - 2, x + w - 22, y + h - 2);
		g.setColor(0x194191);
		g.drawLine(x + 6, y + h - 1, x + w - 22, y + h - 1);

		g.setColor(0x194191);
		g.drawLine(x, y + 21, x, y + h - 6);
		g.setColor(0xffdfa5);
		g.drawLine(x + 1, y + 21, x + 1, y + h - 6);
		g.setColor(0x0e278b);
		g.drawLine(x + 2, y + 21, x + 2, y + h - 6);
		g.setColor(0x0e278b);
		g.drawLine(x + w - 3, y + 6, x + w - 3, y + h - 21);
		g.setColor(0xffdfa5);
		g.drawLine(x + w - 2, y + 6, x + w - 2, y + h - 21);
		g.setColor(0x194191);
		g.drawLine(x + w - 1, y + 6, x + w - 1, y + h - 21);
	}

	public static void useEq(Pack pt) {
		// Equips the item in pt. It checks the level, maps the item kind to an equipment slot,
		// returns any item already in that slot to the pack, then marks the new item worn and
		// takes it out of the pack.
		Item item = pt.item;
		Item[] eq = Role.eq;
		Prop finder = Role.myself.getProperty();
		int id = item.id;
		// 等级不够
		if (Role.myself.getProperty().level < (item.property[0] & 0xff)) {
			Methods.messageVectorADD(-1, 1, "等级不够", -1);
			return;
		}
		byte kind = item.kind;// 物品类型转换为装备栏位
		if (kind == 5) {
			kind = 5;
		} else if (kind == 6) {
			kind = 4;
		} else if (kind == 7) {
			kind = 2;
		} else if (kind == 35) {
			kind = 3;
		} else if (kind == 25) {
			kind = 0;
		} else if (kind == 30) {
			kind = 1;
		} else if (kind >= 26 && kind <= 29) {// 职业装备

			// Kinds 26 to 29 (slot 0) and 31 to 34 (slot 1) are tied to professions 2 to 5.
			// Example: profession 3 may use kind 27 or kind 32.
			if (finder.profession - 2 == kind - 26) {
				kind = 0;
			} else {
				Methods.messageVectorADD(-1, 1, "非本职业装备", -1);
				return;
			}
		} else if (kind >= 31 && kind <= 34) {
			if (finder.profession - 2 == kind - 31) {
				kind = 1;
			} else {
				Methods.messageVectorADD(-1, 1, "非本职业装备", -1);
				return;
			}
		}

		// 栏位已有装备则先放回背包
		if (finder.equipment[kind] != 0) {
			// equipment holds an item id per slot, and Role.eq holds the Item objects. The old
			// Item goes back into the pack first.
			Item.putIntoPacket(eq[kind], 1, Item.packV, 100);
		}
		// use records pt in Role.eq and queues request 47; only then is the slot id set and the
		// item taken out of the pack.
		use(item);
		finder.equipment[kind] = item.id;
		Item.takeOutPacket(pt, 1, Item.packV);
	}

	public static void uninstall(Item pt) {
		// Only equipment kinds act: request 47 is queued with last value 1, where use sends 0, and
		// the matching Role.eq slot is cleared. Other kinds do nothing.
		switch (pt.kind) {
		case 5:
		case 6:
		case 7:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:// 判断是否是装备物品
			Manage.queueRequest(new int[] { 1, pt.id, 1, 1 }, 47);
			byte uniqueKind = changeKind(pt.kind);// 区分装备的分类
			Role.eq[uniqueKind] = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Maps an equipment kind to its slot index like useEq, but without the profession check; other
	 * kinds come back unchanged. Example: 28 gives slot 0, 33 gives slot 1, and 6 gives slot 4.
	 */
	public static byte changeKind(byte kind) {
		if (kind == 5) {
			kind = 5;
		} else if (kind == 6) {
			kind = 4;
		} else if (kind == 7) {
			kind = 2;
		} else if (kind == 35) {
			kind = 3;
		} else if (kind >= 25 && kind <= 29) {
			kind = 0;
		} else if (kind >= 30 && kind <= 34) {
			kind = 1;
		}
		return kind;
	}

	/**
	 * 使用当前物品
	 * 
	 * @param pt
	 * @return
	 */
	public static boolean use(Item pt) {

		// Sends the action that matches the item kind and returns true in every case, including
		// when it refuses with a message.
		switch (pt.kind) {
		case 2:
		case 3:
		case 4:
		case 20:
		case 41:
		case 42:
		case 43:
			Manage.queueRequest(new int[] { 1, pt.id, 1, 0 }, 47);
			break;
		case 5:
		case 6:
		case 7:
		case 35:
		case 25:
		case 30:
		case 26:
		case 27:
		case 28:
		case 29:
		case 31:
		case 32:
		case 33:
		case 34:// 装备
			byte uniqueKind = changeKind(pt.kind);
			// Equipment also takes its slot in Role.eq, replacing whatever was there.
			Role.eq[uniqueKind] = pt;
			Manage.queueRequest(new int[] { 1, pt.id, 1, 0 }, 47);
			break;
		case 13:// 主城传送
			if (GameRole.myselfus.isTag) {
				Methods.messageVectorADD(-1, 1, "护送任务中，无法传送", -1);
				return true;
			}
			// The player is in the main city when the thousands part of secenId equals its last
			// two digits. Example: 3003 gives 3 and 3, so the transfer is refused.
			if ((secenId / 1000) == (secenId % 100)) {
				Methods.messageVectorADD(-1, 1, "已经在主城，无法传送", -1);
				return true;
			}
			Methods.httpConnector.asyncRequest(pt, 80);
			break;
		case 14:// 跨地图
			if (GameRole.myselfus.isTag) {
				Methods.messageVectorADD(-1, 1, "护送任务中，无法传送", -1);
				return true;
			}
			Methods.httpConnector.asyncRequest(pt, 82);
			break;
		case 40:
			// Kind 40 needs a summoned pet, then falls through to the same request 78 as kinds 15
			// to 17.
			if (Role.myself.peticon == -1) {
				Methods.messageVectorADD(-1, 1, "宠物未召唤，无法吞噬", -1);
				return true;
			}
		case 15:
		case 16:
		case 17:
			Methods.httpConnector.asyncRequest(pt, 78);
			break;
		case 21:
			// Kind 21 uses Manage.request with request 102 instead of queueRequest.
			Manage.request(new int[] { 1, pt.id }, 102);
			 break;
		default:
			break;
		}
		return true;
	}

	public static void drawSelect1(Graphics g, int x, int y, int w, int h) {
		// Draws 4-pixel corner brackets around the w by h box on even menuTime ticks only, so the
		// frame blinks.
		if (menuTime % 2 == 0) {
			g.setColor(0x00FFFF);
			int Ll = 3;
			g.drawLine(x, y, x + Ll, y);
			g.drawLine(x, y, x, y + Ll);// 左上角
			g.drawLine(x + w - 1, y, x + w - 1 - Ll, y);// 右上角
			g.drawLine(x + w - 1, y, x + w - 1, y + Ll);
			g.drawLine(x, y + h - 1, x, y + h - 1 - Ll);// 左下角
			g.drawLine(x, y + h - 1, x + Ll, y + h - 1);
			g.drawLine(x + w - 1, y + h - 1, x + w - 1 - Ll, y + h - 1);// 右下角
			g.drawLine(x + w - 1, y + h - 1, x + w - 1, y + h - 1 - Ll);
		}
	}

	public static boolean isBind(Item pt) {
		// An item is bound when it is equipment-like (kinds 5 to 7, or 25 and up except 40 to 43)
		// and the second byte of property[0] is 3. Example: property[0] 0x0314 has byte 3, so it
		// is bound, and its low byte 20 is the level that useEq checks.
		byte kind = pt.kind;
		if (((kind >= 5 && kind <= 7) || (kind >= 25 && (kind < 40 || kind > 43) && kind < 1000))
				&& ((pt.property[0] >> 8) & 0xff) == 3) {
			return true;
		}
		return false;
	}

}
