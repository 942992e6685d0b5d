/*
 * Shows an NPC's dialog menu and runs the chosen entry. Each element of npc.menuList is an
 * Object[] whose first slot is a Byte type code; for code 0, the second slot is a Task. init
 * builds one ListRectItem per entry, labels it through returnName and adds a task-status icon. It
 * then moves some task statuses forward, which can open a TaskInfoScreen at once. logic rebuilds
 * the list when the menu size changes, and the fire or left command finds the focused row and
 * passes it to enterMenu, which switches on the code to open a screen, send a Manage request or
 * queue a message.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Task;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Image;

public class NpcMenulistScreen extends BaseScreen{
	/**
	 * Row last entered through Enter; init puts focus back on it when it is still in range. It
	 * starts at 0, so the first row gets focus on the first build.
	 */
	int index;
	/**
	 * Built in the same order as npc.menuList at the last init, so a row's position is its menu
	 * index.
	 */
	ListRectItem[] listItems;
	/**
	 * Menu size at the last build; logic compares it with the live size to decide when to rebuild.
	 */
	int num;

	public NpcMenulistScreen(Npc npc) {
		//设置NPC名字
		super(npc.name, npc);
	}
	
	@Override
	public void createBody() {
	}
	
	@Override
	public void init() {
		Npc npc=(Npc)ob;
		num=npc.menuList.size();
		listItems = new ListRectItem[num];
		// Clearing the body first lets init run again through initBack without appending the rows
		// a second time.
		body.removeAll();
		for(int i=0;i<num;i++) {
			String name= returnName(i, npc);
			//任务状态
			byte taskStatus = -1;	
			Image taskState = null;
			int taskStateW = 0, taskStateH = 0;
			int taskStateX=0,taskStateY=0;
			//是任务
			Object[] objs=(Object[])npc.menuList.elementAt(i);
			// Only code 0 (task) entries carry a status; every other entry keeps -1 and gets no
			// icon.
			if(((Byte)objs[0]).byteValue()==0){
				taskStatus = ((Task)objs[1]).status;
			}
			if(taskStatus!=-1){
				// Status 2 shows the whole taskComplete image. Statuses 1 and 0 clip a 6x14 cell
				// (scaled by Methods.mp) from the taskState sheet, at x = 6*mp for status 1 and x
				// = 0 for status 0. Any other status leaves a null image with a zero clip.
				if(taskStatus == 2){
					taskState = GameFunction.taskComplete;
					taskStateW=GameFunction.taskComplete.getWidth();
					taskStateH=GameFunction.taskComplete.getHeight();
					taskStateX=0;
					taskStateY=0;
				}else if(taskStatus == 1){
					taskState = GameFunction.taskState;
					taskStateW=6*Methods.mp;
					taskStateH=14*Methods.mp;
					taskStateX=6*Methods.mp;
					taskStateY=0*Methods.mp;
				}else if(taskStatus == 0){
					taskState = GameFunction.taskState;
					taskStateW=6*Methods.mp;
					taskStateH=14*Methods.mp;
					taskStateX=0*Methods.mp;
					taskStateY=0*Methods.mp;
				}
			}
			listItems[i] = new ListRectItem(body.w-10,StringUtil.word_H);
			listItems[i].setText(name);
			listItems[i].setImage(taskState);
			listItems[i].setClip(taskStateX,taskStateY,taskStateW,taskStateH);
			listItems[i].setMarginLeft(5);
			// Rows are stacked by offset: row i starts i row heights down, so with h = 20 the
			// third row (i = 2) sits at 40.
			listItems[i].setMarginTop(listItems[i].h*i);
			body.appendPriority(listItems[i],i+1,1);
		}
		// After the menu shrinks, the stored index can fall outside the new size; focus is then
		// not set.
		if(index>=0&&index<num){
			body.setCurrent(listItems[index]);
		}
		// Icons were picked in the first pass, before these status rewrites. A status-3 task
		// therefore shows no icon in this build. Status 3 becomes 0 and status 10 becomes 8, and
		// both open the task's info screen; status 6 becomes 7 without opening anything. Because
		// the status is overwritten, a later rebuild does not reopen the screen for the same task.
		for(int i = 0; i < npc.menuList.size(); i++) { //按任务状态更新，必要时打开任务信息
			Task task = null;
			byte taskStatus = -1;
			Object[] objs=(Object[])npc.menuList.elementAt(i);
			if(((Byte)objs[0]).byteValue()==0){
				task = (Task)objs[1];
				taskStatus = task.status;
			}
			if(task!=null) {
				if(taskStatus == 3){
					task.status = 0;
					TaskInfoScreen taskinfo = new TaskInfoScreen(task,false,npc.id);
					GameMidlet.getInstance().setCurrentScreen(taskinfo);
				}else if(taskStatus == 6){ 
					task.status = 7;
				}else if(taskStatus == 10){
					task.status = 8;
					TaskInfoScreen taskinfo = new TaskInfoScreen(task,false,npc.id);
					GameMidlet.getInstance().setCurrentScreen(taskinfo);
				}
			}
		}
	}
	
	@Override
	public void logic() {
		// Only the entry count is compared, so entries that change without changing the count do
		// not trigger a rebuild.
		Npc npc=(Npc)ob;
		int len=npc.menuList.size();
		if(num!=len){
			num=len;
			initBack();
		}
	}
	
	@Override
	public void initBack(){
		init();
	}
	
	@Override
	protected void onFireCommand(Event event, Control control) {
				Enter();
	}
	
	@Override
	protected void onLeftCommand() {
		Enter();
	}
	
	/**
	 * Returns the first focused row, or -1 when no row has focus.
	 */
	int getIndex(){
		int len=listItems.length;
		int index=-1;
		for(int i=0;i<len;i++){
			if(listItems[i].getFocused()){
				index=i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * The row is checked against the live menuList because it may have shrunk since listItems was
	 * built. The index is stored so the next rebuild restores focus to this row.
	 */
	void Enter(){
		Npc npc=(Npc)ob;
		int index=getIndex();
		if(index>=0&& npc.menuList.size()>index) {
			this.index=index;
			enterMenu(index,npc);	               
		}
	}
	
	/**
	 * Returns false only when the menu is empty and true otherwise, including for codes with no
	 * case. index is not range-checked here, so callers must pass a valid one.
	 */
	public static boolean enterMenu(int index,Npc  npc){
		if(npc.menuList.size()<=0){ return false; }
		Object[] objs=(Object[])npc.menuList.elementAt(index);
		byte type=((Byte)objs[0]).byteValue();
		switch(type) {
		case 0: {
			Task task = (Task)objs[1];
			TaskInfoScreen taskinfo = new TaskInfoScreen(task, false, npc.id);
			GameMidlet.getInstance().setCurrentScreen(taskinfo);
			// The info screen is opened first; for a task with status 2, dealTask(1, npc id) is
			// then called.
			if(((Task)objs[1]).status==2){
				task.dealTask(1,(short)npc.id);
			}
		}
			break;
		case 1://物品交易
			if(npc.serverList != null) {
				int len=npc.serverList.size();
				// Every pack the shop offers has its amount set to 99 before NpcShopScreen opens.
				for(int i=0;i<len;i++){
					((Pack)npc.serverList.elementAt(i)).amount=99;
				}
				GameMidlet.getInstance().setCurrentScreen(new NpcShopScreen(npc.name, npc));
			}
			break;
		case 2:
		case 3:
		case 4:
		case 5: {
			// When the player's profession equals the code (2..5), the skill screen opens, but
			// only if serverList has entries. A profession below 2 opens ProfessionChoseScreen in
			// mode 0, titled ms[type-2] (code 3 uses ms[1]). Any other profession does nothing.
			int myselfPro = Role.myself.getProperty().profession;
			if(myselfPro == type) { //已有职业，可以学习技能了
				if(npc.serverList != null) {
					if(npc.serverList.size() > 0) {
						GameMidlet.getInstance().setCurrentScreen(new NpcSkillScreen(npc));
					}
				}
			}  else if(myselfPro < 2){   //无职业
				String title = GameFunction.ms[type - 2];
				ProfessionChoseScreen cs = new ProfessionChoseScreen(new Object[]{title, new Integer(type)}, 0);
				GameMidlet.getInstance().setCurrentScreen(cs);
			}
		}
			break;
		case 6:
		case 7:
		case 8:
			if(Role.special == type) {
				// Recipes already in Role.myComposeItem are removed from serverList, so
				// NpcComposeListScreen lists only the ones still to learn; indexOf matches by
				// equals. The same rule applies with Role.special, and choosing uses mode 1.
				for(int i = 0; npc.serverList != null && i < Role.myComposeItem.size(); i++) {
					ComposeItem itm = (ComposeItem)Role.myComposeItem.elementAt(i);
					int idx = npc.serverList.indexOf(itm);
					if(idx != -1)
						npc.serverList.removeElementAt(idx);
				}
				if(npc.serverList != null) {
					if(npc.serverList.size() > 0) {
						GameMidlet.getInstance().setCurrentScreen(new NpcComposeListScreen("配方学习", npc));
					}
				}
			} else if(Role.special < 2) {
				String t = GameFunction.ms[type-2];
				ProfessionChoseScreen cs = new ProfessionChoseScreen(new Object[]{t, new Integer(type)}, 1);
				GameMidlet.getInstance().setCurrentScreen(cs);
			}
			break;
		case 9:
			GameMidlet.getInstance().setCurrentScreen(new FlyListScreen(npc));
			break;
		case 10:
		case 11:
		case 12:
		case 13: {
			// The profession is set to the code itself, while the screen receives type-8, matching
			// codes 2..5. For example, code 12 uses title ms[2] and Integer 4.
			Role.myself.getProperty().profession = type;
			String tx = GameFunction.ms[type-10];
			ProfessionChoseScreen cs = new ProfessionChoseScreen(new Object[]{tx, new Integer(type-8)}, 0);
			GameMidlet.getInstance().setCurrentScreen(cs);
		}
			break;
		case 14:
		case 15:
		case 16: {
			// Codes 14..16 set Role.special and pass titles ms[4..6] with Integer 6..8, matching
			// the recipe codes 6..8 used in mode 1.
			Role.special = type;
			ProfessionChoseScreen p = new ProfessionChoseScreen(new Object[]{GameFunction.ms[type-10],
					new Integer(type-8)}, 1);
			GameMidlet.getInstance().setCurrentScreen(p);
		}
			break;
		case 29:
		case 30:
			// Only guild grade 1 may go on. The message id is 84 with argument type-26, which
			// gives 3 for code 29 and 4 for code 30; code 31 below gives 5.
			if(GameFunction.guildGrade!=1){Methods.messageVectorADD(-1,1, "您不是会长不能进行此操作!",-1);
				break;
			}else{int n=type;
			int ii=n-26;
			String str= (n==30)?"您要收取税收":"您要发起攻城战";
				Methods.messageVectorADD(84,ii, str+"吗?", 1);
			}
			break;
		case 31:
			Methods.messageVectorADD(84,type - 26, "你要查询城市信息吗?", 1);
			break;
			case 32:
			Manage.request(new Integer(-1),82);
			break;
		case 33: {
			GameFunction.guildIndex=0;
			SociatyWarScreen war = new SociatyWarScreen();
			GameMidlet.getInstance().setCurrentScreen(war);
		}
			break;
		case 34:
			GameMidlet.getInstance().backGameScreen();
			Manage.request(new Integer(0),82);
			break;
		case 35:
			GameMidlet.getInstance().setCurrentScreen(new RankingListScreen());
			break;
		case 36:
		{
			BankScreen ban=new BankScreen();
			Methods.httpConnector.queueRequest(ban, 50);
			GameMidlet.getInstance().setCurrentScreen(ban);
			// The calling thread is paused for 500 ms after the bank request is queued and the
			// screen is shown.
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}
		break;
		// Code 40 falls through into the team check only when the level is within 10..29;
		// otherwise it breaks after the warning.
		case 40://拜师,等级必须在10到29级之间
			if(Role.myself.getProperty().level > 29||Role.myself.getProperty().level<10){
				Methods.messageVectorADD(-1,1,"拜师等级必须在10到29级之间!",-1);
				break;
			}
		case 41:
		case 44:
		case 45:
		case 46:
			//检查组队状态
			if(!GameRole.myselfus.inTeam){
				Methods.messageVectorADD(-1,1,"必须组队才能 "+GameFunction.connectionS[type-40],-1);
			}else{
				Methods.messageVectorADD(67,type-37, "您要进行 "+GameFunction.connectionS[type-40]+" 吗?", 1);
				}
			break;
		case 42: {//离婚
			String st[]={"协议离婚","强制离婚"};
			boolean[] bb={false,false};
			int ids[]={155,156};
			PublicMenuScreen pub=new PublicMenuScreen(st,bb,ids,null);
			GameMidlet.getInstance().setCurrentScreen(pub);
		}
			break;
		case 43:
			Manage.request(new int[]{type-37,1},67);
			break;
		case 47:
		case 66: {
			TribeTaskListScreen tribe = new TribeTaskListScreen(npc);
			GameMidlet.getInstance().setCurrentScreen(tribe);
			// initBack is called after the screen is made current, so the tribe list is built once
			// it is showing.
			tribe.initBack();
		}
			break;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
			// The argument 46-type gives -2 for code 48 down to -6 for code 52.
			Manage.request(new Integer(46-type),82);
			break;
		case 53:
			Manage.request(new Byte((byte)(type-52)),109);
			break;
		case 54:
			Manage.request(new Byte((byte)2),84);
			break;
		case 55: {
			GameFunction.smType = 6;
			TaskAwokeListScreen awoke = new TaskAwokeListScreen(GameFunction.smms[6]);
			Methods.httpConnector.asyncRequest(awoke, 99);
			GameMidlet.getInstance().setCurrentScreen(awoke);
		}
			break;
		case 56: {
			ShareListScreen share = new ShareListScreen();
			Methods.httpConnector.asyncRequest(share, 114);
			GameMidlet.getInstance().setCurrentScreen(share);
		}
			break;
		case 59:
			Manage.request(new Object[]{new Integer(-3),"gmb"},15);
			break;
		case 60:
		{ TextFieldScreen conn = new TextFieldScreen("公会名称:请输入1到4个字符", (byte)19);
			GameMidlet.getInstance().setCurrentScreen(conn);
		}
			break;
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
			Methods.messageVectorADD(33, type-60, "您要 "+GameFunction.guildS[type-61]+" 吗?", 1);
			break;
		case 67:
		case 68: {
			// Code 67 gives smType 7 and code 68 gives 8; the same value indexes smms for the
			// title.
			GameFunction.smType = (byte)(type-67+7);
			TaskAwokeListScreen awoke = new TaskAwokeListScreen(GameFunction.smms[GameFunction.smType]);
			Methods.httpConnector.asyncRequest(awoke, 99);
			GameMidlet.getInstance().setCurrentScreen(awoke);
		}
			break;
		case 69: {
			EnemyListScreen enemy = new EnemyListScreen();
			Methods.httpConnector.asyncRequest(enemy, 125);
			GameMidlet.getInstance().setCurrentScreen(enemy);
		}
			break;
		case 70:
			Manage.request(new Object[]{new Integer(-3),"gmr"},15);
			break;
		case 71:
		case 72:
		case 73:
		case 74:
			// The NPC id and an action 0..3 (codes 71..74) are sent, then the previous screen is
			// restored.
			Manage.request(new int[] {npc.id, type-71}, 126);
			GameMidlet.getInstance().backPreScreen();
			break;
		case 75:
			Manage.request(new Byte((byte)1),84);
			break;
		case 76:
			Manage.request(new Byte((byte) 3), 84);
			break;
		case 77:
			Manage.request(new int[]{4,0},102);
			break;
		case 78: {
			// An Npc with id -2, type 16 and x -100 is built locally, not taken from the menu's
			// NPC, and getData is called on it before the help screen opens.
			Npc no=new Npc();
			no.id=(short)-2;
			no.name="公告牌";
			no.type=(byte)16;
			no.x=(short)-100;
			no.init=true;
			no.getData();
			GameMidlet.getInstance().setCurrentScreen(new HelpNoviceListScreen(no.name, no));
		}
			break;
		case 79:
			Manage.request(new int[]{-1,0,0},135);
			GameMidlet.getInstance().backPreScreen();
			break;
		case 80: {
			QuartermasterScreen qu=new QuartermasterScreen();
			Methods.httpConnector.asyncRequest(qu, 89);
			GameMidlet.getInstance().setCurrentScreen(qu);
		}
			break;
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94: {
			// Codes 81..94 use Composes[0..13]. The pet codes 107..112 below pass type-107+14,
			// which is 14..19, so their SmithScreen indices come after these.
			SmithScreen smith = new SmithScreen(GameFunction.Composes[type-81], type-81);
			GameMidlet.getInstance().setCurrentScreen(smith);
		}
			break;
		case 95: {
			GameFunction.smType = 9;
			TaskAwokeListScreen pkRank = new TaskAwokeListScreen(GameFunction.smms[9]);
			Methods.httpConnector.asyncRequest(pkRank, 99);
			GameMidlet.getInstance().setCurrentScreen(pkRank);
		}
			break;
		case 96:
			Manage.request(new Byte((byte)4), 84);
			break;
		case 97: {
			CharmListScreen charmScreen = new CharmListScreen();
			Methods.httpConnector.asyncRequest(charmScreen, 189);
			GameMidlet.getInstance().setCurrentScreen(charmScreen);
		}
			break;
		case 98:
		case 99:
			GameMidlet.getInstance().backGameScreen();
			// Code 98 sends byte 1 and code 99 sends byte 2, after going back to the game screen.
			Manage.request(new Byte((byte)(type-98+1)),192);
			break;
		case 100: //上缴材料
			// type-100 is always 0 here, since only code 100 reaches this case.
			Manage.request(new int[] {npc.id, type-100}, 193);
			GameMidlet.getInstance().backPreScreen();
			break;
		case 106:
			// Help data is requested only when helpList is empty, but the screen opens either way.
			if(npc.helpList.isEmpty()){
				Methods.httpConnector.asyncRequest(npc, 106);
			}
			GameMidlet.getInstance().setCurrentScreen(new HelpNoviceListScreen(npc.name, npc));
			break;
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112: {
			SmithScreen PetScreen=new SmithScreen(GameFunction.petls[type-107],type-107+14);
			GameMidlet.getInstance().setCurrentScreen(PetScreen);
		}
		break;
		case 113://一键修理全身装备
		// One request 130 is queued for each equipped item that is not null, carrying [9, item id,
		// 0, 0, 0, 0]; the inner loop writes the id only when j is 0 and zeros everywhere else.
		for(int i=0; i<Role.eq.length; i++) {
			Item itemBar=Role.eq[i];
			if(itemBar!=null){
				int[] packages=new int[6];
				packages[0]=9;
				int j=0;
				for(;j<5;j++){
					if(j<1){
						packages[j+1]=itemBar.id;
					}else{
						packages[j+1]=0;
					}
				}
				Manage.queueRequest(packages, 130);
			}
			
			}
		break;
		case 119://兑换
			if(npc.serverList != null) {
				GameMidlet.getInstance().setCurrentScreen(new GiftListScreen(npc));
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Gives the row label for a menu entry. Codes with no case, and code 2..8 entries where no
	 * branch matches, return the empty string.
	 */
	public static String returnName(int index,Npc npc){
		Object[] objs=(Object[])npc.menuList.elementAt(index);
		byte type=((Byte)objs[0]).byteValue();
		String name=""; 
		switch(type) {
		case 0:
		{
			name=((Task)objs[1]).taskName;
		} break;
		case 1:
			name="物品交易"; 
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		{
			// When the player has a different profession, n is its index into ms, and the label
			// points to that profession's trainer using the first two characters of ms[n]. With no
			// profession (below 2), the label names the profession this entry offers.
			int n=Role.myself.getProperty().profession-2;
			if(Role.myself.getProperty().profession == type) { //已有职业，可以学习技能了
				name="学习技能"; 
			} else if(n>=0&&n<GameFunction.ms.length){
				name="去找"+GameFunction.ms[n].substring(0, 2)+"训练师";}
			else if(Role.myself.getProperty().profession < 2) //无职业
			{
				name="修炼"+GameFunction.ms[type-2];
			} break;
		}
		case 6:
		case 7:
		case 8:
		{
			int n=Role.special-2;
			if(Role.special == type) {
				name="学习配方"; 
			} else if(n>=0&&n<GameFunction.ms.length){
				name="去找"+GameFunction.ms[Role.special-2].substring(0, 2)+"训练师";}
			else if(Role.special < 2)
			{
				name="修炼"+GameFunction.ms[type-2];
			} break;
		}
		case 9:
			name="搭乘列表";break;
		case 29:
			name="申请攻城";break;
		case 30:
			name="领取税收";break;
		case 31:
			name="查询攻城";break;
		case 32:
			name="进入圣殿";break;
		case 33:
			name="发动公会战争";break;
		case 34:
			name="加入公会战场";break;
		case 35:
			name="排行榜";break;
		case 36:
			name="存取物品";break;
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
			name=GameFunction.connectionS[type-40];
			break;
		case 47:
			name="军需任务";
			break;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
			name="进入"+GameFunction.hd[type-48];
			break;
		case 53:
		// Codes 53 and 55 share the bls table, at indices 0 and 2.
		case 55:
			name=GameFunction.bls[type-53];
			break;
		case 54:
			name="领取擂王奖励";
			break;
		case 56:
			name="交易市场";
			break;
		case 57:
			name="免费注册";
			break;
		case 58:
			name="指定推荐人";
			break;
		case 59:
			name="获取魔力编号";
			break;
		case 60:
			name="组建公会";
			break;
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
			name=GameFunction.guildS[type-61];
			break;
		case 66:
			name="公会任务";
			break;
		case 67:
		case 68:
			name=GameFunction.jysmm[type-67];
			break;
		case 69:
			name="仇人榜";
			break;
		case 70:
			name="等级汇报";
			break;
		case 71:
			name="攻击元帅[敌方]";
			break;
		case 72:
			name="迎击敌人[本方]";
			break;
		case 73:
			name="补充耐久[本方]";
			break;
		case 74:
			name="查看耐久";
			break;
		case 75:
		case 76:
			name="领取奖励";
			break;
		case 77:
			name="洗红蓝名";
			break;
		case 78:
			name="公告牌";
			break;
		case 79:
			name="智力问答";
			break;
		case 80:
			name="查看公告";
			break;
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
			name=GameFunction.Composes[type-81];
			break;
		case 95:
			name="PK排行榜";
			break;
		case 96:
			name="领取PK奖励";
			break;
		case 97:
			name="魅力值奖励";
			break;
		case 98:
		case 99:
			name=GameFunction.zc[type-98];
			break;
		case 100:
			name="上缴材料";
			break;
		case 106:
			name="询问";
			break;
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
			name=GameFunction.petls[type-107];
			break;
		case 113:
			name="一键修理全身装备";
			break;
		case 119:
			name="兑换";
			break;
		case 120:
			name="有奖竞猜";
			break;
		default:
			break;
		}
		return name;
	}


}
