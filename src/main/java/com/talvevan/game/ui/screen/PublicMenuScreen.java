/*
 * A popup menu of buttons built from three parallel arrays: labels, passive flags and command
 * codes, plus one context object shared by every button. Picking a button calls enterMenu, which
 * switches on that button's command code. A command may open another screen, open a nested
 * PublicMenuScreen as a submenu, send a server request through Manage or Methods.httpConnector, or
 * queue a confirmation prompt. Most commands then pop one or more screens with backPreScreen. A
 * button can be picked with number keys 1 to 9, with the fire or left command on the focused
 * button, or by tapping it, and a tap outside the menu closes it.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameWorld;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Honor;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ButtonScreen;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

/**
 * A Composite whose children are ButtonScreen cells; the x, y, w and h set in addButtonItem are
 * both the clip and the area pointEvent tests taps against.
 */
public class PublicMenuScreen extends Composite {
	
	/**
	 * Command codes are the values enterMenu switches on, so they only need to be distinct and the
	 * gaps in the numbering mean nothing. A caller builds a menu by putting one of these codes at
	 * the same index as its label.
	 */
	public static final int CMD_deleteRole = 0;
	public static final int CMD_enterGame = 1;
	public static final int CMD_self = 2;
	public static final int CMD_pet = 3;
	public static final int CMD_task = 4;
	public static final int CMD_formula = 5;
	public static final int CMD_friend = 6;
	public static final int CMD_team = 7;
	public static final int CMD_guild = 8;
	public static final int CMD_near = 9;
	public static final int CMD_chat = 10;
	public static final int CMD_shop = 11;
	public static final int CMD_charge = 12;
	public static final int CMD_help = 13;
	public static final int CMD_set = 14;
	public static final int CMD_trade = 15;
	public static final int CMD_findpath = 16;
	public static final int CMD_skill = 17;
	public static final int CMD_lock = 18;
	public static final int CMD_exit = 19;
	/** 个人子菜单命令选项 */
	public static final int CMD_selfPro = 20;// 人物
	public static final int CMD_selfBag = 21;// 包裹
	public static final int CMD_selfGoods = 22;// 道具
	public static final int CMD_selfSocial = 23;
	public static final int CMD_goodsBuy = 24;
	public static final int CMD_iteminfo = 25;// 物品信息
	public static final int CMD_present = 26;
	public static final int CMD_wish = 27;
	public static final int CMD_unstall = 28;
	public static final int CMD_standby = 29;
	public static final int CMD_call = 30;// 召唤
	public static final int CMD_wuof = 31;// 武化
	public static final int CMD_armor = 32;// 凯化
	public static final int CMD_washsoul = 33;// 洗魂
	public static final int CMD_demote = 34;// 降级
	public static final int CMD_demote1 = 35;// 一降
	public static final int CMD_demote2 = 36;// 二降
	public static final int CMD_demote3 = 37;// 三降
	public static final int CMD_useItem = 38;// 使用
	public static final int CMD_giveup = 39;// 丢弃
	public static final int CMD_equip = 40;// 装备
	public static final int CMD_lookfor = 43;
	public static final int CMD_useGoods = 42;
	public static final int CMD_Devour = 41;// 吞食
	public static final int CMD_open2 = 44;
	public static final int CMD_open3 = 45;// 打开银行
	public static final int CMD_open4 = 46;// 打开飞行
	public static final int CMD_close = 47;
	public static final int CMD_Start = 48;
	/** ---连续技能的子菜单* */
	public static final int CMD_lianxi1 = 49;// 连击一
	public static final int CMD_lianxi2 = 50;// 连击二
	public static final int CMD_lianxi3 = 51;// 连击三
	public static final int CMD_lianxi4 = 52;// 连击四
	/** ---战斗技能的子菜单* */
	public static final int CMD_SkillLook = 53;// 查看技能
	public static final int CMD_SkillSet = 54;// 定义快捷键
	public static final int CMD_myBagUse = 55;
	public static final int CMD_chakan = 56;
	public static final int CMD_equipinfo = 57;// 查看装备信息
	/** ---锁的子菜单* */
	public static final int CMD_ChangePwd = 58; // 改密
	public static final int CMD_Locking = 59; // 锁定
	public static final int CMD_Cg_lock = 60; // 解锁
	/** ---贸易的子菜单* */
	public static final int CMD_Bulletin = 61; // 公告
	public static final int CMD_Market_trade = 62; // 市场交易
	/**
	 * CMD_receiveMail and CMD_sendMail must stay adjacent, because cmd-CMD_receiveMail+1 gives the
	 * mailbox selector 1 or 2 passed to Mail.mailList.
	 */
	public static final int CMD_receiveMail = 63; // 收信
	public static final int CMD_sendMail = 64; // 发信
	public static final int CMD_SecretChat = 65; // 密聊
	public static final int CMD_lookFriend = 66; // 查看
	public static final int CMD_myshop = 67; // 个人商店
	public static final int CMD_teamInvite = 68; // 邀请入队
	public static final int CMD_sociatyInvite = 69; // 邀请入会
	public static final int CMD_EMS = 70; // EMS
	public static final int CMD_tobrothers = 71;
	public static final int CMD_addFriend = 72; // 加为好友
	public static final int CMD_duel = 73; // 对决
	public static final int CMD_PK = 74; // PK
	public static final int CMD_breakbrothers = 75; // 断绝关系
	/** ---队伍的子菜单* */
	public static final int CMD_Hoistcaptain = 76; // 升任队长
	public static final int CMD_kickteam = 77; // 踢出队伍
	public static final int CMD_followcaptain = 78; // 跟随队长
	public static final int CMD_leaveteam = 79; // 离开队伍
	public static final int CMD_studyCompose = 81;// 学习配方
	public static final int CMD_OneCompose = 82;// 一键合成
	public static final int CMD_totleCompose = 83;// 全部合成
	/** ---退出游戏的子菜单* */
	public static final int CMD_backtoTitle = 84;// 返回登录界面
	public static final int CMD_exitGame = 85;// 退出游戏
	/** ---邮件的子菜单* */
	public static final int CMD_EMS_trade = 86;// 物品交易
	public static final int CMD_EMS_gift = 87;// 赠送金钱
	public static final int CMD_EMS_text = 88;// 文字邮件
	public static final int CMD_skillstudy = 89;// 技能学习
	public static final int CMD_afficheLook = 90; // 查看广告
	public static final int CMD_afficheRefresh = 92; // 广告刷新
	public static final int CMD_afficheCancle = 93;
	public static final int CMD_buyIn = 94; // 买入
	public static final int CMD_buyOut = 95; // 卖出
	public static final int CMD_buyCancle = 96; // 取消
	public static final int CMD_buyRefresh = 97; // 刷新
	public static final int CMD_store = 98;
	public static final int CMD_bankTackOut = 99;
	public static final int CMD_lookgift = 100;
	public static final int CMD_exchange = 101;
	public static final int CMD_petTackOut = 102;
	public static final int CMD_petTackIn = 103;
	/** 禁言 */
	public static final int CMD_unforbid = 104;// 取消禁言
	public static final int CMD_back = 105;// 返回
	public static final int CMD_region = 106;
	public static final int CMD_map = 107; // 地图 
	public static final int CMD_forbid = 108;// 禁言
    public static final int CMD_publicChat = 109;
	public static final int CMD_chatinsert = 110;// 插入
	public static final int CMD_infill = 111;// 填入
	public static final int CMD_clear = 112;// 清除
	public static final int CMD_resubmit = 113;// 重新提交
	/** ---市场交易的子菜单* */
	public static final int CMD_buyCancleBuss = 114;
	public static final int CMD_backBuss = 115;// 返回
	/** 宝石的镶嵌子菜单 */
	public static final int CMD_stonclear = 116;// 清除
	/**
	 * CMD_stonclearall to CMD_stonclear4 must stay consecutive: the gem submenu gives entry i the
	 * code CMD_stonclearall+i, and the request sends cmd-CMD_stonclearall back as the slot, where
	 * 0 means all gems.
	 */
	public static final int CMD_stonclearall = 117;// 清除全部宝石
	public static final int CMD_stonclear1 = 118;// 清除第 1 个宝石
	public static final int CMD_stonclear2 = 119;// 清除第 2 个宝石
	public static final int CMD_stonclear3 = 120;// 清除第 3 个宝石
	public static final int CMD_stonclear4 = 121;// 清除第 4 个宝石
	/** ---个人商店的子菜单* */
	public static final int CMD_perLookgoods = 124;// 查看货物
	public static final int CMD_personalBuy = 125;
	public static final int CMD_banksell = 126;
	public static final int CMD_guildManage = 127; // 帮会子菜单命令
	public static final int CMD_guildManage_VicePresident = 128; // 任副会长
	public static final int CMD_guildManage_elder = 129; // 任命长老
	public static final int CMD_guildManage_marshal = 130; // 任命统帅
	public static final int CMD_guildManage_unseat = 131; // 罢免
	public static final int CMD_guildManage_guard = 132; // 任命卫士
	public static final int CMD_guildManage_fire = 133; // 逐出公会
	public static final int CMD_guildManage_give = 134; // 禅让会长
	public static final int CMD_iteminfo_iron = 135; // 物品信息
	/** 物品信息 商店 */
	public static final int CMD_iteminfoshop = 148;
	public static final int CMD_iteminfobank = 149;
	public static final int CMD_songhua = 151;
	/** 信息 */
	public static final int CMD_ComposeItemInfo = 152;
	public static final int CMD_memory = 154;
	/**
	 * CMD_hexie and CMD_baoli must stay adjacent: cmd-CMD_hexie is 0 or 1, which selects the
	 * GameFunction.gqpl label and yields the argument 10 or 11.
	 */
	public static final int CMD_hexie = 155;
	public static final int CMD_baoli = 156;
	/** 聊天子菜单 */
	public static final int CMD_chatroom = 157;
	public static final int CMD_chatrecord = 158;
	public static final int CMD_RoleInfo = 159;
	public static final int CMD_PetInfo = 160;
	/**Honor子菜单*/
	public static final int CMD_honorset=136;//设置
	public static final int CMD_honorinfo=137;//信息	
	public static final int CMD_selfTitle=139;
	public static final int CMD_hotkey=140;//快捷键
	public static final int CMD_Systemset=141;//设置
	
	public static final int CMD_PetSkill=142;//宠物技能
	public static final int CMD_PetFree=143;//宠物放生
	public static final int CMD_eqcompare=146;//装备比较
	public static final int CMD_free = 145; // 脱离卡死
	public static final int CMD_modifyprice = 147; // 修改价格
	public static final int CMD_Petname = 144; //宠物改名
	public static final int CMD_petskillhf = 150; //宠物技能回复
	public static final int CMD_Pkcs = 153; //请求比武
	
	
    /**
     * One ButtonScreen per label, at the same index as list; getIndex scans this array for the
     * focused button.
     */
    ButtonScreen[] bi;
    String[] list;	
    /**
     * Command code for each button; enterMenu reads cmdData[index] for the button that was picked.
     */
    int[] cmdData;	
	/**
	 * Passive flag for each button, also handed to ButtonScreen; when it is true, enterMenu
	 * ignores that button.
	 */
	boolean[] mc;	
	/**
	 * Context object shared by all buttons of this menu. Each command casts it to the type it
	 * needs: an Integer id, a Pack, an Item, a Skill, a Message, a ComposeItem, a Honor, or an
	 * Object[] pair. A menu should therefore only hold commands that agree on what ob is, or the
	 * cast throws.
	 */
	Object ob;

	/**
	 * row is the number of columns. init has to run first because addButtonItem reads list and mc.
	 */
	public PublicMenuScreen(String[] list,boolean[]passive,int[] cmdData,Object target,byte row){
		//init
		init(list, passive, cmdData, target);
		//add button item
		addButtonItem(row);
	}	
	/**
	 * Same as the other constructor with a single column.
	 */
	public PublicMenuScreen(String[] list,boolean[]passive,int[] cmdData,Object target){
		//init
		init(list, passive, cmdData, target);
		//add button item
		addButtonItem((byte)1);
	}	
	/**
	 * Keeps the caller's arrays by reference and does not copy them. mc and cmdData must have at
	 * least as many entries as list, since both are indexed by button position.
	 */
	void init(String[] list,boolean[]passive,int[] cmdData,Object target){
		this.focused=true;
		this.setLayout(new RelativeLayout());			
		this.cmdData=cmdData;
		this.mc=passive;
		this.list=list;
		this.ob=target;
	}	
	/**
	 * Builds and positions the buttons and sizes the menu. row 1 gives a full-width column. A
	 * larger row gives a grid whose cells are as wide as the widest label plus padding. A row
	 * below 1 creates no buttons and leaves x, y, w and h unchanged.
	 */
	public void addButtonItem(int row){
		int b_h=0;
		bi=new ButtonScreen[list.length];	
		if(row==1){
			// Button height is the font height plus a gap scaled to screen height; with SH 320 the
			// gap is 10, and with SH 240 it is 7 after integer division.
			b_h=StringUtil.word_H+GameFunction.SH*10/320;
			// Example: with SW 240 the menu is 200 wide, and x below centres it at 20.
			w=GameFunction.SW-40;	
			// The clip holds at most five rows: with b_h 26, three items give h 78, while eight
			// items give 130. Buttons past the fifth are still placed at their own offsets below
			// that height.
			h=b_h*5>b_h*list.length?b_h*list.length:b_h*5;
			//Position	
			x=(GameFunction.SW-w)/2;
			
			// Centring uses the clipped height, so a long list is centred as if it had five rows.
			y=(GameFunction.SH-h)/2;
			
			this.setCurrentClip(x, y, w, h);
			//Button item
			for(int i=0;i<list.length;i++){
				// Each button spans the full menu width and gets its own passive flag.
				bi[i]=new ButtonScreen(w,b_h,list[i], mc[i]);
				// Stacks buttons by index: button i starts i button-heights from the top.
				bi[i].setMarginTop(bi[i].h*i);
				// Passes the 1-based row and column position to the composite, here row i+1 of
				// column 1.
				appendPriority(bi[i], i+1, 1);					
			}	
		}else if(row>1){
			int max=0;
			b_h=StringUtil.word_H+GameFunction.SH*10/320;
			for(int i=0;i<list.length;i++){
				// Measures every label with the shared font to find the widest one, which sets the
				// uniform cell width.
				int temp=StringUtil.font.stringWidth(list[i]);
				if(max<temp){
						max=temp;
				}
			}
			// Total width is the number of columns times the cell width, where cell width is the
			// widest label plus SW*30/240 (30 pixels when SW is 240).
			w=(max+GameFunction.SW*30/240)*row;
			
			// Rows are rounded up: 5 labels in 2 columns give 5/2+1 = 3 rows, and 4 labels give
			// exactly 2.
			h=(list.length/row+(list.length%row==0?0:1))*b_h;
			
			//Position	
			x=(GameFunction.SW-w)/2;
			
			// No cap applies in grid mode, so the full grid height is centred.
			y=(GameFunction.SH-this.h)/2;
			
			this.setCurrentClip(x, y, w, h);
			//Button item
			for(int i=0;i<list.length;i++){
				bi[i]=new ButtonScreen(max+GameFunction.SW*30/240,b_h,list[i], mc[i]);
				// Grid placement in reading order. With row 2, index 3 lands at row 3/2 = 1 and
				// column 3%2 = 1, one cell down and one cell right.
				bi[i].setMarginTop((i/row)*bi[i].h);
				bi[i].setMarginLeft((i%row)*bi[i].w);
				// Row and column priorities are 1-based, matching the single-column branch.
				appendPriority(bi[i], (i/row)+1, (i%row)+1);
			}
		}
	}
	/**
	 * Digit keys pick a button directly, bypassing focus; every other key goes to the composite's
	 * default handling.
	 */
	public void handleEvent(Event event) {
		switch (event.keyCode) {
		// number keys 1-9 select the matching button
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:{
			// Key codes 8 to 16 map to button indexes 0 to 8, so code 8 picks the first button and
			// code 12 picks the fifth.
			int index=(event.keyCode-8);
			// A digit beyond the last button is ignored, so pressing 9 on a three-item menu does
			// nothing.
			if(index>=0&&index<bi.length){
				enterMenu(index);
			}
		}	
		break;
		default:
			super.handleEvent(event);	
		}
	}
	/**
	 * Runs the command bound to button index and does nothing for a passive button. The switch
	 * carries the label screen. With no loop around it, plain break and break screen both just
	 * leave the switch, so either can be used in a case. Exceptions are not caught here; the two
	 * command callbacks catch them, and the digit-key path does not.
	 */
	public void enterMenu(int index){
		// A passive button is shown but inert: no command runs and the menu stays open.
		if(!mc[index]){
			int cmd=cmdData[index];					
			screen: switch(cmd){
			case CMD_deleteRole: {//删除
				// Here ob is the Integer role slot; the confirmation carries it along with
				// index+1, the 1-based position of the pressed button.
				int type1 = ((Integer)ob).intValue();
				Methods.messageVectorADD(112, type1, "你真的要删除该角色吗?", 1, index+1);
				break;
			}
			case CMD_enterGame: {//进入游戏
				int p =((Integer)ob).intValue();
				// Sends the role slot from ob together with the 1-based button position.
				Manage.request(new int[]{p,index+1}, 112);
				break;	
			}
			case CMD_self:{	
				// Submenu pattern used throughout: parallel label, passive and code arrays with a
				// null context.
				String []str={"人 物","包 裹","道 具"};
				boolean []passive={false,false,false};	
				int []cmdData={CMD_selfPro,CMD_selfBag,CMD_selfGoods};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				// The submenu's preScreen is read only after setCurrentScreen, which is where it
				// becomes this menu. Setting it invisible hides this menu while the submenu is
				// shown.
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break;
			}
			case CMD_pet:{   //宠物
				// Without any pet, only a message is shown and no screen opens.
				if(Item.packP.isEmpty()){
					Methods.messageVectorADD(-1, 1, "您还没有宠物！", -1);
					break screen;
				}
				final String stationString[]={"武化","铠化","出战","休息","交易"};
				// The pet screen title comes from the first entry in Item.packP.
				Item item=((Pack)Item.packP.firstElement()).item;
				String temp=item.name.equals("")?"未命名":item.name;
				// A blank name shows as the unnamed label. A status from 1 to 5 appends
				// stationString[status-1]; for example status 3 appends the third entry. Status 0
				// appends nothing, and a status above 5 would index past the array.
				GamePetScreen gps=new GamePetScreen(temp+(item.status>0?"("+stationString[item.status-1]+")":""));
				GameMidlet.getInstance().setCurrentScreen(gps);
				break screen;
			}
			case CMD_task:{  //任务 
				GameMidlet.getInstance().setCurrentScreen(new MyTaskListScreen());
				break screen;
			}
			case CMD_formula: {	//配方列表
				String name="配方列表";
				// A non-zero Role.special replaces the title with GameFunction.ms[special-2], so
				// here special is expected to be at least 2.
				if(Role.special!=0){
					name = GameFunction.ms[Role.special-2];
				}
				MyComposeListScreen1 myComposeListScreen1=new MyComposeListScreen1(name);
				// The request is started with the new screen as its target before that screen is
				// shown.
				Methods.httpConnector.asyncRequest(myComposeListScreen1,54);//查看配方
				GameMidlet.getInstance().setCurrentScreen(myComposeListScreen1);
				break screen;
			}
			case CMD_friend: {
				TabFriendScreen friendScreen = new TabFriendScreen();
				GameMidlet.getInstance().setCurrentScreen(friendScreen);
				break screen;
			}
			case CMD_team:{ //队伍
				if(!GameRole.myselfus.inTeam){
					Methods.messageVectorADD(-1, 1, "您还没组队！", -1);
					break screen;
				}
				GameMidlet.getInstance().setCurrentScreen(new TeamListScreen());	
				break screen;
			}
			case CMD_guild:{	//公会
				// Resets the shared guild page index before opening the member list;
				// CMD_chatrecord resets the same field.
				GameFunction.guildIndex = 0;
				TribeRoleListScreen tribeRoleListScreen=new TribeRoleListScreen();
				Methods.httpConnector.asyncRequest(tribeRoleListScreen,32);
				GameMidlet.getInstance().setCurrentScreen(tribeRoleListScreen);
				break screen;
			}
			case CMD_near: {	//附近
				GameMidlet.getInstance().setCurrentScreen(new NearListScreen());	
				break screen;
			}
			case CMD_chat:{ //聊天
				String []str={"聊天室","私聊记录"};
				boolean []passive={false,false};	
				int []cmdData={CMD_chatroom,CMD_chatrecord};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_shop:{	//商店
				ShopListScreen shopScreen = new ShopListScreen();
				GameMidlet.getInstance().setCurrentScreen(shopScreen);
				break screen;
			}
			case CMD_charge:{
				GameMidlet.getInstance().setCurrentScreen(new ChargeListScreen());
				break screen;
			}
			case CMD_help: {
				// Builds a local Npc with fixed id -1 and type 16 and loads its data, then passes
				// it to the help list. CMD_Bulletin repeats this with id -2.
				Npc npcObj =  new Npc();
				npcObj.id = -1;
				npcObj.name = "新手帮助";
				npcObj.type = 16;
				npcObj.x = -100;
				npcObj.init = true;
				npcObj.getData();
				HelpNoviceListScreen helpNoviceListScreen=new HelpNoviceListScreen("新手帮助",npcObj);
				GameMidlet.getInstance().setCurrentScreen(helpNoviceListScreen);	
				break screen;
			}
			case CMD_set:{	
				String []str={"设 置","按 键","脱离卡死"};
				boolean []passive={false,false,false};		
				int []cmdData={CMD_Systemset,CMD_hotkey, CMD_free};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break screen;										
			}
			case CMD_trade: {
				String []str={" 公告牌 ","市场交易","收快递箱","发货清单"};
				boolean []passive={false,false,false,false};	
				int []cmdData={CMD_Bulletin,CMD_Market_trade,CMD_receiveMail,CMD_sendMail};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_findpath: {
				FindPathScreen findPathsScreen=new FindPathScreen();	
				GameMidlet.getInstance().setCurrentScreen(findPathsScreen);	
				break screen;
			}
			case CMD_skill:  {	//技能
				GameMidlet.getInstance().setCurrentScreen(new SkillScreen());
				break screen;
			}
			case CMD_lock: {
				String []str={"改 密","锁 定","解 锁"};
				// This array is longer than the three labels; only the first three flags are used,
				// and all are false by default.
				boolean []passive=new boolean[4];
				int []cmdData={CMD_ChangePwd,CMD_Locking,CMD_Cg_lock};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_exit:
			{
				String []str={"登录界面","退出游戏"};
				boolean []passive={false,false};	
				int []cmdData={CMD_backtoTitle,CMD_exitGame};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
			}
			// Sits outside the case block but still ends this case before CMD_selfPro.
			break screen;
			case CMD_selfPro:{
				TabMySelfScreen tabMySelfScreen=new TabMySelfScreen();
				Methods.httpConnector.asyncRequest(tabMySelfScreen,187);
				GameMidlet.getInstance().setCurrentScreen(tabMySelfScreen);
				break screen;
			}
			case CMD_selfBag:{ //包裹
				GameMidlet.getInstance().setCurrentScreen(new SelfBagScreen());
				break screen;
			}
			case CMD_selfGoods:{//道具
				GameMidlet.getInstance().setCurrentScreen(new SelfGoodsScreen());
				break screen;
			}
			case CMD_goodsBuy:{
				Pack pack=((Pack)ob);
				// Sends request 117 with 3, 0 and the item id of the Pack in ob, then closes the
				// menu.
				Manage.request(new int[]{3,0,pack.item.id}, 117);
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_iteminfo:
			case CMD_iteminfoshop:	
			case CMD_iteminfobank:			
			{
				Pack pack=((Pack)ob);
				// All three item-info commands expect ob to be a Pack and show its item in detail
				// mode 0 with this menu hidden.
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(0,pack.item));	
				GameMidlet.currentScreen.preScreen.visible = false;
				// Only the shop and bank variants set isScreen on the item; plain item info leaves
				// the flag as it is.
				if(cmd==CMD_iteminfobank||cmd==CMD_iteminfoshop){
					pack.item.isScreen = true;
				}
			}
			break;
			case CMD_present:
			case CMD_wish:{
				int linkType=0;
				// ob is passed through unchanged; only the link type changes, 21 for present and
				// 22 for wish.
				if(cmd==CMD_present){
					linkType=21;
				}else if(cmd==CMD_wish){
					linkType=22;
				}	
				GameMidlet.getInstance().setCurrentScreen(new ContactpersonShopScreen(linkType,ob));			
				break screen; 
			}
			case CMD_unstall:
			case CMD_equipinfo:
			{
				// ob is an Object[] holding the Item at [0] and its equipment slot as an Integer
				// at [1].
				Object[] obj=((Object[])ob);
				Item item=((Item)obj[0]);
				int temp=(Integer)obj[1];
				// Popping first makes currentScreen the screen under this menu, so the initBack
				// below refreshes that screen.
				GameMidlet.getInstance().backPreScreen();//返回
				if(cmd==CMD_unstall){
					// Unequipping puts the item back into Item.packV with a capacity of 100, runs
					// GameFunction.uninstall, then clears the slot in the role's equipment array.
					Item.putIntoPacket(item,1,Item.packV,100); 
					GameFunction.uninstall(item);
					Role.myself.getProperty().equipment[temp]=0;
					GameMidlet.currentScreen.initBack();
					break screen;
				}
				if(cmd==CMD_equipinfo){
					GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(0,item));
				}
			}
			break screen;
			case CMD_standby: {
				Item item=(Item)ob;
				// Status 4 is written to the server and locally. Clearing peticon and myPet leaves
				// no active pet recorded.
				Manage.queueRequest(new int[]{item.id,4}, 120);
				item.status=4;
				Role.myself.peticon=-1;
				Role.myPet=0;
			}
			// These two lines are outside the case block but still run for CMD_standby: close the
			// menu, then refresh the screen beneath it.
			GameMidlet.getInstance().backPreScreen();
			GameMidlet.currentScreen.initBack();
			break screen;
			case CMD_call: {  // 召唤
				Item item=(Item)ob;
				// A pet may be at most five levels above its owner. At level 10 a level-15 pet
				// passes and a level-16 pet is refused, because 10+5 < 16.
				if(Role.myself.getProperty().level+5<item.level){
					Methods.messageVectorADD(-1, 1, "超过自身5级不能召唤", -1);
				}else{
					Manage.queueRequest(new int[]{item.id,3}, 120);
					// The called pet takes status 3 and becomes the recorded active pet and icon.
					item.status=3;
					Role.myself.peticon=item.icon;
					Role.myPet=item.id;
					// GamePetScreen.callOut, when 0 or more, is the packP index of the pet already
					// called; that pet drops back to status 4, so only one pet stays at status 3.
					if(GamePetScreen.callOut>=0) {
						((Pack)Item.packP.elementAt(GamePetScreen.callOut)).item.status=4;
					}
				}
			}
			// Runs whether or not the level check passed, so the menu closes either way.
			GameMidlet.getInstance().backPreScreen();
			GameMidlet.currentScreen.initBack();
			break screen;
			case CMD_wuof: { //武化
				Item item=(Item)ob;
				if(Role.myself.getProperty().level+5<item.level){
					Methods.messageVectorADD(-1, 1, "超过自身5级不能武化", -1);
				}else if(item.con<100){
					Methods.messageVectorADD(-1, 1, "亲密度不够100不能武化", -1);
				}else{
					Manage.queueRequest(new int[]{item.id,1}, 120);
					item.status=1;			
					// Same swap as calling, using GamePetScreen.hasA: the pet already at status 1
					// falls back to status 4.
					if(GamePetScreen.hasA>=0){
						((Pack)Item.packP.elementAt(GamePetScreen.hasA)).item.status=4;
					}
				}
			}
			GameMidlet.getInstance().backPreScreen();
			GameMidlet.currentScreen.initBack();
			break screen;
			case CMD_armor: { //凯化
				Item item=(Item)ob;
				if(Role.myself.getProperty().level+5<item.level){
					Methods.messageVectorADD(-1, 1, "超过自身5级不能凯化", -1);
				}else if(item.con<100){
					Methods.messageVectorADD(-1, 1, "亲密度不够100不能凯化", -1);
				}else{
					Manage.queueRequest(new int[]{item.id,2}, 120);
					item.status=2;
					// Same swap as calling, using GamePetScreen.hasB for the pet already at status
					// 2.
					if(GamePetScreen.hasB>=0){
						((Pack)Item.packP.elementAt(GamePetScreen.hasB)).item.status=4;
					}
				}
				GameMidlet.getInstance().backPreScreen();
				GameMidlet.currentScreen.initBack();
				break screen;
			}
			case CMD_washsoul: { //洗魂
				Item item=(Item)ob;	
				GameMidlet.getInstance().backPreScreen();	
				// The menu closes first, then a type-120 confirmation carries the item id and 6.
				// Demote uses 5, 7 and 8 on the same type, and release uses 9.
				Methods.messageVectorADD(120, item.id, "你真的要洗魂吗?", 1, 6);		
				break screen;
			}
			case CMD_demote: { //降级	
				Item item=(Item)ob;
				String []str={"一 降","二 降","三 降"};	
				boolean []passive={false,false,false};		
				int []cmdData={CMD_demote1,CMD_demote2,CMD_demote3};
				// The pet Item is passed on as ob so the three demote commands can read its id.
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,item);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
			}
			break screen;
			case CMD_demote1: {
				int level=5;
				// Each demote level only queues a confirmation with its number (5, 7 or 8). The
				// two pops close both this submenu and the menu that opened it.
				Methods.messageVectorADD(120, ((Item)ob).id, "你真的要降级吗?", 1, level);
				GameMidlet.getInstance().backPreScreen();	
				GameMidlet.getInstance().backPreScreen();
				break; 
			}
			case CMD_demote2: {
				int level=7;
				Methods.messageVectorADD(120, ((Item)ob).id, "你真的要降级吗?", 1, level);
				GameMidlet.getInstance().backPreScreen();	
				GameMidlet.getInstance().backPreScreen();
				break; 
			}
			case CMD_demote3: {
				int level=8;
				Methods.messageVectorADD(120, ((Item)ob).id, "你真的要降级吗?", 1, level);
				GameMidlet.getInstance().backPreScreen();	
				GameMidlet.getInstance().backPreScreen();	
				break; 
			}
			case CMD_useItem://使用
			case CMD_Devour:{//吞食
				Pack clickPack= ((Pack)ob);
				// The pack is looked up again in Item.packV by equality. If it is no longer there,
				// indexOf gives -1 and elementAt throws before the null check is reached, so the
				// pack must still be in the bag.
				Pack pack = (Pack)Item.packV.elementAt(Item.packV.indexOf(clickPack));
				if(pack != null)
					GameFunction.use(pack.item);
				GameMidlet.getInstance().backPreScreen();
				GameMidlet.currentScreen.initBack();
				break screen;
			}
			case CMD_giveup: {  // 丢弃
				Pack pack=((Pack)ob);
				// GameAlert.ob holds the pack so the type-247 confirmation can act on it later.
				GameAlert.ob=pack;
				Methods.messageVectorADD(247,pack.item.id,"你真的丢弃"+pack.item.name+"吗?",1);	
				GameMidlet.getInstance().backPreScreen();
				break screen;										
			}
			case CMD_equip:{							
				Pack pack = ((Pack)ob);
				GameMidlet.getInstance().backPreScreen();//返回
				// Byte 1 of property[0] set to 2 triggers the binding warning. For example 0x0201
				// shifted right by 8 and masked gives 2. The pack is kept in
				// GameFunction.gameObject for when the prompt is answered; any other value equips
				// at once.
				if(pack.item.id>0&&((pack.item.property[0]>>8)&0xff)==2){
					GameFunction.gameObject = pack;
					Methods.messageVectorADD(147,pack.item.id,"装备后会绑定，你要装备吗?",1);	
				}else{
					GameFunction.useEq(pack);
				}
				// Refreshes the screen uncovered by the pop at the start of this case.
				GameMidlet.currentScreen.initBack();
				break screen;
			}
			case CMD_useGoods:{
				Pack clickPack= ((Pack)ob);
				// Same lookup by equality as CMD_useItem, here in Item.packG, with the same
				// requirement that the pack is still present.
				Pack pack = (Pack)Item.packG.elementAt(Item.packG.indexOf(clickPack));
				if(pack != null){
					// Request 102 takes a mode first and the item id second: 1 here, 2 for
					// CMD_lookfor, and 3 with a message id for CMD_exchange.
					int[] data = { 1, pack.item.id };
					Manage.request(data, 102);
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_lookfor:{
				Pack clickPack= ((Pack)ob);
				Pack pack = (Pack)Item.packG.elementAt(Item.packG.indexOf(clickPack));
				if(pack != null){
					int[] type = { 2, pack.item.id };
					Manage.request(type, 102);
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_open2:
			{
				// Requests the store list only while GameFunction.myshoplist is empty, so a list
				// already loaded is reused.
				if(GameFunction.myshoplist.isEmpty()){
					Manage.request(new int[] { -1 }, 52);
				}
				ConvenienceStoreScreen shopScreen=new ConvenienceStoreScreen();
				GameMidlet.getInstance().setCurrentScreen(shopScreen);
			}break screen;
			case CMD_open3:
			{
				BankScreen bankScreen=new BankScreen();
				// Uses queueRequest rather than asyncRequest, the only place this file does so
				// with the bank screen as target.
				Methods.httpConnector.queueRequest(bankScreen,50);
				GameMidlet.getInstance().setCurrentScreen(bankScreen);
			} break screen;
			case CMD_open4:
			{
				// Only map type 0 opens the flight map; on any other map type the command does
				// nothing and the menu stays open.
				if(Map.mapType==0){//野外地图
					GameFunction.ishasFlyItem=true;
					WorldMapScreen worldMapFlyScreen=new WorldMapScreen();
					GameMidlet.getInstance().setCurrentScreen(worldMapFlyScreen);
				}
			}break screen;
			case CMD_close:
			case CMD_Start: {  // 切换自动攻击
				// Both codes toggle the same flag, and the message colour 0xffff00 is used for
				// both the on and off text.
				GameMidlet.getInstance().backPreScreen();
				BattleField.autoAttack=!BattleField.autoAttack;	
				GameFunction.autoSetMessageVector(BattleField.autoAttack?"开启--自动攻击效果！":"关闭--自动攻击效果",0xffff00); 
				break;
			}
			case CMD_lianxi1:
			case CMD_lianxi2:
			case CMD_lianxi3:
			case CMD_lianxi4:{
				// Clears the whole 5 by 10 staging grid to -1 before copying, so empty slots never
				// keep stale skills.
				for(int i=0;i<5;i++){
					for(int j=0;j<10;j++){
						GameFunction.define_data[i][j]=-1;
					}
				}	    		
				// Copies each non-null row of BattleField.define_Skill; every row must have at
				// most 10 entries to fit the grid.
				for(int i=0;i<5;i++){
					if(BattleField.define_Skill[i]!=null){
						for(int j=0;j<BattleField.define_Skill[i].length;j++){
							GameFunction.define_data[i][j]=BattleField.define_Skill[i][j];
						}
					}
				}
				// Example: CMD_lianxi3 gives the title number 3 and passes slot 2 to the screen.
				String s="连续技能"+(cmd-CMD_lianxi1+1);
				ContinuousSkillScreen continuousSkillScreen=new ContinuousSkillScreen(s,cmd-CMD_lianxi1);
				GameMidlet.getInstance().setCurrentScreen(continuousSkillScreen);
				break screen;
			}
			case CMD_SkillLook:{
				Skill skill=(Skill)ob;
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(1,skill));
				GameMidlet.currentScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_SkillSet:{
				Skill skill=(Skill)ob;
				GameMidlet.getInstance().backPreScreen();
				// The menu is popped before the input screen opens, so the text field sits
				// directly on the screen beneath it; 25 selects the hotkey input mode.
				TextFieldScreen can=new TextFieldScreen("设置技能快捷键1~9",(byte)25);
				can.setObject(skill);
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;
			}
			case CMD_ChangePwd:{
				ChangePassWordScreen changePassWordScreen=new ChangePassWordScreen();
				GameMidlet.getInstance().setCurrentScreen(changePassWordScreen);	
				break screen;
			}
			case CMD_Locking:{
				LockScreen lockScreen=new LockScreen();
				GameMidlet.getInstance().setCurrentScreen(lockScreen);
				break screen;
			}
			case CMD_Cg_lock:{
				UnLockScreen unLockScreen=new UnLockScreen();
				GameMidlet.getInstance().setCurrentScreen(unLockScreen);
				break screen;
			}
			case CMD_Bulletin:{
				Npc npcObj =  new Npc();
				npcObj.id = -2;
				npcObj.name = "公告牌";
				npcObj.type = 16;
				npcObj.x = -100;
				npcObj.init = true;
				npcObj.getData();
				GameMidlet.getInstance().setCurrentScreen(new HelpNoviceListScreen(npcObj.name,npcObj));
				break screen;
			}
			case CMD_Market_trade:{
				ShareListScreen anno_SystemListScreen=new ShareListScreen();
				Methods.httpConnector.asyncRequest(anno_SystemListScreen,114);
				GameMidlet.getInstance().setCurrentScreen(anno_SystemListScreen);
				break;
			}
			//收件/发件
			case CMD_receiveMail:
			case CMD_sendMail:{
				// Receiving uses page 23 and selector 1; sending uses page 24 and selector 2.
				int page= (cmd==CMD_sendMail)?24:(cmd==CMD_receiveMail)?23:0;
				Mail.mailList((byte)(cmd-CMD_receiveMail+1));
				MailListScreen mailListScreen=new MailListScreen(page);
				GameMidlet.getInstance().setCurrentScreen(mailListScreen);	
				break screen;
			}
			case CMD_SecretChat:{
				Integer i=(Integer)ob;
				// Uses setCurrent with a ChatForm rather than setCurrentScreen, for a private chat
				// with the user id in ob.
				GameMidlet.getInstance().setCurrent(new ChatForm(1,new Friend(i)));//进入密聊
			} break screen;
			case CMD_lookFriend:{
				// For another player a two-item submenu is opened, passing the same id on. For
				// your own id nothing happens and this menu stays open.
				if(((Integer)ob).intValue()!=Role.myself.userid){//非自己时弹出对话框
					String []str={"1.人物","2.宠物"};
					boolean []passive={false,false};
					int [] cmdData={CMD_RoleInfo,CMD_PetInfo};
					PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,ob);
					GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
					publicMenuScreen.preScreen.visible = false;
				}			
				break;
			}
			case CMD_myshop:
			{
				// The shop list is cleared before request 95, so it only holds what that request
				// returns.
				GameFunction.minShopList.removeAllElements();
				PersonalShopScreen personalShopScreen=new PersonalShopScreen("个人商店",ob);
				Methods.httpConnector.asyncRequest(personalShopScreen, 95);
				GameMidlet.getInstance().setCurrentScreen(personalShopScreen);
			}
			break screen;
			case CMD_teamInvite:{
				Integer id=(Integer)ob;
				// Inviting yourself does nothing and the menu stays open; otherwise request 10
				// goes out and the menu closes.
				if(id.intValue()!=Role.myself.userid){//当ID不是自己的时候
					Manage.request(id, 10);
					GameFunction.autoSetMessageVector("已经发送邀请,等待对方回应！", 0xff0000);
					GameMidlet.getInstance().backPreScreen();
				}
				break screen;
			}
			case CMD_sociatyInvite:{ //邀请入会
				Integer id=(Integer)ob;
				// Only guild grades 1, 2 and 3 may invite; any other grade gets a refusal. The
				// menu closes in both cases.
				if((GameFunction.guildGrade!=1)&&
						(GameFunction.guildGrade!=2)&&
						(GameFunction.guildGrade!=3) ){
					Methods.messageVectorADD(-1, 1, "您无权进行此操作", -1);
				}else{
					Manage.request(id, 30);
					GameFunction.autoSetMessageVector("已经发送邀请,等待对方回应！", 0xff0000);
				}	
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_EMS:{//邮件
				String []str={"物品交易","赠送金钱","文字邮件"};
				boolean []passive={false,false,false};		
				int []cmdData={CMD_EMS_trade,CMD_EMS_gift,CMD_EMS_text};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,ob);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
			}break screen;
			case CMD_tobrothers:{
				int userid=((Integer)ob).intValue();
				if(Role.myself.userid!=userid){
					Friend f=new Friend(userid);
					// Friend requests go through request 17 with the kind in type: 1 add, 2 break,
					// 4 sworn bond, 5 forbid, 6 unforbid.
					f.type=4;
					Methods.httpConnector.asyncRequest(f,17);//发送
					GameFunction.autoSetMessageVector("已经发送邀请,等待对方回应！", 0xff0000);		
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_addFriend:{
				int userid=((Integer)ob).intValue();
				Friend f=new Friend(userid);
				f.username=GameFunction.friendName;
				// Compares the new Friend's id with your own user id. On a self-add only a message
				// appears and the menu stays open.
				if(f.id==Role.myself.userid){
					GameFunction.autoSetMessageVector("你不能添加自己做为好友", 0xff0000);
				}else{
					f.type=1;
					Methods.httpConnector.asyncRequest(f,17);//发送
					GameMidlet.getInstance().backPreScreen();
				}
				break;
			}
			case CMD_duel:{
				GameMidlet.getInstance().backPreScreen();
				// The Integer ob is passed as is; CMD_PK below unboxes it into {id, 0} for request
				// 124.
				Manage.request((Integer)ob, 24);
				break screen;
			}
			case CMD_PK:{
				GameMidlet.getInstance().backPreScreen();
				Manage.request(new int[]{(Integer)ob, 0}, 124);
				break screen;
			}
			case CMD_breakbrothers:{
				int userid=((Integer)ob).intValue();
				Friend f=new Friend(userid);
				// Finds the friend by equality in Friend.friendList only to borrow its username
				// for the prompt; an unknown id keeps whatever name the new Friend has.
				int temp=Friend.friendList.indexOf(f);
				if(temp!=-1){
					f.username=((Friend)Friend.friendList.elementAt(temp)).username;					
				}
				f.type=2;
				// GameAlert.ob holds the request object so the type-17 confirmation can send it
				// later.
				GameAlert.ob=f;
				Methods.messageVectorADD(17,f.id,"你要和"+f.username+"断绝关系吗?",1);	
				GameMidlet.getInstance().backPreScreen();
				break screen;				
			}
			case CMD_Hoistcaptain:{
				Integer id=(Integer)ob;
				// Only the team leader may promote. A non-leader gets a message and the menu stays
				// open.
				if(!GameRole.myselfus.isTeamLeader){
					Methods.messageVectorADD(-1, 1, "您不是队长！", -1);
					break screen;
				}
				if(id.intValue()!=Role.myself.userid){
					Manage.request(id, 16);					
					// A successful promotion returns straight to the game screen instead of just
					// popping the menu.
					GameMidlet.getInstance().backGameScreen();
				}
				else{
					GameFunction.autoSetMessageVector("你已经是队长了", 0xff0000);
				}
				break screen;
			}
			case CMD_kickteam:{
				Integer id=(Integer)ob;
				if(!GameRole.myselfus.isTeamLeader){
					Methods.messageVectorADD(-1, 1, "您不队长！", -1);
					break screen;
				}
				// Kicking yourself is silently skipped, but the menu still closes.
				if(id.intValue()!=Role.myself.userid){
					Manage.request(id, 14);
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_followcaptain:{
				// Following needs both team membership and a leader present in GameRole.leaderUs.
				if((!GameRole.myselfus.inTeam)||(GameRole.leaderUs==null))
					GameFunction.autoSetMessageVector("队长不在当前场景！", 0xff0000);
				else{
					// Follow is only switched on for a member who is not the leader and not
					// already following, so repeating the command sends no second request 66.
					if( GameRole.myselfus.inTeam&&
							(!GameRole.myselfus.isTeamLeader)&&
							(!GameRole.myselfus.isFollow)){
						GameRole.myselfus.isFollow=true;
						Manage.request(null, 66);
						GameFunction.autoSetMessageVector("已经进入跟随状态,方向键取消跟随！", 0x00ff00);
					}
				}
				GameMidlet.getInstance().backGameScreen();
				break screen;
			}
			case CMD_leaveteam:{
				if(GameRole.myselfus.inTeam){
					Manage.request(null, 13);
				}else{
					Methods.messageVectorADD(-1, 1, "您还没组队！", -1);
				}
				break screen;
			}
			// learnState 3 blocks learning with a level message; any other state sends the
			// ComposeItem with request 57.
			case CMD_studyCompose:{
				ComposeItem composeItem = (ComposeItem) ob;
				if(composeItem.learnState==3){
					Methods.messageVectorADD(-1, 1, "您的等级不够！", -1);
				}else{
					Manage.request(composeItem, 57);
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_OneCompose:
			case CMD_totleCompose:{
				ComposeItem composeItem = (ComposeItem) ob;
				// composeItem.pack[0] is the product; entries 1 onward are the materials with
				// their required amounts. This array holds the matching bag packs, so it is one
				// shorter.
				Pack pack[] = new Pack[composeItem.pack.length - 1];
				Item item = composeItem.pack[0].item;
				// the fewest times any single material allows
				int composite = 10000;
				for (int i = 0; i < pack.length; i++) {
					Item item1 = composeItem.pack[i + 1].item;
					// Looks each material up in Item.packV; a material not in the bag is counted
					// through a new empty Pack.
					int j = Item.packV.indexOf(item1);
					if (j != -1) {
						pack[i] = (Pack) Item.packV.elementAt(j);
					}else{
						pack[i] = new Pack();
					}
					// How many times this material allows: owned divided by required. Needing 2
					// while owning 7 gives 3; needing 5 while owning 11 gives 2; the minimum, 2,
					// becomes composite. With no materials at all, composite stays 10000.
					j = pack[i].amount / composeItem.pack[i + 1].amount;
					if (composite > j){
						composite = j;
					}
				}
				int count = composite;
				// One-shot compose always makes a single batch; compose-all uses the full limit.
				if(cmd==CMD_OneCompose){
					count =1;
				}
				if (composite == 0) {
					String a = "";
					// Lists every material as owned/required on its own line, for example 7/2 and
					// 1/5.
					for (int i = 0; i < composeItem.pack.length - 1; i++) {
						a = a + "\r\n" + composeItem.pack[i + 1].item.name + " "+ (int)pack[i].amount + "/"+ (int)composeItem.pack[i + 1].amount;
					}		
					Methods.messageVectorADD(-1, 1, "材料不足,合成需要:" + a, -1);
					break screen;
				}
				else if (!Item.putIntoPacket(Item.getItem(item.id),composeItem.pack[0].amount * count,Item.packV, GameFunction.PACKMAX)) {
					Methods.messageVectorADD(-1, 1, "包裹已满", -1);
					break screen;
				}
				
				// Materials are removed only after the product fits: the required amount times
				// count for each.
				for (int i = 0; i < pack.length; i++) {
					Item.takeOutPacket(pack[i],composeItem.pack[i + 1].amount * count, Item.packV);
				}
				// The server gets the formula id and the batch count that was applied locally.
				Manage.request(new int[] { composeItem.id, count },59);
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}	
			case CMD_backtoTitle:{
				GameFunction.game_title();
				TitleScreen net = new TitleScreen();
				// Resets game state, clears every screen, then shows a new title screen, in that
				// order.
				GameMidlet.getInstance().clearAll();
				GameMidlet.getInstance().setCurrentScreen(net);
				break screen;
			}	
			case CMD_exitGame:{
				Manage.request(null, 2);//退出游戏
				break screen;
			}		
			case CMD_EMS_trade:{//单击申请交易
				int userid=((Integer)ob).intValue();
				if(userid!=Role.myself.userid){
					// The target player's Role is fetched; a null prop means it has not been
					// loaded yet. Setting an empty Prop before the type-21 request makes later
					// openings skip the request. The same steps appear in the gift, text and
					// role-info cases.
					Role role=Role.getUserInfomation(userid);
					EMSTradeScreen emsTradeScreen=new EMSTradeScreen(role);
					GameMidlet.getInstance().setCurrentScreen(emsTradeScreen);
					if(role.prop==null){
						role.prop= new Prop();
						Methods.httpConnector.asyncRequest(emsTradeScreen, 21);//查看角色	
					}
				}
				break screen;
			}
			case CMD_EMS_gift:{//单击写赠送金钱
				int userid=((Integer)ob).intValue();
				if(userid!=Role.myself.userid){
					Role role=Role.getUserInfomation(userid);
					EMSMoneyScreen emsMoneyScreen=new EMSMoneyScreen(role);
					GameMidlet.getInstance().setCurrentScreen(emsMoneyScreen);
					if(role.prop==null){
						role.prop= new Prop();
						Methods.httpConnector.asyncRequest(emsMoneyScreen, 21);//查看角色	
					}	
				}
				break screen;
			}	
			case CMD_EMS_text:{//单击写文字邮件
				int userid=((Integer)ob).intValue();
				if(userid!=Role.myself.userid){				
					Role role=Role.getUserInfomation(userid);
					EMSTextScreen emsTextScreen=new EMSTextScreen(role);
					GameMidlet.getInstance().setCurrentScreen(emsTextScreen);
					if(role.prop == null){
						role.prop = new Prop();
						Methods.httpConnector.asyncRequest(emsTextScreen,21);//查看角色	
					}			
				}			    	 		
				break screen;
			}
			case CMD_skillstudy:{
				Skill skill=(Skill)ob;
				if(skill!=null){
					// Only learnState 2 sends the study request; every other state shows the level
					// message. The menu closes either way, and even a null Skill just closes it.
					if(skill.learnState==2){
						Methods.httpConnector.asyncRequest(skill,27);
					}else{
						Methods.messageVectorADD(-1, 1, "您的等级不够！", -1);
					}
				}
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_afficheLook:{
				Message message=(Message)ob;
				AfficheScreen afficheScreen=new AfficheScreen(message);
				GameMidlet.getInstance().setCurrentScreen(afficheScreen);				  	
				break screen; 
			}
			case CMD_afficheRefresh:{
				// Refresh and cancel both send request 132 with a Message whose id is the
				// selector, -1 or -2, and whose text is empty.
				Manage.request(new Message(-1,""), 132);	
				break screen;
			}
			case CMD_afficheCancle:{
				Manage.request(new Message(-2,""), 132);	
				break screen;
			}
			case CMD_buyIn:{//买入
				GameMidlet.getInstance().backPreScreen();
				// The prompt asks for a unit price in thousands; 26 selects buy mode, and selling
				// below uses 28.
				TextFieldScreen can=new TextFieldScreen("请输入购入单价（千）",(byte)26);
				can.setObject(ob);
				GameMidlet.getInstance().setCurrentScreen(can);
				break;
			}
			case CMD_buyOut:{	//单击出售
				GameMidlet.getInstance().backPreScreen();
				TextFieldScreen can=new TextFieldScreen("请输入售出单价（千）",(byte)28);
				can.setObject(ob);
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;
			}
			case CMD_buyCancle:{//取消
				GameMidlet.getInstance().backPreScreen();
				GameMidlet.getInstance().setCurrentScreen(new ShareCancelListScreen());	
			}
			break screen;
			case CMD_buyRefresh:
			{
				Manage.request(null, 114);
				GameMidlet.getInstance().backPreScreen();
			}
			break screen;
			case CMD_store:{//存入
				GameMidlet.getInstance().backPreScreen();
				Pack pack= (Pack)ob;
				// Kinds from 10000 to 19999 are refused with the quest-item message; the menu has
				// already been popped.
				if(pack.item.kind>=10000&&pack.item.kind<20000){				
					Methods.messageVectorADD(-1, 1, "任务物品,不能存入银行", -1);
					break screen;
				}
				TextFieldScreen can=new TextFieldScreen("请输入存入数量",(byte)32);
				can.setObject(ob);
				// Prefills the deposit amount with the whole stack, for example "12" for a stack
				// of 12. Withdrawal does the same with bankTackOutname.
				GameFunction.bankintoname=""+(int)pack.amount;
				GameMidlet.getInstance().setCurrentScreen(can);
			}break screen;
			case CMD_bankTackOut:{// 取出
				GameMidlet.getInstance().backPreScreen();//返回
				Pack pack= (Pack)ob;
				TextFieldScreen can=new TextFieldScreen("请输入取回数量",(byte)31);
				can.setObject(ob);
				GameFunction.bankTackOutname=""+(int)pack.amount;
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;	
			}
			case CMD_lookgift:{
				Message message=(Message)ob;
				GiftInfomationScreen giftInfomationScreen=new GiftInfomationScreen(message);
				GameMidlet.getInstance().setCurrentScreen(giftInfomationScreen);
			}break screen;
			case CMD_exchange:{
				Manage.request(new int[]{ 3, ((Message)ob).id }, 102);
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_petTackOut:{
				Pack clickPack= ((Pack)ob);
				// Kind 21 can always be sold. Any other kind priced 0 is refused, and the menu
				// stays open.
				if(clickPack.item.kind!=21&&clickPack.item.price==0){
					Methods.messageVectorADD(-1, 1, "物品价格为0,不能卖给NPC商人", -1);	
					break screen;
				}
				GameMidlet.getInstance().backPreScreen();
				TextFieldScreen can=new TextFieldScreen("请输入数量",(byte)33);
				can.setObject(ob);
				GameFunction.petSellname=""+(int)clickPack.amount;
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;
			}
			case CMD_petTackIn:{
				GameMidlet.getInstance().backPreScreen();
				TextFieldScreen can=new TextFieldScreen("请输入数量",(byte)34);
				can.setObject(ob);
				Pack pack=(Pack)ob;
				// Buying starts from a quantity of 1, not the stack size.
				GameFunction.petbuyname="1";
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;
			}
			case CMD_unforbid:{
				Integer userid=(Integer)ob;
				Friend f=new Friend(userid);
				f.type=6;
				Methods.httpConnector.asyncRequest(f,17);//发送
				GameMidlet.getInstance().backPreScreen();
				// Two pops close this menu and the one beneath it.
				GameMidlet.getInstance().backPreScreen();
				break;
			}
			case CMD_back:{
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_region:{
				String []str={"寻 路","地 图"};
				boolean []passive={false,false};	
				int []cmdData={CMD_findpath,CMD_map};
				PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,null);
				GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
				publicMenuScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_map:{
				WorldMapScreen worldMapScreen=new WorldMapScreen();
				GameMidlet.getInstance().setCurrentScreen(worldMapScreen);
			}break screen;
			case CMD_forbid:{//禁言
				Friend f=new Friend((Integer)ob);
				f.username=GameFunction.friendName;
				// Type 5 bans chat.
				f.type=5;
				Methods.httpConnector.asyncRequest(f,17);
				break screen;
			}
			case CMD_chatinsert:{
				Pack pack= (Pack)ob;
				GameMidlet.getInstance().backPreScreen();//返回
				// After the pop, if the bag-chat screen is on top, the pack's index in Item.packV
				// is appended as "[i]", for example "[3]". The text only changes when the result
				// fits the field's maximum size.
				if(GameMidlet.currentScreen instanceof SelfBagChatScreen){
					SelfBagChatScreen cs1=(SelfBagChatScreen)GameMidlet.currentScreen;
					int i=Item.packV.indexOf(pack); 
					String s=cs1.form.chatm.getString()+"["+i+"]";
					if(s.length()<= cs1.form.chatm.getMaxSize()){
						cs1.form.chatm.setString(s);	
					}
					// Pops the bag-chat screen too and shows its chat form again.
					GameMidlet.getInstance().backPreScreen();
					GameMidlet.getInstance().setCurrent(cs1.form);
				}
				break screen;
			}
			case CMD_infill:{//填入
				GameMidlet.getInstance().backPreScreen();
				Object[] obj=(Object[])ob;
				// ob is an Object[] whose element [1] is the Pack added to the smith's slots;
				// nothing happens if the smith screen is not on top after the pop.
				if(GameMidlet.currentScreen instanceof SmithScreen){
					SmithScreen smithScreen=(SmithScreen)GameMidlet.currentScreen;
					smithScreen.bs.addSmith((Pack)obj[1]);
					smithScreen.bs.initBack();
				}
				break screen;
			}
			case CMD_clear:{
				GameMidlet.getInstance().backPreScreen();
				if(GameMidlet.currentScreen instanceof SmithScreen){
					SmithScreen smithScreen=(SmithScreen)GameMidlet.currentScreen;
					smithScreen.bs.getSmith().removeAllElements();
					smithScreen.bs.initBack();
				}
				break screen;
			}
			case CMD_resubmit:{
				GameMidlet.getInstance().backPreScreen();
				if(GameMidlet.currentScreen instanceof SmithScreen){
					SmithScreen smithScreen=(SmithScreen)GameMidlet.currentScreen;
					int type=smithScreen.type;
					// Type 14 and above send kind and id for each of five slots in 11 ints. Type
					// 14 with two items gives {14, k1, id1, k2, id2, 0, 0, 0, 0, 0, 0}.
					if(type>=14){
						// each of the five slots sends kind and id
						int[] data=new int[11];
						data[0]=type;
						for(int j=0;j<5;j++){
							if(j<smithScreen.bs.smithVec.size()){
								Item item=((Pack)smithScreen.bs.smithVec.elementAt(j)).item;
								data[j*2+1]=item.kind;
								data[j*2+2]=item.id;
							}else{
								data[j*2+1]=0;
								data[j*2+2]=0;
							}
						}
						Manage.request(data, 195);
					}else{
						// Lower types send only the ids: {type, id1..id5} in 6 ints, with zeros
						// for empty slots. Items past the fifth are not sent.
						int[] data=new int[6];
						data[0]=type;
						for(int j=0;j<5;j++){
							if(j<smithScreen.bs.smithVec.size()){
								data[j+1]=((Pack)smithScreen.bs.smithVec.elementAt(j)).item.id;
							}else{
								data[j+1]=0;
							}
						}
						Manage.request(data, 130);
					}
					// The smith slots are emptied after either request is sent.
					smithScreen.bs.getSmith().removeAllElements();
					smithScreen.initBack();
				}
				break screen;
			}
			case CMD_buyCancleBuss:{
				int[] data=(int[])ob;
				// Only the first element of the int[] in ob is sent, boxed, with request 115.
				Manage.request(new Integer(data[0]), 115);
				break screen;
			}
			case CMD_backBuss:{//返回上一级目录
				GameMidlet.getInstance().backPreScreen();
				GameMidlet.getInstance().backPreScreen();
				break screen;
			} 
			case CMD_stonclear:{
				Object[] obj=(Object[])ob;
				Vector vector=(Vector)obj[0];
				Pack pack=(Pack)obj[1];
				// Nothing happens unless the smith list in obj[0] holds at least one entry.
				if(vector.size()>=1){
					Item item=pack.item;
					// Accepts kinds 5, 6 and 7, and kinds from 25 to 9999 except 40; all others
					// get the equipment prompt.
					if(item.kind!=5&&item.kind!=6&&item.kind!=7
							&&(item.kind<25||item.kind==40||item.kind>=10000)){
						Methods.messageVectorADD(-1, 1, "请填入装备!!", -1);
						break screen;
					}
					if(item.property!=null&&item.property.length!=0&&item.property.length>=8){
						// number of gems set in the equipment
						int count=item.property[7]&0xff;
						if(count<=0){
							Methods.messageVectorADD(-1, 1, "该装备未镶嵌宝石！！", -1);
							break screen;
						}
						// Builds count+1 entries: entry 0 clears all, and entry i gets code
						// CMD_stonclearall+i. With three gems that is CMD_stonclear1 to
						// CMD_stonclear3. A count above 4 gives codes no case handles, and picking
						// those does nothing.
						String []str=new String[count+1];
						boolean []passive=new boolean[count+1];
						int []cmdData=new int[count+1];
						str[0]="清除全部宝石";
						cmdData[0]=CMD_stonclearall;
						for(int i=1;i<=count;i++){
							str[i]="清除第"+i+"颗宝石";
							cmdData[i]=i+CMD_stonclearall;
						}
						PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,pack);
						GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
						publicMenuScreen.preScreen.visible = false;
						break screen;
					}
					// Reached when the property array has fewer than 8 entries.
					Methods.messageVectorADD(-1, 1, "请填入已镶嵌宝石的装备！！", -1);
				}
				break screen;
			}
			case CMD_stonclearall:
			case CMD_stonclear1:
			case CMD_stonclear2:
			case CMD_stonclear3:
			case CMD_stonclear4:{
				Pack pack=(Pack)ob;
				int[] data=new int[6];
				// Sends {7, item id, slot, 0, 0, 0} with request 130, the same request
				// CMD_resubmit uses for low types; slot 0 clears every gem.
				data[0]=7;
				data[1]=pack.item.id;
				data[2]=cmd-CMD_stonclearall;
				Manage.request(data, 130);
				// Two pops close the gem submenu and the menu that opened it before the smith
				// screen is reset.
				GameMidlet.getInstance().backPreScreen();
				GameMidlet.getInstance().backPreScreen();
				if(GameMidlet.currentScreen instanceof SmithScreen){
					SmithScreen smithScreen=(SmithScreen)GameMidlet.currentScreen;
					smithScreen.bs.getSmith().removeAllElements();
					smithScreen.initBack();
				}
				break screen;
			}
			case CMD_perLookgoods:{
				Item item=Item.getItem(((Pack)ob).item.id);
				GameMidlet.getInstance().backPreScreen();
				item.isScreen = true;
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(0,item));
				break screen;
			}
			case CMD_personalBuy:{
				GameFunction.tempack=(Pack)ob;
				// A stack already sold out (amount 0) stops here with a hint to refresh;
				// GameFunction.tempack still holds it.
				if(GameFunction.tempack.amount==0){
					GameFunction.autoSetMessageVector("该物品出售数量为0，请按左软键刷新", 0xffff00);
					break screen;
				}
				TextFieldScreen can=new TextFieldScreen("请输入物品数量",(byte)35);
				can.setObject(GameFunction.tempack);
				GameFunction.personalBuyname=""+(int)GameFunction.tempack.amount;
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen;
			}
			case CMD_banksell:
			case CMD_modifyprice:{
				Pack pack= (Pack)ob;
				// Bound items cannot be listed. Otherwise the pack is kept in
				// GameFunction.tempack, and input mode 40 (reprice) or 36 (new listing) is used.
				if(GameFunction.isBind(pack.item)){
					Methods.messageVectorADD(-1, 1, "装备已绑定,不能摆摊", -1);	
					break screen;
				}
				GameFunction.tempack=pack;
				GameMidlet.getInstance().backPreScreen();
				int nv_type=cmd==CMD_modifyprice?40:36;
				TextFieldScreen can=new TextFieldScreen("请标注出售物品价格",(byte)nv_type);
				can.setObject(GameFunction.tempack);
				GameMidlet.getInstance().setCurrentScreen(can);
				break screen; 
			}
			case CMD_guildManage:{ //单击管理
				// Finds the member by equality with a new Friend made from the id in ob; if the
				// member is not in GameFunction.guildList the menu just closes.
				Friend me = new Friend((Integer)ob);
				int pos=(GameFunction.guildList.indexOf(me));
				if(pos!=-1){
					Friend fr=(Friend)GameFunction.guildList.elementAt(pos);
					Vector data = new Vector();
					// Each option is {label, new status, command}. The options depend on your
					// grade and on the absolute value of the member's status. Grade 1 offers every
					// rank the member does not hold, guard only to status 6, and always expel and
					// hand over.
					if(GameFunction.guildGrade == 1){
						// Example: at grade 1, a member with status -3 has abs 3, so the menu
						// offers vice-president, marshal, unseat, expel and hand-over, five
						// entries.
						if (Methods.abs(fr.status) != 2) {// 可以任命副会长
							data.addElement(new Object[] { "任副会长", new Integer(2),new Integer(CMD_guildManage_VicePresident) });
						}
						if (Methods.abs(fr.status) != 3) {// 可以任命长老
							data.addElement(new Object[] { "任命长老", new Integer(3),new Integer(CMD_guildManage_elder) });
						}
						if (Methods.abs(fr.status) != 4) {// 可以任命统帅
							data.addElement(new Object[] { "任命统帅", new Integer(4),new Integer(CMD_guildManage_marshal) });
						}
						if (Methods.abs(fr.status) != 6) {// 可以罢免
							data.addElement(new Object[] { "罢  免", new Integer(6),new Integer(CMD_guildManage_unseat) });
						}
						if (Methods.abs(fr.status) == 6) {// 可以任命卫士
							data.addElement(new Object[] { "任命卫士", new Integer(5),new Integer(CMD_guildManage_guard) });
						}
						data.addElement(new Object[] { "踢出公会", new Integer(7),new Integer(CMD_guildManage_fire) });
						data.addElement(new Object[] { "禅让会长", new Integer(1),new Integer(CMD_guildManage_give) });
					}else if (GameFunction.guildGrade == 2) {
						/** *任命长老命令** */
						if (Methods.abs(fr.status) == 6) {
							data.addElement(new Object[] { "任命长老", new Integer(3),new Integer(CMD_guildManage_elder) });	
						}			
						/** ****罢免长老命令** */
						if(Methods.abs(fr.status) == 3){
							data.addElement(new Object[] { "罢免长老", new Integer(6),new Integer(CMD_guildManage_unseat) });			
						}		
						/** *踢出公会命令* */
						if(Methods.abs(fr.status) == 6){
							data.addElement(new Object[] { "踢出公会", new Integer(7),new Integer(CMD_guildManage_fire) });	
						}
					}else if(GameFunction.guildGrade == 3){
						/** *踢出公会命令** */
						if (Methods.abs(fr.status) == 6) {
							data.addElement(new Object[] { "踢出公会", new Integer(7),new Integer(CMD_guildManage_fire) });		
						}
					}else if(GameFunction.guildGrade == 4){
						/** **任命卫士命令** */
						if (Methods.abs(fr.status) == 6) {
							data.addElement(new Object[] { "任命卫士", new Integer(5),new Integer(CMD_guildManage_guard) });		
						}
						/** **罢免卫士命令** */
						if(Methods.abs(fr.status) == 5){
							data.addElement(new Object[] { "罢  免", new Integer(6),new Integer(CMD_guildManage_unseat) });		
						}
					}				 
					// An empty option list means no authority over this member: a message is shown
					// and the menu closes.
					if (data.size() == 0) {
						GameFunction.autoSetMessageVector("您无足够权力管理该成员！",0xff0000);
						GameMidlet.getInstance().backPreScreen();
					}else{
						int len=data.size();
						String []str=new String[len];
						int []cmdData=new int[len];
						boolean []passive=new boolean[len];			
						for(int i=0;i<len;i++){
							Object []o=(Object[])data.elementAt(i);
							str[i]=(String)o[0];
							cmdData[i]=((Integer)o[2]).intValue();
						}
						// The submenu gets both the option list and the member id as a pair, so
						// each command can find its own target status.
						PublicMenuScreen publicMenuScreen=new PublicMenuScreen(str,passive,cmdData,new Object[]{data,ob});
						GameMidlet.getInstance().setCurrentScreen(publicMenuScreen);
						publicMenuScreen.preScreen.visible = false;
					}
				}else{
					GameMidlet.getInstance().backPreScreen();
				}
				break screen;
			}
			case CMD_guildManage_VicePresident:
			case CMD_guildManage_elder:
			case CMD_guildManage_marshal:
			case CMD_guildManage_unseat:
			case CMD_guildManage_guard:
			case CMD_guildManage_fire:
			case CMD_guildManage_give:{
				Object[] obj=(Object[])ob;
				// obj[1] is the member id and obj[0] the option list built by CMD_guildManage.
				int userid=(Integer)obj[1];
				Vector data=(Vector)obj[0];
				for(int i=0;i<data.size();i++){
					Object []o=(Object[])data.elementAt(i);
					// Finds the option whose command matches and sends {member id, its status};
					// CMD_guildManage_elder, for example, sends status 3. The inner break leaves
					// only the for loop, and the menu closes only when a match is found.
					if(((Integer)o[2]).intValue()==cmd){
						Manage.queueRequest(new int[]{userid,(Integer)o[1]}, 36);
						GameMidlet.getInstance().backPreScreen();
						break;
					}
				}
				break screen;
			}
			case CMD_iteminfo_iron:{
				// ob is an Object[] with the Pack at [1], the same shape the smith menu uses.
				Pack pack=(Pack)((Object[])ob)[1];
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(0,pack.item));
				GameMidlet.currentScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_honorset:{
				Honor honor=(Honor)ob;
				Methods.httpConnector.asyncRequest(honor,188);
				GameMidlet.getInstance().backPreScreen();
				break screen;
			}
			case CMD_honorinfo:{
				Honor honor=(Honor)ob;
				// Mode 4 of the detail screen shows the Honor; CMD_eqcompare uses mode 5 and item
				// info uses mode 0.
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(4,honor));
				GameMidlet.currentScreen.preScreen.visible = false;
				break screen;
			}
			case CMD_hotkey:{
				HotkeyScreen hotkeyScreen=new HotkeyScreen();
				GameMidlet.getInstance().setCurrentScreen(hotkeyScreen);
				break screen;
			}
			case CMD_Systemset:{
				SystemSetScreen systemsetscreen=new SystemSetScreen();				
				GameMidlet.getInstance().setCurrentScreen(systemsetscreen);
				break screen;
			}
			case CMD_PetSkill:{
				PetSkillScreen petSkillScreen=new PetSkillScreen(ob);
				GameMidlet.getInstance().setCurrentScreen(petSkillScreen);
				break screen;
			}
			case CMD_PetFree:{//宠物放生
				Item item=(Item)ob;
				GameMidlet.getInstance().backPreScreen();
				// Release goes through the same type-120 confirmation as wash and demote, with
				// argument 9.
				Methods.messageVectorADD(120, item.id, "你真的要放生吗?", 1, 9);
				break;
			}
			/**
			 * 宠物改名命令
			 * **/
			case CMD_Petname:{
				Item item=(Item)ob;		
				TextFieldScreen can=new TextFieldScreen("宠物改名",(byte)38);
				can.setObject(item);
				GameMidlet.getInstance().setCurrentScreen(can);
				// Hides the screen under the rename field, the same way submenus hide their
				// parent.
				can.preScreen.visible = false;
				break screen;
			}
			/**
			 * 脱离卡死命令
			 * **/
			case CMD_free:{
				// The role's map cell index splits into row and column by the map width. With
				// width 50, index 1234 gives row 24 and column 34.
				int temp = GameMap.map.getPosition(-1);
				int temp1 = temp / GameMap.map.width;
				int temp2 = temp % GameMap.map.width;
				// Keeps the row at least 2 and at most height-3. On a 20-row map, row 0 moves to 2
				// and row 19 moves to 17; the column is not clamped.
				if(temp1<2){
					temp1=2;
				}else if(temp1>=(GameMap.map.height-2)){
					temp1=GameMap.map.height-3;
				}
				// Path and position are both set to the cell's pixel origin, and the offsets i and
				// j are cleared between the two calls. The camera is then moved using 24 pixels
				// per cell.
				GameRole.myselfus.setPath((short)(Map.division_I*temp2),  (short)(Map.division_J*temp1),GameRole.myselfus.direct);
				GameRole.myselfus.i=GameRole.myselfus.j=0;
				GameRole.myselfus.setPosition((short)(Map.division_I*temp2),  (short)(Map.division_J*temp1),GameRole.myselfus.direct);
				GameWorld.setCamera(temp2*24, temp1*24);
				// Flags the map for redraw, then returns straight to the game screen.
				GameMap.reflashmap = true;
				GameMap.update = true;	
				GameMidlet.getInstance().backGameScreen();
				break screen;
			}
			case CMD_eqcompare:{
				Pack pack=(Pack)ob;
				ContentShowScreen installScreen=new ContentShowScreen(5,pack.item);
				GameMidlet.getInstance().setCurrentScreen(installScreen);
				GameMidlet.currentScreen.preScreen.visible = false;
				break screen;
			}	
			case CMD_petskillhf:{
				Item item=(Item)ob;
				// The pet skill list is cleared before request 196 refills it for the chosen pet.
				Skill.petSkillList.removeAllElements();
				PetSkillRecoverScreen petSkillRecoverScreen=new PetSkillRecoverScreen(item);
				Methods.httpConnector.asyncRequest(petSkillRecoverScreen,196);
				GameMidlet.getInstance().setCurrentScreen(petSkillRecoverScreen);
				break;
			}
			case CMD_songhua:{
				GameMidlet.getInstance().backPreScreen();
				TextFieldScreen sh=new TextFieldScreen("请输入鲜花数量",(byte)41);
				sh.setObject(ob);
				// The flower count field starts at 1.
				GameFunction.hua="1";
				GameMidlet.getInstance().setCurrentScreen(sh);
				break screen;
			}
			case CMD_ComposeItemInfo:{
				// Shows the product of the formula, pack[0], looked up by id and flagged with
				// isScreen.
				Item item=Item.getItem(((ComposeItem)ob).pack[0].item.id);
				GameMidlet.getInstance().setCurrentScreen(new ContentShowScreen(0,item));
				item.isScreen = true;
				break screen;
			}
			case CMD_Pkcs:{//比武
				int myid=((Integer)ob).intValue();
				Manage.request(new Integer(myid), 199);
				GameMidlet.getInstance().backGameScreen();
				break screen;
			}		
			case CMD_memory:{
				MemoryScreen memoryScreen=new MemoryScreen();
				GameMidlet.getInstance().setCurrentScreen(memoryScreen);
				break screen;
			}
			case CMD_hexie:
			case CMD_baoli:{
				GameMidlet.getInstance().backPreScreen();
				// cmd-CMD_hexie picks label 0 or 1 from GameFunction.gqpl and sends 10 or 11 with
				// the type-67 confirmation.
				Methods.messageVectorADD(67,cmd-CMD_hexie+10,"您要进行 "+GameFunction.gqpl[cmd-CMD_hexie]+" 吗?",1);
				break screen;
			}
			case CMD_chatroom:{
				GameChatScreen1 gameChatScreen1=new GameChatScreen1();
				GameMidlet.getInstance().setCurrentScreen(gameChatScreen1);
				break screen;
			}
			case CMD_chatrecord:{
				GameFunction.guildIndex = 0;
				ChatRecordScreen chatRecordScreen=new ChatRecordScreen();
				Methods.httpConnector.asyncRequest(chatRecordScreen,131);
				GameMidlet.getInstance().setCurrentScreen(chatRecordScreen);
				break screen;
			}
			case CMD_RoleInfo:{
				int id=((Integer)ob).intValue();
				// Your own id does nothing; for another player the role is loaded on first view,
				// as in the mail cases.
				if(id!=Role.myself.userid){//查看他人信息
					Role role = Role.getUserInfomation(id);
					RoleInfoScreen roleInfoScreen=new RoleInfoScreen(role);
					GameMidlet.getInstance().setCurrentScreen(roleInfoScreen);
					if(role.prop == null){
						role.prop = new Prop();
						Methods.httpConnector.asyncRequest(roleInfoScreen,21);//查看角色	
					}
				}				
			}
			break screen;		
			case CMD_PetInfo:{
				OtherPetInfoScreen otherpetinfoScreen=new OtherPetInfoScreen(ob);
				Methods.httpConnector.asyncRequest(otherpetinfoScreen,203);
				GameMidlet.getInstance().setCurrentScreen(otherpetinfoScreen);
				break screen;
			}
			// Codes with no case, including any unknown value, leave the menu open and unchanged.
			default:
				break;
			}
		}
	}

	//click Event	
	public void pointEvent(Event event) {
		// Checks the tap point as a 1 by 1 box against the menu rectangle. Outside it, only
		// pointer state 2 closes the menu and other states are ignored. Inside it, the event goes
		// to the buttons.
		if(!Methods.Contain(event.x,event.y,1,1,x,y,w,h)){
			if(event.pointState==2){
				GameMidlet.getInstance().backPreScreen();
			}
		}else{
			super.pointEvent(event);
		}
	}

	/**
	 * Returns the index of the first focused button, or -1 when none has focus.
	 */
	int getIndex(){
		int index=-1;
		for(int i=0;i<bi.length;i++){
			if(bi[i].getFocused()){
				index=i;
				break;
			}
		}
		return index;
	}	
	/**
	 * Fires the focused button. Any exception from a command is printed and not rethrown, so
	 * screen changes made before the failure stay in place.
	 */
	protected void onFireCommand(Event event, Control control) { 
		int index=getIndex();
		if(index>=0){
			try{
				enterMenu(index);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
		}	
	}

    /**
     * Left command does exactly what the fire command does.
     */
    protected void onLeftCommand(){ 
    	
		int index=getIndex();
		if(index>=0){
			try{
				enterMenu(index);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
		}	
	}	
	
     
	/**
	 * Drops the label, flag and command arrays before the composite's own disposal. The buttons
	 * and ob are left to the parent class.
	 */
	public void dispose() {
		 mc=null;
		 list=null;
		 cmdData=null;		
		super.dispose();
	} 
}
