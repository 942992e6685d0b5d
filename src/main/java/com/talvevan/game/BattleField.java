/*
 * Runs one battle: four vectors hold the left and right fighters and their pets, server results
 * arrive as action records, and the battle HUD and hotbar are drawn here. initAttack(...) either
 * applies a record at once, when GameFunction.isChatForm is set, or queues it in actionVector.
 * paint later takes queued records off one at a time through initFireAction and hands skill
 * animations and hp/mp changes to each BattlePets. Input arrives as a key code in the static
 * m_Key, set by pointEvent or elsewhere, and run() acts on it once per tick, sending skill, flee,
 * help and potion requests. A record whose skill is between -49 and -1 ends the battle; initData
 * must reset the shared static state before the next battle.
 */
package com.talvevan.game;

import com.talvevan.game.event.Event;
import com.talvevan.game.model.ActionGroup;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.ui.screen.GameChatScreen1;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public   class BattleField {

	/**
	 * Full value of the HP potion timer; a potion is usable once hpct has reached this value, and
	 * using one sets hpct back to 0.
	 */
	public static final int hpcooling = 30000;
	public static final int mpcooling = 30000;
	/**
	 * Id of the local player's fighter; its pet is looked up with id -myId.
	 */
	public static byte myId=0;
	/**
	 * Set once initAttack() has flushed the queued records; queuing a new record clears it, so the
	 * next flush is not skipped.
	 */
	public boolean inifTeam;
	/**
	 * Parallel arrays taken from the record that initFire or initFireAction took off the queue
	 * last, indexed by fighter position within that record.
	 */
	public byte[] fireFighters;
	public int[] attactState, hp, mp;
	public short[] hurt, mphurt;
	public byte useSkill, ulen;
	public byte[] type;
	public static boolean autoAttack=false;
	/**
	 * m_Key is the pending key code, which run() clears at the end of every tick; skilloritem 0
	 * shows the skill bar and 1 shows the item bar.
	 */
	public static int m_Key, skilloritem=0,  hpct = hpcooling,
			mpct = mpcooling,    pethpct = 30000, petmpct = 30000;
	/**
	 * Five skill-id sequences; a bound skill with id 119 to 123 steps through
	 * define_Skill[id-119], with define_index as the cursor.
	 */
	public static int[][] define_Skill = new int[5][];
	public boolean getFireData = false;
	/**
	 * Last target the player attacked; petRun keeps attacking it until it can no longer be found.
	 */
	static BattlePets target;


	public boolean isDefine = false;
	public boolean auto = false;
	/**
	 * Key code that run() feeds back into m_Key while auto is on, which repeats the last skill.
	 */
	public static int autoKey = 0;
	/**
	 * Single-entry timers for the shared skill cooldown; slot 0 is ready when skillct[0] has
	 * reached skillCooling[0].
	 */
	public static int[] skillCooling = new int[] { 2000 }, skillct = new int[] { 2000 };
	public static int[] petskillCooling = new int[] { 2000 }, petskillct = new int[] { 2000};

	/**
	 * Rows indexed by skill id, with each row starting with its own id. run and paint read column
	 * 2 for the target side, column 3 (value 5 means cast on self), column 6 for the cooldown
	 * group and column 7 for an extra requirement; the last two rows are used as animation rows.
	 */
	public static int[][] skillProperty = { { 0, 1, 1, 1, 0, 0, 0, 0 }, { 1, 4, 0, 5, 0, 2, 0, 0 }, { 2, 4, 0, 5, 0, 2, 1, 0 },
			{ 3, 1, 1, 0, 5, 14, 0, 0 }, { 4, 5, 1, 5, 0, 4, 1, 0 }, { 5, 2, 1, 1, 0, 5, 1, 0 }, { 6, 4, 0, 5, 0, 10, 1, 0 },
			{ 7, 3, 0, 1, 0, 9, 1, 0 }, { 8, 6, 1, 5, 1, 3, 2, 0 }, { 9, 11, 1, 1, 0, 15, 1, 2 }, { 10, 4, 0, 5, 0, 10, 1, 0 },
			{ 11, 1, 1, 0, 6, 17, 1, 1 }, { 12, 8, 0, 5, 0, 12, 1, 0 }, { 13, 11, 1, 1, 0, 15, 1, 0 },
			{ 14, 2, 1, 1, 1, 13, 1, 0 }, { 15, 1, 1, 1, 1, 6, 0, 0 }, { 16, 1, 1, 1, 3, 11, 1, 0 },
			{ 17, 4, 0, 5, 0, 7, 1, 0 }, { 18, 1, 1, 5, 4, 1, 0, 0 }, { 19, 14, 1, 1, 0, 16, 1, 0 },
			{ 20, 7, 1, 1, 0, 3, 0, 0 }, { 21, 7, 1, 5, 1, 11, 0, 0 }, { 22, 0, 1, 1, 0, 8, 0, 0 }, { 23, 6, 1, 1, 0, 2, 0, 0 },
			{ 24, 12, 1, 1, 0, 14, 1, 0 }, { 25, 17, 0, 5, 1, 6, 1, 0 }, { 26, 14, 1, 1, 1, 15, 1, 0 },
			{ 27, 17, 0, 5, 0, 19, 1, 0 }, { 28, 16, 1, 1, 0, 16, 1, 1 }, { 29, 15, 1, 1, 0, 18, 1, 1 },
			{ 30, 3, 0, 5, 0, 18, 1, 0 }, { 31, 10, 1, 1, 0, 115, 0, 0 }, { 32, 9, 1, 0, 0, 0, 0, 0 } };
	static int[][] stateProperty = { { 0, 12, 1, 1, 1, 15 }, { 1, 13, 1, 1, 0, 14 }, { 2, 2, 1, 1, 2, 13 } };
	public static int[][] menuData = { { 0, 0, 9, 9 }, { 9, 0, 3, 7 }, { 12, 0, 28, 8 }, { 44, 0, 16, 17 }, { 0, 10, 21, 3 },
			{ 22, 10, 21, 3 } };

	public static ActionGroup[] ads;
	public int cx, cy, actionTime = 0;
	public Skill ssm = null;
	/**
	 * drawType cycles through 0..2 and is passed to each BattlePets.paint; selectSkill is the
	 * hotbar slot with the moving highlight, or -1 for none.
	 */
	public int drawType = 2, selectSkill=-1;
	/**
	 * Frame counter that paint increments; mod 3 picks the cursor frame and mod 6 picks the step
	 * of the highlight sweep.
	 */
	public long messageTime = 0;
	/**
	 * Number of ticks run() waits before replaying autoKey; initData sets it to 8 and any skill
	 * key sets it to 0.
	 */
	public int auotcooling=20;

	/**
	 * When set, removeAction ends by calling testEndPk.
	 */
	public boolean over = false;
	public boolean fireOver = false;
	public static int define_index=0;
	/**
	 * Side code of the local player; it is compared with -useSkill to decide win, and tested
	 * against 1 and 3 when choosing targets.
	 */
	public byte myP=0;
	public byte[] fightersAction;
	/**
	 * Selection cursor: chooseRL true means the right vectors, choosepet picks the pet vector on
	 * that side, and chooseIndex is the position inside it.
	 */
	public boolean win = false, chooseRL = true,choosepet=false;
	public int chooseIndex = 0;
	/**
	 * Six {dx, dy, transform} steps, picked by messageTime % 6, that move a small sprite around
	 * the selected hotbar slot; offsets are scaled by Methods.mp.
	 */
	public int[][] ax = { { 0, 4, 0 },
			{ 0, 0, 1 },
			{ 8, 0, 1 },
			{ 18, 4, 2 },
			{ 8, 18, 3 },
			{ 0, 18, 3 } };
	/**
	 * Hotbar slot under a touch that is still held, or -1; paint highlights that slot and shows
	 * its skill name.
	 */
	static int bhotkey = -1;

	/**
	 * teamL and teamR hold fighters with positive ids, and pteamL and pteamR hold pets, with p ==
	 * 3 meaning the left side; actionVector is the queue of server records, tactionVector holds
	 * dofire predictions and medicines holds the item bar entries.
	 */
	public Vector teamR = new Vector(5),teamL=new Vector(5),pteamL=new Vector(5),
	pteamR = new Vector(5), actionVector = new Vector(),
	tactionVector = new Vector(), medicines = new Vector();
	
	/**
	 * Calls BattlePets.closed on every fighter and pet, empties the four vectors and drops queued
	 * records; tactionVector and medicines are left as they are.
	 */
	public void closed() {
		int l=teamL.size();
		if(l>0){
   			for (int i= 0; i<l ; i++) {
   				((BattlePets)teamL.elementAt(i)).closed();
   			}
   			teamL.removeAllElements();
   		}
		
		l=pteamL.size();
		if(l>0){
			for (int i= 0; i<l ; i++) {
				((BattlePets)pteamL.elementAt(i)).closed();
			}
			pteamL.removeAllElements();
		}
		
		l=teamR.size();
		if(l>0){
			for (int i= 0; i<l ; i++) {
				((BattlePets)teamR.elementAt(i)).closed();
			}
			teamR.removeAllElements();
		}
		
		l=pteamR.size();
		if(l>0){
			for (int i= 0; i<l ; i++) {
				((BattlePets)pteamR.elementAt(i)).closed();
			}
			pteamR.removeAllElements();
		}
		
		actionVector.removeAllElements();
	}

	 /**
	  * Resets for a new battle; it calls closed first so the previous fighters are released.
	  * Auto-attack settings survive when the static autoAttack is set.
	  */
	 void initData() {
		closed();
		isDefine = false;
		inifTeam = false;
		define_index=0;
		if(!autoAttack){
			autoKey = 0;
			auto = false;
		}
		actionTime = 0;
		selectSkill=-1;
		messageTime = 0;

		skillCooling[0] = 2000;
		initcoolingtime();
		skillct[0] = 2000;

		hpct = 30000;

		mpct = 30000;

		pethpct = 30000;
		petmpct = 30000;
		auotcooling=8;

		ssm = null;
		medicines.removeAllElements();
		myId = 0;
		myP = 0;

		over = false;
		fireOver = false;

		win = false;

		skilloritem = 0;

		tactionVector.removeAllElements();
		getFireData = false;
		GameFunction.sMapinit = false;
	}

	
	/**
	 * Applies each deferred record in m.dataVector at once, in order and without animation, then
	 * leaves the vector empty. Record layout as built by initFire: [1] skill, [3] state, [4] hp,
	 * [5] mp, [6] type. Skill -50 takes the fighter out of its vector, using a positive id for
	 * fighters and p == 3 for the left side, and lays out the field again.
	 */
	void removeAction(BattlePets m) {
		for (int r = 0; r < m.dataVector.size(); r++) {
			Object d = m.dataVector.elementAt(r);
			if (d != null) {
				int[] data = (int[]) d;
				int skill = data[1];
				int state = data[3];
				int hpv = data[4];
				int mpv = data[5];
				int types = data[6];
				if (skill == -50) {
					if(m.id>0){
						if(m.p==3)
							teamL.removeElement(m);
						else
							teamR.removeElement(m);
					}else{
						if(m.p==3){
							pteamL.removeElement(m);	
						}else{
							pteamR.removeElement(m);
						}
					}
					initStand();
				}
				// Removing and stepping r back keeps the loop on the same index, so the next
				// record is not skipped.
				m.dataVector.removeElementAt(r);
				r--;
				m.petState = state;
				// The type chooses what is written: 0 writes hp and mp, 1 writes hp only, 2 writes
				// mp from the hp slot, as initFireAction does.
				if (types == 0) {
					m.hp = hpv;
					m.mp = mpv;
				} else if (types == 1) {
					m.hp = hpv;
				} else if (types == 2) {
					m.mp = (short) hpv;
				}
				// Zero hp forces state 32; petRun tests bit 0x20 and paint tests for 32 to stop
				// acting for that fighter.
				if (m.hp == 0) {
					m.petState = 32;
				}
			}
		}
		if (over)
			testEndPk();
	}

	/**
	 * Flushes the backlog once: initFire moves every queued record into per-fighter dataVectors,
	 * then removeAction applies each fighter's records. The inifTeam guard makes repeated calls
	 * cheap until a new record is queued.
	 */
	void initAttack() {
		if (!inifTeam) {
			if (!actionVector.isEmpty()) {
				initFire();
				actionVector.removeAllElements();
			}

			for (int i = 0; i < teamL.size(); i++) {
				BattlePets m = (BattlePets)teamL.elementAt(i);
				if (!m.dataVector.isEmpty())
					removeAction(m);
			}
			for (int i = 0; i < pteamL.size(); i++) {
				BattlePets m = (BattlePets)pteamL.elementAt(i);

				if (!m.dataVector.isEmpty())
					removeAction(m);
			}
			for (int i = 0; i < teamR.size(); i++) {
				BattlePets m = (BattlePets)teamR.elementAt(i);
				if (!m.dataVector.isEmpty())
					removeAction(m);
			}
			for (int i = 0; i < pteamR.size(); i++) {
				BattlePets m = (BattlePets)pteamR.elementAt(i);

				if (!m.dataVector.isEmpty())
					removeAction(m);
			}

			inifTeam = true;
		}

	}

	/**
	 * Entry point for one server result, with all arrays parallel to fighters. It is ignored
	 * unless m_GameStates is 5 and m_GameFlag is not 3. When the chat form is up, the backlog is
	 * flushed first so order is kept, and the record is applied at once; otherwise it is queued
	 * for animated playback in paint.
	 */
	void initAttack(byte[] fighters, byte useskill, byte ulen, int[] sAttactState, int[] sHp, int[] sMp, byte[] sType) {
		if (MyCanvas.m_GameStates == 5
				&& MyCanvas.m_GameFlag != 3) {
			if (GameFunction.isChatForm) {
				initAttack();
				// Skills -1..-49 end the battle and name the winning side as -useskill; for
				// example useskill -3 with myP 3 sets win.
				if (useskill < 0 && useskill > -50 && !fireOver) {
					fireOver = true;
					if (useskill == -myP)
						win = true;
					else
						win = false;
					MyCanvas.m_GameFlag = 3;
				} else {
					int l = fighters.length;
					for (int i = 0; i < l; i++) {
						BattlePets m = getPet(fighters[i]);
						// An unknown fighter id stops the rest of this record.
						if(m==null)return;
						if (useskill == -50) {
							m.petState = sAttactState[i];
							if(m.id>0){
								if(m.p==3)
									teamL.removeElement(m);
								else
									teamR.removeElement(m);
							}else{
								if(m.p==3){
									pteamL.removeElement(m);	
								}else{
									pteamR.removeElement(m);
								}
							}
							initStand();
						} else {
							// Types 0..2 behave as in removeAction; type 3 writes agility and type
							// 4 writes skillcount.
							if (sType[i] == 0) {
								m.hp = sHp[i];
								m.mp = sMp[i];
							} else if (sType[i] == 1) {
								m.hp = sHp[i];
							} else if (sType[i] == 2) {
								m.mp = sHp[i];
							}else if (sType[i] == 3) {
								m.agility=sHp[i];
							}else if (sType[i] == 4) {
								m.skillcount=(short)sHp[i];
							}
							m.petState = sAttactState[i];
							if (m.hp == 0) {
								m.petState = 32;
							}
						}
					}
				}
			} else{
				// Clearing inifTeam makes the next immediate call flush this record first.
				inifTeam = false;
				actionVector.addElement(new Object[] { fighters,
						new Byte(useskill), new Byte(ulen), sAttactState, sHp, sMp, sType });
			}
		}
	}


	  /**
	   * Returns the fighter or pet under the cursor, or null when chooseIndex is outside the
	   * chosen vector.
	   */
	  BattlePets getTarget() {
		BattlePets m = null;
		if (chooseRL) {
			if (choosepet) {
				if (pteamR.size() > 0 && pteamR.size() > chooseIndex)
					m = (BattlePets)pteamR.elementAt(chooseIndex);
			} else {
				if (teamR.size() > 0 && teamR.size() > chooseIndex)
					m = (BattlePets)teamR.elementAt(chooseIndex);
			}
		} else {
			if (choosepet) {
				if (pteamL.size() > 0 & pteamL.size() > chooseIndex)
					m = (BattlePets)pteamL.elementAt(chooseIndex);
			} else {
				if (teamL.size() > 0 & teamL.size() > chooseIndex)
					m = (BattlePets)teamL.elementAt(chooseIndex);
			}
		}

		return m;
	}

	/**
	 * Runs every tick and controls the local pet, found at -myId and skipped when state bit 0x20
	 * is set. Each pet skill timer petct moves 100 toward its maximum, and a skill is ready when
	 * the two values are equal. The pet works through item.skill_data, ten slots where a negative
	 * value means empty, and sends {target id, skill id, 1} with command 5. Group-0 skills also
	 * wait for the shared pet timer petskillct[0].
	 */
	void petRun() {
		try {
			BattlePets m = getPet((byte)-myId);
			if (m != null&&(m.petState & 0x20)!=32) {
				int petId=Role.myPet;
				if(petId==0||Role.myself.peticon==-1)return;
				Item item=Item.getPet(petId);
				if(item==null||item.type==0)return;
				Vector v = item.petskill;
				if (!v.isEmpty()) {
					// flag[i] is true when petskillct[i] has reached petskillCooling[i].
					boolean[] flag=new boolean[petskillCooling.length];
					for(int i=0;i<petskillCooling.length;i++){
						flag[i] = (petskillCooling[i] <= petskillct[i]);
					}
					for (int i = 0; i < v.size(); i++) {
						Skill skill = (Skill) v.elementAt(i);
						// Example: {300, 2000} becomes 400 this tick, and {1950, 2000} would
						// become 2050, which is clamped to 2000.
						if (skill.petct[0] != skill.petct[1]) {
							skill.petct[0] += 100;
							if (skill.petct[0] > skill.petct[1]) {
								skill.petct[0] = skill.petct[1];
							}
						}
					}
					
					// Keeps the last target while one is set, otherwise takes the cursor target,
					// and then looks it up again by id so a target that has left the battle is
					// dropped.
					if(target!=null||(target = getTarget()) != null){
						m = getPet((byte) target.id);
						if (m == null) {
							target = null;
							return;
						}
						
						int[] skill_data = item.skill_data;
						// Keeps the rotation in 0..9; for example 13 becomes 3.
						item.index = (byte) (item.index % 10);
						int skill_id = skill_data[item.index];
						// An empty slot restarts the rotation at slot 0; if slot 0 is empty too,
						// the pet does nothing.
						if (skill_id < 0) {
							item.index = 0;
							skill_id = skill_data[item.index];
							if(skill_id<0)return;
						}
						Skill skill = Skill.getSkill(v, skill_id);
						// The pet lacks this skill, so the rotation moves on and the next slot is
						// tried next tick.
						if (skill == null) {
							item.index++;
							return;
						} else {
							int s = 0;
							if(skill.id<100){
								s= skillProperty[skill.id][6];
								// Group-0 skills wait for the shared pet timer.
								if(s==0&&!flag[s]){
									return;
								}
							}
							// The skill is still cooling. For a non-group-0 skill the rotation
							// advances, and when the shared timer is ready and the next slot (t)
							// is not a group-0 skill, skill 0 is sent instead, if it is ready, so
							// the pet does not stand idle.
							if (skill.petct[0] != skill.petct[1]) {
								int t=item.index+1;
								if(s>0){
									item.index++;
									if(flag[0]){
										if(!isPublicSkill(item,t)){
											skill = Skill.getSkill(v, 0);
											if (skill != null&&skill.petct[0] == skill.petct[1]) {
												Manage.queueRequest(new byte[] {(byte) target.id,0,1 },5);
												petskillct[0] = 0;
												skill.petct[0] = 0;
											}
										}
									}
								}
								return;
							}else{
								// Ready: send, restart this skill's timer and, for group 0, the
								// shared timer, then advance the rotation.
								Manage.queueRequest(new byte[] {(byte) target.id ,(byte) skill.id,1 },5);
								skill.petct[0] = 0;
								if(s==0){
									petskillct[s]=0;
								}
								item.index++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when slot index mod 10 holds a skill the pet has, with an id below 100 and
	 * cooldown group 0 in column 6; an empty slot, a missing skill or an id of 100 or more gives
	 * false.
	 */
	boolean isPublicSkill(Item item,int index){
		index = (byte) (index % 10);
		int skill_id = item.skill_data[index];
		if (skill_id < 0) {
			return false;
		}
		
		Skill skill = Skill.getSkill(item.petskill, skill_id);
		if (skill == null) {
			return false;
		}else{
			if(skill.id<100){
				return skillProperty[skill.id][6]==0;
			}
		}
		return false;
	}

	/**
	 * Per-tick input step: runs the pet, works out whether the shared cooldown is ready, may
	 * replay autoKey, acts on m_Key and clears it at the end so each key acts only once.
	 * Exceptions are printed so a bad state does not stop the game loop.
	 */
	void run() {
		try {
			petRun();
			
			boolean[] flag=new boolean[skillCooling.length];
			for(int i=0;i<skillCooling.length;i++){
				flag[i] = (skillCooling[i] <= skillct[i]);
			}
			// The slot highlight is cleared once the shared cooldown has finished.
			if (flag[0]) {
				selectSkill=-1;
			}
			if (hpcooling <= hpct) {
			}
			if (mpcooling <= mpct) {
			}
			// Auto replay happens only in the skill bar, with no key pending, after auotcooling
			// has counted down; from 8 that takes eight ticks.
			if (auto && flag[0]&&skilloritem!=1&&autoKey != 0&&m_Key == 0) {
				if (auotcooling <= 0) {
					m_Key = autoKey;
				} else {
					auotcooling--;
				}
			}
			switch (m_Key) {
			case 1:
				GameChatScreen1 chatScreen = new GameChatScreen1();
			    GameMidlet.getInstance().setCurrentScreen(chatScreen);
			    m_Key = 0;
				break;
			// Cycles drawType 2, 0, 1, 2 and so on.
			case 4:
				drawType = (drawType + 1) % 3;
				break;
			// Toggles between the skill bar and the item bar; leaving the item bar also ends a
			// define cycle. Entering rebuilds the four fixed item entries whose kinds 2, 3, 42 and
			// 43 match addHPMP slots 1 to 4.
			case 7:
				if (skilloritem == 1) {
					if (isDefine) {
						auto = false;
					}
					skilloritem = 0;
					isDefine = false;
				} else {
					skilloritem = 1;
				}
				if (1 == skilloritem) {
					medicines.removeAllElements();
					Pack pe2 = new Pack();
					pe2.item.kind = 2;
					pe2.item.icon =31;
					medicines.addElement(pe2);
					Pack pe3 = new Pack();
					pe3.item.kind = 3;
					pe3.item.icon =29;
					medicines.addElement(pe3);
					Pack pe = new Pack();
					pe.item.kind = 42;
					pe.item.icon =5;
					medicines.addElement(pe);
					Pack pe1 = new Pack();
					pe1.item.kind = 43;
					pe1.item.icon = 6;
					medicines.addElement(pe1);
				}
				break;
			case 23:
				// handled like hotkey 12
				m_Key = 12;
			// Because case 23 has no break, it continues here with m_Key 12, so j below is 5.
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				// Zeroing the wait lets auto replay on the next ready tick.
				auotcooling=0;

				if (!fireOver) {
					byte useS = 0;
					// Maps keys 8..16 to hotbar slots 1..9, the same keys paint uses for
					// Skill.setSkill.
					int j = m_Key - 7;
					Object bound = Skill.setSkill.get(new Integer(j));
					if (skilloritem == 0) {
						if (bound != null) {
							Skill skill = (Skill) bound;
							// Fits the cursor to the chosen vector before it is used to pick a
							// target.
							if (chooseRL) {
									if (choosepet)
										chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
									else
										chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
							} else {
								if (choosepet)
									chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
								else
									chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
							}
							// A define skill casts the define_index-th id of its sequence and
							// turns auto on so the key repeats; for example, with a sequence of
							// length 3, define_index 4 becomes 1.
							if(skill.id>=119&&define_Skill[skill.id-119]!=null&&define_Skill[skill.id-119].length>0){
								int l=define_Skill[skill.id-119].length;
								define_index=define_index%l;
								autoKey = m_Key;
								auto = true;
								skill=Skill.getSkill(Skill.mySkillList, (byte)define_Skill[skill.id-119][define_index]);
							}
							// An id in the sequence that the player lacks is skipped by advancing
							// the sequence.
							if(skill==null){
								if(((Skill)bound).id>=119)
									define_index++;
								break;
							}
							int s = 0;
							if(skill.id<100){
								s= skillProperty[skill.id][6];
								// Checks before casting: column 7 value 1 needs skillcount > 0,
								// value 2 needs state bit 0x8000, and otherwise the skill's own
								// {current, max} timer in skillObject[id][1] must be full. Any
								// failure skips this step of the sequence.
								if(skillProperty[skill.id][7]== 1&&getPet(myId).skillcount==0){
									if(((Skill)bound).id>=119)
									define_index++;
									break;
								}else if(skillProperty[skill.id][7]== 2&&(getPet(myId).petState&(0x8000))!=(0x8000)){
									if(((Skill)bound).id>=119)
									define_index++;
									break;
								}else if(((int[]) GameSkill.skillObject[skill.id][1])[0] != ((int[]) GameSkill.skillObject[skill.id][1])[1]){
									if(((Skill)bound).id>=119)
									define_index++;
									break;
								}
								// Group 2 is checked against the shared cooldown in the same way
								// as group 0.
								if (s == 2) {
									s = 0;
								}
							}
			
							
							// The shared cooldown is still running, so the key is stored and auto
							// is enabled so the skill fires once it is ready; players below level
							// 3 also get the slot highlighted.
							if (s == 0 && !flag[s]) {
								autoKey = m_Key;
								if(Role.myself.getProperty().level<3){
									selectSkill=j-1;
								}
								
								auto = true;
								break;
							}
							if(((Skill)bound).id>=119)
								define_index++;
							if(skill.id<100){
								// Self-targeted skills send {myId, skill, 0}, reset the skill
								// timer and return without choosing a target or playing a local
								// animation.
								if(skillProperty[skill.id][3]==5){
									Manage.queueRequest(new byte[] {myId ,(byte) skill.id,0 },skill.cmd);
		
									((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
		
									if (s <= 0) {
										skillct[s] = 0;
										autoKey = m_Key;
										auto = true;
										selectSkill=j-1;
									}
									return;
								}
								
								// switch sides when the skill's target side is not the chosen one
								if((skillProperty[skill.id][2]==0) != ((myP == 1) == chooseRL)){
									// After the flip the equality test below holds, so the skill
									// fires at index 0 of the other side in this same tick.
									chooseRL = !chooseRL;
									choosepet = false;
									chooseIndex = 0;
								}
								
								// Column 7 value 3 restarts the shared cooldown right away.
								if(skillProperty[skill.id][7]==3){
									skillct[0] = 0;
								}
								// Sends {target id, skill id, 0}, using skill.cmd for the right
								// side and command 5 for the left, stores the target for the pet
								// and resets the skill timer. Skills in groups above 0 return
								// here; group 0 restarts the shared timer and calls dofire to
								// predict the result locally.
								if((skillProperty[skill.id][2]==0) == ((myP == 1) == chooseRL)){
									if (chooseRL) {
										if (choosepet) {
											if (pteamR.size() > 0 && pteamR.size() > chooseIndex) {
												BattlePets m = (BattlePets)pteamR.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,(byte) skill.id,0 },skill.cmd);
												
												target=m;
		
												((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
		
												if (s > 0)
													return;
												skillct[s] = 0;
												dofire(myId, (byte) m.id,
														(byte) skill.id, 2);
		
											}
										} else {
											if (teamR.size() > 0 && teamR.size() > chooseIndex) {
												BattlePets m = (BattlePets)teamR.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,(byte) skill.id,0 },skill.cmd);
												target=m;
												((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
												if (s > 0)
													return;
												skillct[s] = 0;
												dofire(myId, (byte) m.id,
														(byte) skill.id, 2);
		
											}
										}
									} else {
										if (choosepet) {
											if (pteamL.size() > 0 & pteamL.size() > chooseIndex) {
												BattlePets m = (BattlePets)pteamL.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,(byte) skill.id,0 },5);
		
												target = m;
		
												((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
		
												if (s > 0)
													return;
												skillct[s] = 0;
												dofire(myId, (byte) m.id,
														(byte) skill.id, 2);
		
											}
										} else {
											if (teamL.size() > 0 & teamL.size() > chooseIndex) {
												BattlePets m = (BattlePets)teamL.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,(byte) skill.id,0 },5);
		
												target = m;
		
												((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
		
												if (s > 0)
													return;
												skillct[s] = 0;
												dofire(myId, (byte) m.id,
														(byte) skill.id, 2);
		
											}
										}
									}
									autoKey = m_Key;
									auto = true;
									selectSkill=j-1;
									skillct[0] = 0;
									((int[]) GameSkill.skillObject[skill.id][1])[0] = 0;
								}
							}else if(skill.id==115){
								if (chooseRL) {
									chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
								}else{
									chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
								}
								if ((myP == 1) != (chooseRL)){
									if (chooseRL) {
										if (choosepet) {
											if (pteamR.size() > 0) {
												BattlePets m = (BattlePets)pteamR.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,111,0 },5);
											}
										} else {
											if (teamR.size() > 0) {
												BattlePets m = (BattlePets)teamR.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,111,0 },5);
											}
										}
									} else {
										if (choosepet) {
											if (pteamL.size() > 0) {
												BattlePets m = (BattlePets)pteamL.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,111,0 },5);
											}
										} else {
											if (teamL.size() > 0) {
												BattlePets m = (BattlePets)teamL.elementAt(chooseIndex);
												Manage.queueRequest(new byte[] {(byte) m.id,111,0 },5);
											}
										}
									}
									autoKey = m_Key;
									auto = true;
									selectSkill=j-1;
									skillct[0] = 0;
								}else{
									chooseRL = !chooseRL;
									choosepet = false;
									chooseIndex = 0;
								}
							}else if(skill.id>115&&skill.id<119){
								auto = false;
								autoKey = 0;
								int[] requestCodes=new int[]{73,72};
								useS=(byte) (skill.id-116);
								Manage.request(null,requestCodes[useS]);
								if(skill.id!=116){
									selectSkill=j-1;
									skillct[0] = 0;
								}
							}
						}
					} else if (skilloritem == 1) {
						if(j==9){
							if (flag[0]) {
								auto = false;
								autoKey = 0;
								Manage.request(null,
										72);
								selectSkill=j-1;
								skillct[0] = 0;
							}
						}else if(j==8){
							auto = false;
							Manage.request(null,
									73);
							GameFunction.autoSetMessageVector("\u6c42\u6551\u4fe1\u606f\u5df2\u7ecf\u53d1\u51fa\uff01", 0x00ff0000);
						}else{
							int size = medicines.size();
							if (size == 0 || size <= j-1)
								break;
							addHPMP((byte)j);
						}
					}

				}
				break;
			// Keys 17 and 18 repeat what keys 1 and 4 do.
			case 17:
				GameChatScreen1 chat = new GameChatScreen1();
			    GameMidlet.getInstance().setCurrentScreen(chat);
			    m_Key = 0;
				break;
			case 18:
				drawType = (drawType + 1) % 3;
				break;
			// Keys 19 and 20 move the cursor back and forward, and Methods.testIndex then fits it
			// to the size of the chosen vector.
			case 19:
				chooseIndex--;
				if (chooseIndex < 0) {
					chooseIndex = 0;
				}
				if (chooseRL) {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
				} else {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
				}

				break;
			case 20:
				chooseIndex++;
				if (chooseRL) {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
				} else {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
				}
				break;
			// Key 21 moves the cursor to the left side and picks pets there when any exist, never
			// when myP is 3; pressing it again while on the left turns pet selection off.
			case 21:
				if (chooseRL) {
					chooseRL = false;
					if (pteamL.size() > 0)
						choosepet = true;
					else
						choosepet = false;
				} else {
					choosepet = false;

				}
				if(myP==3)
					choosepet = false;
				if (chooseRL) {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
				} else {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
				}
				break;
			// Mirror of key 21 for the right side; pets are picked only when myP is 3.
			case 22:
				if (!chooseRL) {
					chooseRL = true;
					if (pteamR.size() > 0)
						choosepet = true;
					else
						choosepet = false;
				} else {
					choosepet = false;

				}
				if (myP!=3)
					choosepet = false;

				if (chooseRL) {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
				} else {
					if (choosepet)
						chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
					else
						chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
				}
				break;
			}
			m_Key = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	 /**
	  * Turns a touch into a key code. The bottom bar has size slots (at most 10), centered, with
	  * the left margin w1 giving key 1 and the right margin w2 giving key 4. Example: SW 240, mp
	  * 1, kw 20 gives size (240-39)/20 = 10, w1 = 20 and w2 = 20. pointState 1 or 3 over a slot
	  * only sets the hover, and 2 triggers the slot.
	  */
	 void pointEvent(Event event){
		int iconWidth = GameFunction.kw;
    	int iconHeight = GameFunction.kh;
    	int size=(GameFunction.SW-Methods.mp*39)/iconWidth;
    	 if(size>=10)
			 size=10;
		 
		 int dh = GameFunction.SW;
		 int dx=0;
		 int ox =GameFunction.SH -iconHeight;
		 
		 int w1=(dh-(size*iconWidth))/2;
		 int w2=0+dh-(size*iconWidth+w1);
		 
		if(Methods.Contain(event.x, event.y, 1, 1, dx, ox, w1, iconHeight) 
				&& (event.pointState==2)) {
			m_Key = 1;
			return;
		}else if(Methods.Contain(event.x, event.y, 1, 1, dx+iconWidth*size, ox, w2, iconHeight) 
				&& (event.pointState==2)) {
			m_Key = 4;
			return;
		}else{
			 for (int ix = 0; ix <size; ix++) {
				 if(Methods.Contain(event.x, event.y, 1, 1, w1+iconWidth*ix, ox-1, iconWidth, iconHeight)){
					if(event.pointState==1||event.pointState==3) {
						 bhotkey = (byte) ix;
						 return;
					}else if(event.pointState==2){
					 	  bhotkey = -1;
						 // The last slot toggles the bar; in the item bar, slots size-3 and size-2
						 // send keys 15 and 16, which run reads as slots 8 and 9.
						 if(ix==size-1){
							 m_Key = 7;
						 }else{
							 if(skilloritem==1){
								 if(ix==size-2){
									 m_Key = 16;
									 return;
								 }
								 if(ix==size-3){
									 m_Key = 15;
									 return;
								 }
							 }
							 // Slot ix gives key 8+ix, which run reads as slot ix+1.
							 m_Key = 8+ix;
						}
						 return;
					 }
				} 
		   }
		 }
		 
		 // Touches outside the bar clear the hover. Releasing inside a fighter's 40*mp box, which
		 // stands on its x,y point, selects it; left pets are tested first, then left fighters,
		 // right pets and right fighters.
		 bhotkey = -1;
		 for(int  i=0;i<pteamL.size();i++){
			 BattlePets p=(BattlePets)pteamL.elementAt(i);
			 if(Methods.Contain(event.x, event.y, 1, 1,  p.x-20*Methods.mp, p.y-40*Methods.mp, 40*Methods.mp, 40*Methods.mp)
					 && event.pointState==2) {
				 chooseRL=false;
				 choosepet=true;
				 chooseIndex=i;
				 return;
			 }
		 }
		 for(int  i=0;i<teamL.size();i++){
			 BattlePets p=(BattlePets)teamL.elementAt(i);
			 if(Methods.Contain(event.x, event.y, 1, 1,  p.x-20*Methods.mp, p.y-40*Methods.mp, 40*Methods.mp, 40*Methods.mp)
					 && event.pointState==2) {
				 chooseRL=false;
				 choosepet=false;
				 chooseIndex=i;
				 return;
			 }
		 }
		 for(int  i=0;i<pteamR.size();i++){
			 BattlePets p=(BattlePets)pteamR.elementAt(i);
			 if(Methods.Contain(event.x, event.y, 1, 1,  p.x-20*Methods.mp, p.y-40*Methods.mp, 40*Methods.mp, 40*Methods.mp)
					 && event.pointState==2) {
				 chooseRL=true;
				 choosepet=true;
				 chooseIndex=i;
				 return;
			 }
		 }
		 for(int  i=0;i<teamR.size();i++){
			 BattlePets p=(BattlePets)teamR.elementAt(i);
			 if(Methods.Contain(event.x, event.y, 1, 1,  p.x-20*Methods.mp, p.y-40*Methods.mp, 40*Methods.mp, 40*Methods.mp)
					 && event.pointState==2) {
				 chooseRL=true;
				 choosepet=false;
				 chooseIndex=i;
				 return;
			 }
		 }
	 }
	 
	/**
	 * Draws the background, the player's HUD, the target cursor and the fighters, starts the next
	 * queued record, then draws the hotbar. Auto is turned off when the player is dead, unless
	 * autoAttack is set.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
		g.drawImage(GameMap.m_imgBB,0,0,0);
		
				messageTime++;
				try {
					BattlePets myPet=getPet(myId);
					if(myPet!=null){
						GameScreen.drawUi(g,1,myPet.hp,myPet.maxhp,myPet.mp,myPet.maxmp);
						
						if(myPet.petState == 32&&!autoAttack){
							auto = false;
						}
					}
					
					if (chooseRL) {
						if (choosepet) {
							if (pteamR.size() > chooseIndex) {
								BattlePets m = (BattlePets)pteamR.elementAt(chooseIndex);
								drawSelectRect(g, m.getPetPositon(),(int)(messageTime%3));
							}
						} else {
							if (teamR.size() > chooseIndex) {
								BattlePets m = (BattlePets)teamR.elementAt(chooseIndex);
								drawSelectRect(g,  m.getPetPositon(),(int)(messageTime%3));
							}
						}
					} else {
						if (choosepet) {
							if (pteamL.size() > chooseIndex) {
								BattlePets m = (BattlePets)pteamL.elementAt(chooseIndex);
								drawSelectRect(g,  m.getPetPositon(),(int)(messageTime%3));
							}
						} else {
							if (teamL.size() > chooseIndex) {
								BattlePets m = (BattlePets)teamL.elementAt(chooseIndex);
								drawSelectRect(g, m.getPetPositon(),(int)(messageTime%3));
								
							}
						}
					}
					// A record starts four frames after the previous one, or at once when more
					// than 8 are waiting, so a backlog catches up.
					if (!actionVector.isEmpty()&&(actionTime > 3 ||actionVector.size()>8)) {
						initFireAction();
					}
					actionTime++;
		
					drawFireAction(g, drawType);
			        
		
				} catch (Exception e) {
					e.printStackTrace();
					// Errors are also shown in the message list with the prefix "bf:".
					Methods.messageVectorADD(-1,1, "bf:"+e.getMessage(), -1);
				}
				// The same layout as in pointEvent, so the drawn slots line up with the touch
				// regions; change both together.
				int iconWidth = GameFunction.kw;
		    	int iconHeight = GameFunction.kh;
		    	int size=(GameFunction.SW-Methods.mp*39)/iconWidth;
		    	 if(size>=10)
					 size=10;
				 
				 int dh = GameFunction.SW;
				 int dx=0;
				 int ox =GameFunction.SH -iconHeight;
				 
				 int w1=(dh-(size*iconWidth))/2;
				 
				 
				 {
					int xx=0,yy=0;
					
		
					 // The slot background is centered in each iconWidth-wide slot.
					 int w=GameFunction.hotkey[0].getWidth(),h=GameFunction.hotkey[0].getHeight();
		
					 for(int i=0;i<size;i++){
						 xx=dx+i*iconWidth+w1+(iconWidth-w)/2;
						 yy=ox+(iconHeight-h)/2;
						 ImageUtil.DrawImage(g,GameFunction.hotkey[0],xx ,yy,0,0,w,h,null);	
					 }
					 
					 
					 
					 ImageUtil.DrawImage(g,GameFunction.hotkey[1],dx+w1-19*Methods.mp, GameFunction.SH -20*Methods.mp,0,0,28*Methods.mp,20*Methods.mp,null);	
					 ImageUtil.DrawImage(g,GameFunction.hotkey[1],dx+w1+size*iconWidth-9*Methods.mp, GameFunction.SH -20*Methods.mp,0,0,28*Methods.mp,20*Methods.mp,4,null);	
					 
					 
					 ImageUtil.DrawImage(g,GameFunction.chat,dx,GameFunction.SH -19*Methods.mp,0,0,18*Methods.mp,19*Methods.mp,null);	
					 ImageUtil.DrawImage(g,GameFunction.change,dx+dh -20*Methods.mp,GameFunction.SH -20*Methods.mp,0,0,20*Methods.mp,20*Methods.mp,null);
					 // Item bar: the first slots show at most size-3 item entries, and the last
					 // three slots are fixed, as pointEvent expects.
					 if(skilloritem==1) {
						 int iNum = MyCanvas.bf.medicines.size();
						 if(iNum>size-3){
							 iNum=size-3;
						 }
						 for (int ix = 0; ix < iNum; ix++) {
							 xx=dx+w1+ix*iconWidth+(iconWidth-w)/2;
							 yy=ox+(iconHeight-h)/2;

							 Pack t = (Pack) MyCanvas.bf.medicines.elementAt(ix);
							 GameFunction.DrawIcon(g, t.item.icon, xx+1, yy,null);

							 int kind = t.item.kind;
							 // Overlay offset = 18*mp*timer/full; for example hpct 15000 with mp 1
							 // gives 9, so the shaded part shrinks as the timer fills.
							 if (kind == 2) {
								int currentHp = hpct;
								int cooling = 18*Methods.mp*currentHp/ hpcooling;
								drawcooling(g, xx+1, yy, cooling);
							 }
							 if (kind == 3) {
								int currentMp =mpct;
								int cooling =18*Methods.mp*currentMp / mpcooling;
								drawcooling(g, xx+1, yy, cooling);
							 }
							 if (kind == 42) {
								int currentMp =pethpct;
								// The pet timers also use hpcooling and mpcooling as their full
								// values, which match their starting value of 30000.
								int cooling =18*Methods.mp*currentMp/hpcooling;
								drawcooling(g, xx+1, yy, cooling);
							 }
							 if (kind == 43) {
								int currentMp = petmpct;
								int cooling =18*Methods.mp*currentMp/mpcooling;
								drawcooling(g, xx+1, yy, cooling);
							 }
				
							 xx+=4;
							 yy+=3;
						     GameFunction.drawMyNumber(g,ix + 1, xx,yy,0,null);

							

							 // Labels are drawn only when slots are wider than 19 pixels.
							 if (iconWidth > 19) {
								 String name = "";
								 if (kind == 2) {
									 name = "\u8840\u74f6";
								 } else if (kind == 3) {
									 name = "\u9b54\u74f6";
								 }
								 if (kind == 42) {
									 name = "\u9b54\u6838";
								 } else if (kind == 43) {
									 name = "\u9b54\u6cc9";
								 }
								 StringUtil.drawEffString(g, name,
										 dx+w1+ix * iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
										 ox + iconHeight - StringUtil.fontHeight, 0,
										 0xffffff, 0);
							 }
						 }
						
		                
						 g.drawImage(GameFunction.getIcon((byte)116),dx+w1+(size-3)*iconWidth+(iconWidth-w)/2 ,(iconHeight-h)/2+ox,0);
						 g.drawImage(GameFunction.getIcon((byte)117),dx+w1+(size-2)*iconWidth+(iconWidth-w)/2 ,(iconHeight-h)/2+ox,0);
						 g.drawImage(GameFunction.getIcon((byte)118),dx+w1+(size-1)*iconWidth+(iconWidth-w)/2 ,(iconHeight-h)/2+ox,0);

						 // The overlay on slot size-2 follows the shared skill timer, which also
						 // gates slot 9 in run.
						 xx=(iconWidth-w)/2+dx+w1+(size-2)*iconWidth;
						 yy=(iconHeight-h)/2+ox-1;
						 int currentMp =skillct[0];
						 int cooling =18*Methods.mp*currentMp / skillCooling[0];
						 drawcooling(g, xx,yy, cooling);

						 // The numbers 0, 8 and 9 mark the fixed slots with the keys run expects.
						 GameFunction.drawMyNumber(g,0, dx+w1+(size-1)*iconWidth+2+(iconWidth-w)/2,ox+(iconHeight-h)/2+1,0,null);
						 GameFunction.drawMyNumber(g,8, dx+w1+(size-3)*iconWidth+2+(iconWidth-w)/2,ox+(iconHeight-h)/2+1,0,null);
						 GameFunction.drawMyNumber(g,9, dx+w1+(size-2)*iconWidth+2+(iconWidth-w)/2,ox+(iconHeight-h)/2+1,0,null);

						 if (iconWidth > 19) {
							 String name = "\u5207\u6362";
							 StringUtil.drawEffString(g, name,
									 dx+w1+(size-1)*iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
								ox + iconHeight - StringUtil.fontHeight, 0,
								0xffffff, 0);

							 name = "\u6c42\u6551";
							 StringUtil.drawEffString(g, name,
									 dx+w1+(size-3)*iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
								ox + iconHeight - StringUtil.fontHeight, 0,
								0xffffff, 0);

							 name = "\u9003\u8dd1";
							 StringUtil.drawEffString(g, name,
									 dx+w1+(size-2)*iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
								ox + iconHeight - StringUtil.fontHeight, 0,
								0xffffff, 0);
							}
		                
					    
					}else if (skilloritem == 0) {
						 // Skill bar: slots 1..size-1 show the skills bound in Skill.setSkill, and
						 // the last slot toggles the bar.
						 for (int ix = 0; ix <size-1; ix++) {
							 xx=dx+w1+ix*iconWidth+(iconWidth-w)/2;
							 yy=ox+(iconHeight-h)/2;
							 if(iconWidth>19){
								 if(bhotkey!=-1&&bhotkey==ix){
									 ImageUtil.Game_Render_SemiTransparent(g,dx+w1+ix*iconWidth,ox,iconWidth,iconHeight,0x800B3389);
								 }
							 }
							 
							 
							 Object bound = Skill.setSkill.get(new Integer(ix + 1));
							if (bound != null) {
								Skill t = (Skill) bound;
								g.drawImage(GameFunction.getIcon((byte) t.id),xx,yy,0);
								int s = 0;
								if(t.id<100){
									s= skillProperty[t.id][6];
								}
								
								int[] currentid=null;
								
								if(t.id<100){
									currentid = (int[]) GameSkill.skillObject[t.id][1];
								}

								BattlePets me = MyCanvas.bf.getPet(myId);
								// Same requirement checks as run: fully shaded with a red number
								// when not met.
								if ((t.id<100&&skillProperty[t.id][7]== 1&&(me==null||me.skillcount==0))
										||(t.id<100&&skillProperty[t.id][7]== 2&&(me==null||(me.petState&(0x8000))!=(0x8000)))) {
									drawcooling(g, xx,yy-1, 0);
									GameFunction.drawNumber(g,ix+1, xx + 2,yy+2,0,null);
									GameFunction.drawNumber(g,ix+1, xx + 3,yy + 3,0xff0000,null);
								} else if(t.id<100&&s == 1) {
									int currentid1 = currentid[0];
									int currentid2 = currentid[1];
									int cooling = 18*Methods.mp * currentid1
											/ currentid2;
									drawcooling(g, xx,yy-1, cooling);

									if (currentid1 != currentid2) {
										GameFunction.drawNumber(g,ix+1, xx + 2,yy+2,0,null);
										GameFunction.drawNumber(g,ix+1, xx + 3,
												yy + 3, 0xff0000,null);
									} else {
										GameFunction.drawMyNumber(g,ix+1, xx + 1,yy + 1,
												0xffffff,null);
									}
								} else if(t.id<100&&s == 0) {
									int currentMp =18*Methods.mp * skillct[0]
											/ skillCooling[0];
									drawcooling(g, xx,yy-1,currentMp);

									GameFunction.drawMyNumber(g,ix+1, xx + 1,yy + 1,
											0xffffff,null);
								} else if(t.id<100&&s == 2) {
									int currentid1 = currentid[0];
									int currentid2 = currentid[1];
									int cooling =18*Methods.mp * currentid1
											/ currentid2;
									drawcooling(g, xx,yy-1, cooling);
									
									int currentMp =18*Methods.mp * skillct[0]
											/ skillCooling[0];
									drawcooling(g, xx,yy-1, currentMp);

									if (currentid1 != currentid2) {
										GameFunction.drawNumber(g,ix+1, xx + 2,yy+2,0,null);
										GameFunction.drawNumber(g,ix+1, xx + 3,
												yy + 3, 0xff0000,null);
									} else {
										GameFunction.drawMyNumber(g,ix+1, xx + 1,yy + 1,
												0xffffff,null);
									}
								}

								if (iconWidth > 19) {
									// The hovered slot shows its full name above the bar, and the
									// label below is cut to two characters.
									if(bhotkey!=-1&&bhotkey==ix&&!t.name.equals("")){
										StringUtil.drawEffString(g, t.name, dx+w1+ix * iconWidth, ox- StringUtil.fontHeight, 0, 0xffffff, 0 );
									}
									 String name = t.name;

									 if(name.length()>2){
										 name = name.substring(0, 2);
									 }

									 StringUtil.drawEffString(g, name,
											 dx+w1+ix * iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
											ox + iconHeight - StringUtil.fontHeight, 0,
											0xffffff, 0);
								}

							}
						}
		                
		                
		        		

		                g.drawImage(GameFunction.getIcon((byte)118),dx+w1+(size-1)*iconWidth+(iconWidth-w)/2 ,(iconHeight-h)/2+ox,0);
		               
		                GameFunction.drawMyNumber(g,0, dx+w1+(size-1)*iconWidth+1+(iconWidth-w)/2,ox+(iconHeight-h)/2,0xffffff,null);
		                
		               
		                if (iconWidth > 19) {
							 String name = "\u5207\u6362";
							 StringUtil.drawEffString(g, name,
									 dx+w1+(size-1)*iconWidth + (iconWidth - StringUtil.font.stringWidth(name)) / 2,
									ox + iconHeight - StringUtil.fontHeight, 0,
								0xffffff, 0);
						}
		               
		              
					}
			
				
				// The selected slot gets a rectangle and the sprite moving around it using ax.
				if ((MyCanvas.bf.selectSkill != -1)&&skilloritem!=1&&MyCanvas.bf.selectSkill<size) {
					MyDrawRect(g, MyCanvas.bf.selectSkill * iconWidth+dx+w1+(iconWidth-w)/2,(iconHeight-h)/2+ox, 18*Methods.mp, 18*Methods.mp, 0xab0000);
					Image pb = GameFunction.pbImage;

					xx = MyCanvas.bf.selectSkill * iconWidth+dx+w1+MyCanvas.bf.ax[(int) (MyCanvas.bf.messageTime % 6)][0]*Methods.mp;
					yy = MyCanvas.bf.ax[(int) (MyCanvas.bf.messageTime % 6)][1]*Methods.mp+ox;

					ImageUtil.DrawImage(g, pb,(iconWidth-w)/2+xx, (iconHeight-h)/2+yy,0,0,1*Methods.mp,8*Methods.mp,MyCanvas.bf.ax[(int) (MyCanvas.bf.messageTime % 6)][2],null);
				}
				 }
				
	}

	 /**
	  * Outline plus four single-pixel corner dots at fixed offsets that do not scale with w and h.
	  */
	 public void MyDrawRect(Graphics g,int x,int y,int w,int h,int color){
		 g.setColor(color);
		 g.drawRect(x,y,w,h);

		 g.drawLine(x+1,y+1,x+1,y+1);
		 g.drawLine(x+15,y+1,x+15,y+1);

		 g.drawLine(x+1,y+16,x+1,y+16);
		 g.drawLine(x+15,y+16,x+15,y+16);
	 }
	
	 /**
	  * Drains the whole queue without animation: each record is split into per-fighter int records
	  * in each dataVector for removeAction. A single-fighter record with a positive skill gets a
	  * second copy with index 1, and an unknown fighter stops the rest of that record.
	  */
	 void initFire() {
		actionTime = 0;
		while (!actionVector.isEmpty()) {
			Object[] data = (Object[]) actionVector.firstElement();
			actionVector.removeElementAt(0);
			fireFighters = (byte[]) data[0];
			useSkill = ((Byte) data[1]).byteValue();
			ulen = ((Byte) data[2]).byteValue();
			attactState = (int[]) data[3];
			hp = (int[]) data[4];
			mp = (int[]) data[5];
			type = (byte[]) data[6];
	
			 if(useSkill<0&&useSkill>-50&&!fireOver){
				 	 fireOver = true;
					 if(useSkill==-myP)
						 win = true;
					 else
						 win = false;
			 }
			  
			int k = fireFighters.length;
			for (int j = 0; j < k; j++) {
				BattlePets m = getPet(fireFighters[j]); 
				if (m == null)
					break;
				
				int[] dd = new int[] { fireFighters[j], useSkill, ulen,attactState[j]
						, hp[j], mp[j], type[j],(short) j,0 };	
				m.dataVector.addElement(dd);
				
				if(k==1&&useSkill > 0){
					dd = new int[] { fireFighters[j], useSkill, ulen,attactState[j]
						, hp[j], mp[j], type[j],1,0 };
					 m.dataVector.addElement(dd);
				}
	
			}
		}
		
	}

	 /**
	  * Takes only the oldest record and turns it into animation entries and floating hp/mp
	  * changes; the queue must not be empty, which paint checks before calling.
	  */
	 void initFireAction() {
		actionTime = 0;
		Object[] data = (Object[]) actionVector.firstElement();
		actionVector.removeElementAt(0);
		fireFighters = (byte[]) data[0];
		useSkill = ((Byte) data[1]).byteValue();
		ulen = ((Byte) data[2]).byteValue();
		attactState = (int[]) data[3];
		hp = (int[]) data[4];
		mp = (int[]) data[5];
		type = (byte[]) data[6];

		if(useSkill<0&&useSkill>-50&&!fireOver){
		 	 fireOver = true;
			 if(useSkill==-myP)
				 win = true;
			 else
				 win = false;
		}

		int k = fireFighters.length;
		for (int j = 0; j < k; j++) {
			BattlePets m = getPet(fireFighters[j]);
			if (m == null)
				break;

			if (useSkill >= 0) {
				// Positions 0..ulen get the animation of the last skillProperty row with tag 0,
				// and later positions get the used skill's animation with tag -3; skill 111 uses
				// the second-to-last row. For example, ulen 0 gives only the first fighter the
				// last-row animation.
				if (j<=ulen) {
 					byte[] newSkill = initSkill((byte)(skillProperty.length-1));
 					m.skillVector.addElement(new byte[] { newSkill[0], newSkill[1], newSkill[2],newSkill[3],useSkill,ulen,(byte)j,0});
				}else{
					byte useskill=useSkill;
					if(useskill==111)
						useskill=(byte)(skillProperty.length-2);
					byte[] newSkill = initSkill(useskill);
					m.skillVector.addElement(new byte[] {  newSkill[0], newSkill[1], newSkill[2],newSkill[3],useskill,ulen,(byte) j ,-3});
				}
				m.petState = attactState[j];

				
				// A single-fighter record also gets an entry with index 1, as initFire does.
				if(k==1&&useSkill > 0){
					byte useskill=useSkill;
					if(useskill==111)
						useskill=(byte)(skillProperty.length-2);
					byte[] newSkill = initSkill(useskill);
					m.skillVector.addElement(new byte[] {  newSkill[0], newSkill[1], newSkill[2],newSkill[3],useskill,ulen,(byte) 1,-3 });
				}
				
			}else if(useSkill == -50){
				if(m.p==3){
					if(m.id>0){
						MyCanvas.bf.teamL.removeElement(m);
					}else{
						MyCanvas.bf.pteamL.removeElement(m);	
					}
				}else{
					if(m.id>0){
						MyCanvas.bf.teamR.removeElement(m);
					}else{
						MyCanvas.bf.pteamR.removeElement(m);
					}
				}
				MyCanvas.bf.initStand();
				m.closed();
			}
			
			// Before the new value is written, old minus new is stored with the state for the
			// floating number; for example hp 500 falling to 380 stores 120.
			if (type[j] == 0) {
				int dvHp = m.hp - hp[j];
				int dvMp = m.mp - mp[j];
				m.tempHurtHp.addElement(new int[] { dvHp, m.petState });
				m.tempHurtMp.addElement(new int[] { dvMp, m.petState });
				m.hp = hp[j];
				m.mp = mp[j];
				if (m.hp == 0) {
					m.petState = 32;
				}
			} else if (type[j] == 1) {
				int dvHp = m.hp - hp[j];
				m.tempHurtHp.addElement(new int[] { dvHp, m.petState });
				m.hp = hp[j];
				if (m.hp == 0) {
					m.petState = 32;
				}
			} else if (type[j] == 2) {
				short dvMp = (short) (m.mp - hp[j]);
				m.tempHurtMp.addElement(new int[] { dvMp, m.petState });
				m.mp = (short) hp[j];
			}else if (type[j] == 3) {
				m.agility=hp[j];
				MyCanvas.bf.initcoolingtime();
			}else if (type[j] == 4) {
				m.skillcount=(short)hp[j];
			}
		}

	}

	/**
	 * Animation data for rows inside skillProperty, otherwise null.
	 */
	byte[] initSkill(byte skill) {
		if(skill<skillProperty.length){
			return (byte[]) GameSkill.skillObject[skill][0];
		}
       return null;
	}

	 /**
	  * With the same guards as petRun, makes every pet skill ready, clears the stored target and
	  * restarts the rotation at slot 0.
	  */
	 public void initPet(){
			try {
				BattlePets m = getPet((byte)-myId);
				if (m != null) {
					int petId=Role.myPet;
					if(petId==0||Role.myself.peticon==-1)return;
					Item item=Item.getPet(petId);
					if(item==null||item.type==0)return;
					Vector v = item.petskill;
					if (!v.isEmpty()) {
						for(int i=0;i<v.size();i++){
		   					Skill skill = (Skill) v.elementAt(i);
							if (skill.petct[0] != skill.petct[1]) {
								skill.petct[0] = skill.petct[1];
							}
		   			   	}
						target=null;
						item.index= 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	/**
	 * Places each side's fighters in a column at a fixed x, evenly spaced between the 47*mp top
	 * band and the hotbar, with each pet next to its owner. Example: SH 320, mp 1, kh 20 and three
	 * fighters give h 84 and y values 89, 173 and 257. The pet vectors are rebuilt so that only
	 * pets whose owner is present remain, in owner order, and the cursor is then fitted again.
	 */
	public void initStand() {

		Vector c=new Vector();
		Vector d=new Vector();
		int sum=teamL.size();
		if (sum > 0) {
			int h = (GameFunction.SH -Methods.mp*47-GameFunction.kh) / sum;

			for (int j = 0; j < sum; j++) {
				BattlePets m = (BattlePets)teamL.elementAt(j);
				m.isfire = false;
				m.x = GameFunction.OFX/2+20;
				m.y = Methods.mp*47+h * j + (h / 2);
				// the pet of this fighter stands beside it
				m = getPet((byte)-m.id);
				if (m != null) {
					m.isfire = false;
					m.x = ((BattlePets)teamL.elementAt(j)).x+20*Methods.mp;
					m.y = ((BattlePets)teamL.elementAt(j)).y;
					c.addElement(m);
				}
			}

		} 
		pteamL=c;
		
		sum=teamR.size();
		if (sum > 0) {
			int h = (GameFunction.SH -Methods.mp*47-GameFunction.kh)/ sum;

			for (int j = 0; j < sum; j++) {
				BattlePets m = (BattlePets)teamR.elementAt(j);
				m.isfire = false;
				m.x = GameFunction.SW-20-GameFunction.OFX/2;
				m.y = Methods.mp*47+h * j + (h / 2);

				m = getPet((byte)-m.id);
				if (m != null) {
					m.isfire = false;
					m.x = ((BattlePets)teamR.elementAt(j)).x-20*Methods.mp;
					m.y = ((BattlePets)teamR.elementAt(j)).y;
					d.addElement(m);
				}
			}

		}
		pteamR=d;
		if (chooseRL) {
			if (choosepet)
				chooseIndex=Methods.testIndex(chooseIndex,pteamR.size());
			else
				chooseIndex=Methods.testIndex(chooseIndex,teamR.size());
		} else {
			if (choosepet)
				chooseIndex=Methods.testIndex(chooseIndex,pteamL.size());
			else
				chooseIndex=Methods.testIndex(chooseIndex,teamL.size());
		}
		
	}
	
	 void initcoolingtime() {
	
	}
	
	/**
	 * Searches teamL, pteamL, teamR and then pteamR using Vector.indexOf with a probe that carries
	 * only the id, so matching depends on BattlePets.equals; null when no vector holds it.
	 */
	public BattlePets getPet(byte id) {
		BattlePets m = new BattlePets();
		m.id = id;
		int index=teamL.indexOf(m);
		if(index!=-1){
			m=(BattlePets)teamL.elementAt(index);
		}else{
			index=pteamL.indexOf(m);
			if(index!=-1){
				m=(BattlePets)pteamL.elementAt(index);
			}else{
				index=teamR.indexOf(m);
				if(index!=-1){
					m=(BattlePets)teamR.elementAt(index);
				}else{
					index=pteamR.indexOf(m);
					if(index!=-1){
						m=(BattlePets)pteamR.elementAt(index);
					}else{
						m=null;
					}
				}
			}
		}
		return m;
	}

	void testEndPk() {
		if (fireOver)
			MyCanvas.m_GameFlag = 3;
	}

	 /**
	  * Paints left pets, left fighters, right pets and then right fighters. A true result from
	  * paint means the object left its vector, so i steps back to avoid skipping one. The end flag
	  * is raised only once no fighter has animations left.
	  */
	 void drawFireAction(Graphics g, int drawType) {
		boolean flag=true;
		for (int i = 0; i < pteamL.size(); i++) {
			BattlePets mPet = (BattlePets)pteamL.elementAt(i);
			if(mPet.paint(g,cx,cy,drawType)){
				i--;
			}else if(mPet.skillVector.size() != 0) {
				flag=false;
			}

		}
		
		for (int i = 0; i < teamL.size(); i++) {
			BattlePets mPet = (BattlePets)teamL.elementAt(i);
			if(mPet.paint(g,cx,cy,drawType)){
				i--;
			}else if(mPet.skillVector.size() != 0) {
				flag=false;
			}

		}
		
		for (int i = 0; i < pteamR.size(); i++) {
			BattlePets mPet = (BattlePets)pteamR.elementAt(i);
			if(mPet.paint(g,cx,cy,drawType)){
				i--;
			}else if(mPet.skillVector.size() != 0) {
				flag=false;
			}

		}
		
		for (int i = 0; i < teamR.size(); i++) {
			BattlePets mPet = (BattlePets)teamR.elementAt(i);
			if(mPet.paint(g,cx,cy,drawType)){
				i--;
			}else if(mPet.skillVector.size() != 0) {
				flag = false;
			}
		}
		if(flag)
			testEndPk();
	}
	
	/**
	 * Shades a 19*mp square from y+cooling downward; cooling 0 shades it all, and 18*mp leaves a
	 * strip 1*mp high.
	 */
	void drawcooling(Graphics g, int x, int y, int cooling) {
		ImageUtil.Game_Render_SemiTransparent(g,x, y + cooling,19*Methods.mp,19*Methods.mp - cooling,0x90555555);
	}
	
	 /**
	  * Draws frame a (0..2) of the selection strip, with frames 27*mp wide, placed around the
	  * given position.
	  */
	 public static void drawSelectRect(Graphics g, int[] position,int a) {
		 ImageUtil.DrawImage(g, GameFunction.select, position[0]-13*Methods.mp, position[1]-10*Methods.mp, a*Methods.mp*27, 0, 27*Methods.mp, 19*Methods.mp,null);	

    }
	 
	 /**
	  * Buffers a local prediction of the player's attack; when a second one arrives, the older one
	  * is replayed through initAttack with the current hp, mp and states of caster and target.
	  * Setting getFireData drops any that are waiting. The fourth byte, always 2 here, is the
	  * number of fighters.
	  */
	 void dofire(byte id, byte index, byte skill, int type) {
			if (getFireData) {
				tactionVector.removeAllElements();
				getFireData = false;
			}
			tactionVector.addElement(new byte[] { id, index, skill,
					(byte) type});
			if (tactionVector.size() > 1) {
				byte[] data = (byte[]) tactionVector.elementAt(0);
				tactionVector.removeElementAt(0);

				byte myid = data[0];
				byte dof = data[1];
				byte sn = data[2];
				byte length = data[3];
				byte[] ptar = new byte[length];
				ptar[0]=myid;
				ptar[1]=dof;
				int[] hp = new int[length];
				int[] mp = new int[length];
				int[] states = new int[length];
				byte[] types = new byte[length];
				for (int i = 0; i < length; i++) {
					BattlePets mypet = getPet(ptar[i]);
					if (mypet != null) {
						hp[i] = mypet.hp;
						mp[i] = mypet.mp;
						states[i] = mypet.petState;
					}
				}
				initAttack(ptar, sn, (byte) 0, states, hp, mp, types);

			}
		}
	 
	 /**
	  * Slot 1 is the HP potion, 2 the MP potion, and 3 and 4 the pet items of kinds 42 and 43; all
	  * are refused while their timer runs. For slots 1 and 2 the pack item with the lowest level
	  * requirement, taken from the low 16 bits of property[0], that is not above the player's
	  * level is sent with command 78; for example, requirements 10, 30 and 5 at level 20 pick 5.
	  */
	 void addHPMP(byte i) {
		boolean hpflag = (hpcooling <= hpct);
		boolean mpflag = (mpcooling <= mpct);
		boolean pawflag = (hpcooling <= pethpct);
		boolean pamgflag = (mpcooling <= petmpct);

		if ((i == 1&&!hpflag)||(i == 2&&!mpflag)||(i == 3&&!pawflag)||(i == 4&&!pamgflag)) {
			GameFunction.autoSetMessageVector("\u836f\u7269\u6b63\u5728\u51b7\u5374\u4e2d\uff01", 0x00ffff00);
			return;
		}
		Item item = null;
		for (int j = 0; j < Item.packV.size(); j++) {
			Pack t = (Pack) Item.packV.elementAt(j);
				if (i == 1 && t.item.kind == 2) {
					if ((t.item.property[0] & 0xffff) <= Role.myself.prop.level) {
						if (item == null
								|| (t.item.property[0] & 0xffff) < (item.property[0] & 0xffff)) {
							item = t.item;
						}
					}
				} else if (i == 2 && t.item.kind == 3) {
					if ((t.item.property[0] & 0xffff) <= Role.myself.prop.level) {
						if (item == null
								|| (t.item.property[0] & 0xffff) < (item.property[0] & 0xffff)) {
							item = t.item;
						}
					}
				} else if (i == 3 && t.item.kind == 42) {
					// Pet items use the first matching pack entry directly and restart the pet
					// timer.
					GameFunction.use(t.item);
					pethpct = 0;
					return;
				} else if (i == 4 && t.item.kind == 43) {
					GameFunction.use(t.item);
					petmpct =0;
					return;
				}
			}
			// Slots 3 and 4 with no matching item end up in the else branch and show the message
			// because item is still null.
			if (i == 1) {
				if (item != null) {
					Methods.httpConnector.queueRequest(item,
							78);
					hpct = 0;
				}else{
					GameFunction.autoSetMessageVector("\u8bf7\u786e\u4fdd\u5305\u88f9\u5185\u6709\u8db3\u591f\u7684\u836f\u54c1\uff01",
							0x00ffff00);
				}
			} else {
				if (item != null) {
					Methods.httpConnector.queueRequest(item,
							78);
					mpct = 0;
				}else{
					GameFunction.autoSetMessageVector("\u8bf7\u786e\u4fdd\u5305\u88f9\u5185\u6709\u8db3\u591f\u7684\u836f\u54c1\uff01",
							0x00ffff00);
				}
			}

	 }

}
