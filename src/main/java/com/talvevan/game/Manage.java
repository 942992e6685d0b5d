/*
 * Implements both directions of a numbered client protocol. Code sets a command's payload in the
 * object field, and request or queueRequest hands a fresh Manage to Methods.httpConnector.
 * doRequest then writes that payload in the command's field layout, and doResponse parses the
 * reply under the same number. The reply updates shared static state: nearby players, battle pets,
 * bags, tasks, NPC menus, map, chat and profile. Some replies also switch screens. returnWait lets
 * the connector raise or clear a wait indicator, or block and release threads on the
 * HttpConnector1.section monitor. A few reply handlers (1, 29, 58, 197) read the payload again, so
 * it must stay on the same instance through the round trip.
 */
package com.talvevan.game;

import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Friend;
import com.talvevan.game.model.Honor;
import com.talvevan.game.model.Hortation;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Message;
import com.talvevan.game.model.Mineral;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.model.Task;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.net.WaitProcess;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameMonster;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.screen.ChooseLineScreen;
import com.talvevan.game.ui.screen.ConvenienceStoreScreen;
import com.talvevan.game.ui.screen.ExitScreen;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.ui.screen.MallScreen;
import com.talvevan.game.ui.screen.OffLineExpScreen;
import com.talvevan.game.ui.screen.PersonalShopScreen;
import com.talvevan.game.ui.screen.RoleListScreen;
import com.talvevan.game.ui.screen.SelfBagScreen;
import com.talvevan.game.ui.screen.SelfGoodsScreen;
import com.talvevan.game.ui.screen.SmithScreen;
import com.talvevan.game.ui.screen.TaskInfoScreen;
import com.talvevan.game.ui.screen.TeamListScreen;
import com.talvevan.game.ui.screen.VieInfoScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * One instance carries one command, because the payload lives in the instance field object; the
 * connector calls returnWait, doRequest and doResponse on the instance it was given.
 */
public class Manage implements WaitProcess{
    /**
     * Used by the reply to command 58 to match NPC type codes whatever their sign. For
     * Integer.MIN_VALUE the negation overflows and the value comes back unchanged and negative.
     */
    private int abs(int a)
	{
	    if(a<0){
	        return -a;
	    }
	    
	    return a;
	}
	/**
	 * Spawn tile coordinates read from the reply to command 87; they are copied into
	 * GameRole.myselfus.x and y in that same handler.
	 */
	static byte tx;
	static byte ty;
	/**
	 * Set by server notice -9 just before it sends command 2. While it is true, the reply to
	 * command 2 only closes the connector and skips showing ExitScreen; nothing in this class
	 * clears it again.
	 */
	static boolean autoExit = false;
	
	static byte tcount = 0;
	/**
	 * Raised by the reply to command 0 once GameWorld.tempNearUser has been refilled with the
	 * latest nearby players; this class never lowers it.
	 */
	public static boolean flashNearPlay = false;
	/**
	 * Payload of the pending command, whose runtime type must match what the command's case casts
	 * to: String[] for 1, byte[] for 5, Integer for 10, int[] for 12, Short for 64, Byte for 84. A
	 * wrong type throws ClassCastException inside doRequest. A null payload on an unboxing case
	 * throws NullPointerException.
	 */
	Object object;
	/**
	 * Commands 0 and 6 use a blocking handshake. With value true the calling thread waits on
	 * HttpConnector1.section for up to ten seconds; with value false one waiting thread is woken.
	 * A second group of commands only toggles Methods.waitStart and resets GameFunction.menuTime
	 * when the wait starts. Any command outside both groups is ignored here.
	 */
	public void returnWait(int CONTEXT, boolean value) {
		switch (CONTEXT) {
		case 0:
		case 6:
			// wait and notify are only legal while holding the monitor of the same object, so both
			// branches run inside this block; otherwise Java throws IllegalMonitorStateException.
			synchronized (HttpConnector1.section) {
				if(value){
					try {
                        // Returns after a notify from the false branch or after 10000 ms,
                        // whichever comes first; an interrupt is swallowed, so the caller carries
                        // on as if the wait had ended normally.
                        HttpConnector1.section.wait(10000);
                    } catch (InterruptedException e) {
                    }
				}else{
					// notify wakes only one thread, so if several threads block on section, each
					// false call releases just one of them.
					HttpConnector1.section.notify();
				}
			}
			return;
		case 1:
		case 2:
		case 3:
		case 27:
		case 32:
		case 35:
		case 38:
		case 39:
		case 42:
		case 54:
		case 57:
		case 58:
		case 59:
		case 60:
		case 64:
		case 65:
		case 71:
		case 78:
		case 80:
		case 82:
		case 84:
		case 85:
		case 87:
		case 89:
		case 90:
		case 91:
		case 92:
		case 95:
		case 96:
		case 99:
		case 102:
		case 105:
		case 107:
		case 109:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 117:
		case 122:
		case 123:
		case 124:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 131:
		case 132:
		case 133:
		case 135:
		case 136:
		case 150:
		case 190:
		case 196:
		case 197:
		case 198:
		case 199:
		case 201:
		case 203:
			// Starting a wait zeroes GameFunction.menuTime as well as raising the flag; ending it
			// only lowers the flag, so menuTime keeps counting from that reset.
			if (value) {
				GameFunction.menuTime = 0;
				Methods.waitStart = true;
			} else {
				Methods.waitStart = false;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Writes the request body for a command to dos; the field order and the width of each value
	 * (byte, short, int, long, string) form the wire layout. Commands with no case, such as 6,
	 * send an empty body. Every cast reads the object field, so the payload must be set before the
	 * connector calls this.
	 */
	public void doRequest(int CONTEXT, DataOutputStream dos) throws Exception {
		switch (CONTEXT) {
		case 0: // 地图初始化
			// Pixel coordinates are divided down to tile indices. For example, i = 240 with
			// Map.division_I = 24 sends 10. writeByte keeps only the low eight bits, so an index
			// above 255 wraps.
			dos.writeByte(GameRole.myselfus.i / Map.division_I);
			dos.writeByte(GameRole.myselfus.j / Map.division_J);
            // Direction is reduced to one flag: 1 when facing direction 1, otherwise 0.
            if(GameRole.myselfus.direct == 1)
				dos.writeByte(1);
			else
				dos.writeByte(0);

			// Command 0 needs no payload, so any leftover object is dropped once the body is
			// written.
			object = null;
			break;
		case 1: // 登陆
		    // Login body: two strings from the String[] payload, the stored user id, then the
		    // client version string built as "1." followed by Methods.Vn. The reply to command 1
		    // reads this same payload again.
		    String[] data = (String[]) object;
            Methods.writeString(dos, data[0]);
			Methods.writeString(dos,  data[1]);
			dos.writeInt(Role.myself.userid);
			Methods.writeString(dos, "1."+Methods.Vn);
			break;
		
		case 5:
			// Movement sends exactly three bytes, so the byte[] payload must hold at least three
			// entries.
			byte[] walk = (byte[]) object;
			dos.writeByte(walk[0]);
			dos.writeByte(walk[1]);
			dos.writeByte(walk[2]);
			break;
		case 10:
		case 14:
		case 16:
		case 21:
		case 24:
		case 30:
		case 65:
		case 85:
            // These commands all send one int from an Integer payload; unboxing a null payload
            // throws NullPointerException.
            dos.writeInt((Integer)object);
		    break;
		case 12:
		case 18:
		case 25:
		case 31:
		case 36:
		case 40:
		case 74:
		case 75:
		case 93:
		case 108:
		case 201:
		    // An int id followed by a second value narrowed to a byte. For example, {5000, 300}
		    // sends 5000 and then 44, since only the low eight bits of 300 survive.
		    int[] inf = (int[]) object;
		    dos.writeInt(inf[0]);
		    dos.writeByte((byte)inf[1]);
			break;
		case 15:
		    Object[] tt = (Object[]) object;
			// Payload is Object[]{Integer, String}: the int is written first, then the string.
			int a = (Integer)tt[0];
			dos.writeInt(a);
			Methods.writeString(dos,  (String)tt[1]);
			break;
		case 22:
		    // At most 127 ids go out, so the count fits a signed byte. The whole flashId table is
		    // then cleared, so ids past the first 127 are removed without being sent. The reply to
		    // command 22 fills Role.propCache for the ids that were sent.
		    byte count = (byte) Math.min(Role.flashId.size, 127);
		    dos.writeByte(count);
			// Each element of the table is a row whose first column holds the Integer id added by
			// the reply handlers for commands 0 and 11.
			Object[][] objects = Role.flashId.elements();
            for(int i=0;i<count;i++){
                dos.writeInt((Integer)objects[i][0]);
            }
            Role.flashId.clear();
			break;
		case 23:
		    // Map request: a short and a byte from the payload, then both 64-bit halves of the
		    // current map structure id, so the two Map fields must already describe the map the
		    // client holds.
		    int[] pos_1 = (int[]) object;
			dos.writeShort(pos_1[0]);
			dos.writeByte(pos_1[1]);
			dos.writeLong(Map.mapStructId);
			dos.writeLong(Map.mapStructIdh);
			break;
		case 29:
			// Only element 1 of the Object[] payload is sent; the reply to command 29 reads that
			// same element back as the new guild name.
			Methods.writeString(dos, (String) ((Object[]) object)[1]);
			break;
		case 33:
			dos.writeByte(((int[]) object)[0]);
			break;
		case 38:
			// Guild search: the search name, the current guildIndex (which the reply to command 38
			// updates), then the constant 20.
			Methods.writeString(dos, GameFunction.findName);
		    dos.writeInt(GameFunction.guildIndex);
			dos.writeInt(20);
			break;
		case 39:
			dos.writeInt(((int[]) object)[0]);
			break;
		case 41:
			dos.writeShort((Integer)object);
			break;
		case 47:
			// Payload layout is {n, id1, a1, b1, id2, a2, b2, …}, so it needs 1 + 3n entries. For
			// n = 2, the loop reads indices 1 to 6. A leading -1 int precedes the count byte.
			int[] items = (int[]) object;
			int itemCount = items[0];
			dos.writeInt(-1);
			dos.writeByte(itemCount);
			// each entry is an id followed by two byte values
			for(int k=0;k<itemCount;k++){
				dos.writeInt(items[k*3+1]);
				dos.writeByte((byte) items[k*3+2]);
				dos.writeByte((byte) items[k*3+3]);
			}
			// Lowering notFlash means the next reply to command 79 overwrites hp and mp outright
			// instead of only letting them rise.
			GameFunction.notFlash = false;
			break;
		case 52:
		    dos.writeShort(((int[])object)[0]);
			break;
		case 54:
			dos.writeShort((Integer)object);
			break;
		case 57: // 物品合成
			// Only the recipe's id goes out, as a short; the reply to command 57 adds the returned
			// recipe to Role.myComposeItem.
			ComposeItem com = (ComposeItem) object;
			dos.writeShort(com.id);
			break;
		case 58:
		case 99:
			// The Integer is narrowed to one byte. For command 58 the reply handler later reads
			// the same Integer as the chosen job number.
			dos.writeByte((byte) ((Integer) object).intValue());
			break;
		case 59:
		    int[] m = (int[]) object;
			dos.writeShort(m[0]);
			dos.writeByte(m[1]);
			break;
		case 60:
		    // Payload is short[]{npcId, second id}, followed by the two map structure halves, like
		    // command 23.
		    short[] npc = (short[]) object;
		    short aid   = npc[1];
			dos.writeShort(npc[0]);
			dos.writeShort(aid);
			dos.writeLong(Map.mapStructId);
			dos.writeLong(Map.mapStructIdh);
			break;
		case 64:
		case 71:
		    // Requires a boxed Short; an Integer payload would fail the cast.
		    dos.writeShort(((Short)object).shortValue());
			break;
		case 66:
			// Sends the local follow flag; the reply to command 66 replaces it with whatever the
			// server returns.
			dos.writeBoolean(GameRole.myselfus.isFollow);
			break;
        case 67:
			int[] tmp = (int[]) object;
			// A first element of 100 redirects to the second. For example, {100, 7} sends 7, while
			// {3, 7} sends 3.
			if(tmp[0]==100){
				 dos.writeByte(tmp[1]);
			}else{
				dos.writeByte(tmp[0]);
			}
			break;
		case 82:
		    dos.writeInt((Integer)object);
            // Same map structure suffix as commands 23, 60 and 199, after an int from an Integer
            // payload.
            dos.writeLong(Map.mapStructId);
			dos.writeLong(Map.mapStructIdh);
			break;
		case 84:
		case 88:
		case 109:
		case 125:
		case 133:
			// These commands need a boxed Byte payload.
			dos.writeByte(((Byte)object).byteValue());
			break;
		case 87:
		    Object[] o = (Object[]) object;
			// Character creation style body: element 1 of the Object[] payload as a string, then
			// the stored sex and avatar image bytes. The reply to command 87 sets the user id and
			// the whole profile.
			Methods.writeString(dos, (String)o[1]);
            dos.writeByte(Role.sex);
            dos.writeByte(Role.myself.image);
            break;
		case 90:
		case 150:
		    // These commands send only an empty string and ignore the payload.
		    Methods.writeString(dos, "");
			break;
		case 92:
		case 192:
		    dos.writeByte(((Byte)object).byteValue());
			break;
		case 94:
		    // A count byte, then two ints per pair. For example, {{1,2},{3,4}} writes 2, 1, 2, 3,
		    // 4. The count is written with writeByte, so only its low eight bits are sent.
		    int[][] pairs = (int[][]) object;
			int length = pairs.length;
			dos.writeByte(length);
            for(int j=0;j<length;j++){
            	dos.writeInt(pairs[j][0]);
            	dos.writeInt(pairs[j][1]);
            }
            break; 
		case 95:
		    dos.writeInt((Integer)object);
			break;
		case 96:
		    // Four values in the order int, int, byte, int; the third entry is narrowed to a byte.
		    int[] decompose = (int[]) object;
			dos.writeInt(decompose[0]);
			dos.writeInt(decompose[1]);
			dos.writeByte((byte) decompose[2]);
			dos.writeInt(decompose[3]);
			break;
		case 102:
		    int[] p1 = (int[]) object;
			dos.writeByte(p1[0]);
			dos.writeInt(p1[1]);
			break;
	    case 107:
	    	// Command 107 ignores the payload and always sends -1.
	    	dos.writeInt(-1);
			break;
        case 112:
        case 120:
			// An int followed by a byte, written with writeByte, which keeps the low eight bits of
			// the second entry.
			int[] inf6 = (int[]) object;
			dos.writeInt(inf6[0]);
			dos.writeByte(inf6[1]);
			break;
		case 113:
		    // A byte followed by two ints; command 117 below uses the same layout.
		    int[] tmp_4 = (int[]) object;
			dos.writeByte(tmp_4[0]);
			dos.writeInt(tmp_4[1]);
			dos.writeInt(tmp_4[2]);
			break;
		case 115:
		case 122:
		case 190:
		    dos.writeInt((Integer)object);
	 		break;
		case 117:
		    int[] tmp_5 = (int[]) object;
			dos.writeByte(tmp_5[0]);
			dos.writeInt(tmp_5[1]);
			dos.writeInt(tmp_5[2]);
			break;
		case 118:
			// Two ints, then the third entry narrowed to a byte.
			int[] inf7 = (int[]) object;
			dos.writeInt(inf7[0]);
			dos.writeInt(inf7[1]);			
			dos.writeByte((byte) inf7[2]);
			break;
     	case 123:
		    // Object[] of five entries read in a fixed order: Integer, three Strings, Integer;
		    // each is cast, so a reordered payload throws ClassCastException.
		    Object[] t = (Object[]) object;
			int af = (Integer)t[0];
			String b = (String) t[1];
			String c = (String) t[2];
			String d1 = (String) t[3];
			int e =  (Integer)t[4];
			dos.writeInt(af);
			Methods.writeString(dos, b);
			Methods.writeString(dos, c);
			Methods.writeString(dos, d1);
			dos.writeInt(e);
			break;
        case 124:
            dos.writeInt(((int[])object)[0]);
            dos.writeByte(((int[])object)[1]);
            break;
        case 126:
        case 193:
        	// A short and a byte from an int[] payload.
        	int[] tmp_22 = (int[]) object;
			dos.writeShort(tmp_22[0]);
			dos.writeByte(tmp_22[1]);
			break;
		case 130:
			// One byte then five ints, so the int[] payload needs at least six entries.
			int[] reward = (int[]) object;
			dos.writeByte(reward[0]);
			dos.writeInt(reward[1]);
			dos.writeInt(reward[2]);
			dos.writeInt(reward[3]);
			dos.writeInt(reward[4]);
			dos.writeInt(reward[5]);
			break;
		case 131:
		    // Page request using the current GameFunction.guildIndex and the constant 10; the
		    // reply to command 131 stores the new startIndex and nextIndex.
		    dos.writeInt(GameFunction.guildIndex);
			dos.writeInt(10);
			break;
		case 132:
		    // Sends a Message payload: its id narrowed to a byte, then title and body strings.
		    Message a2 = (Message)object;
			dos.writeByte(a2.id);
			Methods.writeString(dos, a2.title);
			Methods.writeString(dos, a2.message);
			break;
		case 135:
			// A short, an int and a byte, in payload order.
			int[] inf2 = (int[]) object;
			dos.writeShort(inf2[0]);
			dos.writeInt(inf2[1]);
			dos.writeByte(inf2[2]);
			break;
		case 136:
			// Object[]{String, Byte}.
			Object[] o2 = (Object[]) object;
			Methods.writeString(dos, (String)o2[0]);
			dos.writeByte(((Byte)o2[1]).byteValue());
			break;
        case 191:
		case 198:
		    int[] pp1 = (int[]) object;
            dos.writeInt(pp1[0]);
			dos.writeByte(pp1[1]);
			break;
		case 195:
			// Needs eleven entries: slots[0], then pairs at indices (1,2), (3,4) and so on up to
			// (9,10) when k = 4.
			int[] slots = (int[]) object;
			dos.writeByte(slots[0]);
			// five pairs of a byte and an int follow the first value
			for(int k=0;k<5;k++){
				dos.writeByte(slots[k*2+1]);
				dos.writeInt(slots[k*2+2]);
			}
			break;
		case 197:
			// The reply to command 197 reads element 1 of this same array to know which skill to
			// remove from Skill.petSkillList.
			int[] petSkill = (int[]) object;
			dos.writeInt(petSkill[0]);
			dos.writeByte((byte) petSkill[1]);
			break;
		case 199:
		    dos.writeInt((Integer)object);
            // Same shape as command 82: one int, then the two map structure halves.
            dos.writeLong(Map.mapStructId);
			dos.writeLong(Map.mapStructIdh);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the reply for a command and applies it to shared static state. Values outside the
	 * normal range are server notices. Most handlers catch their own exceptions and print the
	 * stack trace, so a truncated or malformed reply keeps whatever fields were applied before the
	 * failure.
	 */
	public void doResponse(int CONTEXT, DataInputStream dis) throws Exception {
		// code = CONTEXT - 256. So 226 to 255 map to -30 to -1, and 256 or more map to a
		// non-negative code that is refused below. For example, CONTEXT 245 gives code -11.
		if(CONTEXT>=226){
			// server notices arrive as 256 plus a negative code
			String url;
			try {
				final int code = CONTEXT-256;
				switch(code){
				case -1: {
				    // A null string is dropped; anything else is queued as a message with kind -1.
				    final String message_ = Methods.readString(dis);
				    if(message_!=null)
				    	Methods.messageVectorADD(-1, 1,message_, -1);
				    return;
				}
				case -10:
				    // The text is read to consume it and then ignored. The flag changes only while
				    // a battle field exists, it is not yet over, and the game state is 5, which
				    // the reply to command 4 sets.
				    Methods.readString(dis);
					if(MyCanvas.bf!=null&&!MyCanvas.bf.fireOver&&MyCanvas.m_GameStates==5){
						MyCanvas.m_GameFlag = 3;
					}
					return;
				case -11: {
				    final String message_2 = Methods.readString(dis);
				    // Both connector objects are closed, each only if present, before the message
				    // is queued under kind -11.
				    if(Methods.httpCon!=null)
				    	Methods.httpCon.close();
				    if(Methods.httpConnector!=null)
				    	Methods.httpConnector.close();
				    Methods.messageVectorADD(-11, 1,message_2, -1);
					return;
				}
				case -12: {
				    final String message_3 = Methods.readString(dis); 
				    // Only non-empty text is shown.
				    if(message_3.length()>0)
				    	Methods.messageVectorADD(-1, 1,message_3, -1);
				    return;
				}
				case -3:
				    // This exception is caught by the catch a few lines below, which prints it and
				    // returns, so the caller never receives it.
				    throw new Exception("\u7f51\u7edc\u5f02\u5e38\uff01");
				case -9: {
				    final String message_ = Methods.readString(dis);
				    // The message gets padding and a trailing label appended. autoExit is set
				    // first so that the reply to the command 2 sent here closes the connector
				    // without opening ExitScreen.
				    Methods.messageVectorADD(-9, 1,message_+"\r\n                   \u8fd4\u56de", -1);
				    autoExit = true;
	                request(null, 2);
					return;
				}
				case -13: {
				    final String message_4 = Methods.readString(dis);
				    if(message_4!=null&&message_4.length()>0)
				    	Methods.attionVectorADD(-13, 1,message_4+" 是否继续游戏?",1,(byte)1);
				    return;
				}
				case -14: {
				    final String message_5 = Methods.readString(dis);
				    if(message_5!=null&&message_5.length()>0)
				    	Methods.attionVectorADD(-14, 1,message_5,1,(byte)2);
				    return;
				}
				case -15:
					return;
				case -16:
				    // Reads the target and breaks out of the switch so the platformRequest below
				    // opens it.
				    url = Methods.readString(dis);
				    break;
				case -17: {
				    final String mapUrl = Methods.readString(dis);
				    // Unlike -11, this closes Methods.httpConnector without a null check, then
				    // queues the text under kind -17.
				    Methods.httpConnector.close();
				    Methods.messageVectorADD(-17, 1,mapUrl, -1);
				    return;
				}
				default:
				    // Non-negative codes come from CONTEXT 256 and above and are refused by
				    // throwing. Unlisted negative codes show their text with the same padded
				    // suffix used by -9.
				    if(code>=0)
				    	throw new Exception("\u672c\u5730\u5f02\u5e38\uff01");
			    	final String message_ba = Methods.readString(dis);
			    	if(message_ba!=null){
			    		Methods.messageVectorADD(-1, 1,message_ba+"\r\n                   \u8fd4\u56de", -1);
			    	}
			    	return;
				}
			} catch (final Exception e) {
				// Every exception from the notice branch, including the deliberate ones above,
				// stops here; the method returns without touching game state further.
				e.printStackTrace();
				return;
			}
		    try{
		    	// The URL is handed to the midlet's platformRequest, and any failure is ignored.
		    	GameMidlet.getInstance().platformRequest(url);
		    }catch(final Exception e){
		    	
		    }
		    return;
		}
		switch (CONTEXT) {
		case 150:
			try{
				// Server list reply. Each entry reads as many strings as GameFunction.Urls
				// currently holds. For example, a length of 3 and 2 entries reads 6 strings. An
				// entry whose first string equals Urls[0] replaces Urls. If none matches, Urls[0]
				// is set to an empty string.
				int number = dis.read();
				// The list is rebuilt from scratch, so servers missing from this reply disappear
				// from it.
				GameFunction.serverList.removeAllElements();
				boolean flag = false;
				for(int i_=0;i_<number;i_++){
					int len = GameFunction.Urls.length;
					String[] temp = new String[len];
					for(int pos_2=0;pos_2<len;pos_2++){
						temp[pos_2] = Methods.readString(dis);
					}
					
					if(GameFunction.Urls[0]!=null&&GameFunction.Urls[0].equals(temp[0])){
						GameFunction.Urls = temp;
						flag = true;
					}
					
					GameFunction.serverList.addElement(temp);
				}
				if(!flag){
					GameFunction.Urls[0] = "";
				}
			}catch(Exception e_){
				e_.printStackTrace();
			}
			break;
		case 0:
			try {
				// Nearby player reply. Built roles are collected in v_ and only copied into
				// GameWorld.tempNearUser after the whole list is read, so a failure midway leaves
				// the previous list untouched.
				Vector v_ = new Vector();
				try {
					// The team leader reference is reset, then the local role is chosen if it
					// leads; a leader found in the list below replaces it.
					GameRole.leaderUs = null; if (GameRole.myselfus.isTeamLeader)
						GameRole.leaderUs = GameRole.myselfus;
				} catch (Exception ex) {
				}
				// read returns 0 to 255, or -1 at end of stream, in which case the loop runs zero
				// times.
				final int number = dis.read();
				
				for (int pos = 0; pos < number; pos++) {
					// Each record is 14 bytes: tile x and y bytes, a flag short, a pet icon short,
					// the user id and a status int.
					final byte w = dis.readByte();
					final byte h = dis.readByte();
					final short di = dis.readShort();
					final short motion = dis.readShort();
					final int getId = dis.readInt();
					int status = dis.readInt();
					
					// All of the record's fields are already consumed, so skipping a record with a
					// negative tile keeps the stream aligned.
					if (w < 0 || h < 0) {
						continue;
					}
					
					// the low flag bit selects the facing
					byte dir = (byte) (di & 1);
                    try{
					
                    // Bit 0 clear gives direction 3; bit 0 set keeps 1. For example, flags 13
                    // (1+4+8) face direction 1 and mark the role as in a team and in our team.
                    if(dir==0)
                    	dir = 3;
						// A name of "?" means no profile is cached for this id yet. The id is
						// queued in flashId for command 22, and the record is skipped until the
						// names arrive.
						if(Role.getUserInfomation(getId).username.equals("?")){
						    Role.flashId.add(new Integer(getId),null);
						    continue;
						}
						GameRole role = GameRole.getNearUserStep(getId);
						if (role == null) {

							// A role seen for the first time has i and j zeroed, then is placed
							// directly on the tile, and is added to NearUserCache so later replies
							// reuse it.
							role = new GameRole();
							role.id = getId;
							role.setPath((short) (w * Map.division_I),(short) (h * Map.division_J), dir);
							role.j = 0;
							role.i = 0;
							role.setPosition((short) (w * Map.division_I),(short) (h * Map.division_J), dir);
							GameRole.NearUserCache.add(new Integer(getId), role);
						}else{
							// A role already on screen keeps its current spot and gets a path to
							// the new tile, so it walks there. A cached role that is not visible
							// is snapped straight to the tile instead.
							int aa = GameWorld.nearUser.indexOf(role);
							if (aa != -1) {
								role = ((GameRole) GameWorld.nearUser.elementAt(aa));
								role.setPosition(role.i, role.j,role.direct);
								role.setPath((short) (w * Map.division_I),(short) (h * Map.division_J), dir);
							} else {
							    role.setPath((short) (w * Map.division_I),(short) (h * Map.division_J), dir);
							    role.j = 0;
							    role.i = 0;
							    role.setPosition((short) (w * Map.division_I),(short) (h * Map.division_J), dir);
							}
						}
						
						v_.addElement(role);
						// Bits 1 to 7 of the flag short each map to one boolean. For example, 16
						// marks the leader and 32 marks a following role.
						role.inBattlefield = (di & 2) == 2;
						role.inTeam        = (di & 4) == 4;
						role.isOurTeam     = (di & 8) == 8;
						role.isTeamLeader  = (di & 16) == 16;
						role.isFollow      = (di & 32) == 32;
						role.isFire        = (di & 64) == 64;
						role.isTag         = (di & 128) == 128;
						role.pet.icon      = motion;
						role.status        = status;
						// Bit 23 of the status int drives the title flag.
						role.isTitle       = (role.status>>23&1)==1;
						
						// A leader of our own team found in this list becomes GameRole.leaderUs,
						// replacing the choice made before the loop.
						if ((role.isOurTeam) && (role.isTeamLeader)) {
							GameRole.leaderUs = role;
						}
						// On a battlefield the tag bit is reused for side colour: tagged roles are
						// not red, and the tag itself is cleared.
						if (role.inBattlefield) {
							role.isRed = !role.isTag;
							role.isTag = false;
						}
					}catch(Exception e){
						
					}
				}
				// If any id needed a name, command 22 is queued with this instance; its request
				// body sends those ids and empties the table.
				if(Role.flashId.size>0){
				    Methods.httpConnector.queueRequest(this,22);
				}
				GameWorld.tempNearUser.removeAllElements();
				for(int k = 0;k<v_.size();k++){
					GameWorld.tempNearUser.addElement(v_.elementAt(k));
				}
				flashNearPlay = true;
				v_.removeAllElements();
			} catch (final Exception ex) {
				ex.printStackTrace();
				break;
			}
			break;
		case 1:
			try {
				// The first eight bytes of the login reply are copied into HttpConnector1.section,
				// the same object returnWait waits and notifies on.
				dis.readFully(HttpConnector1.section, 0, 8);
				
				final int number = dis.read();

				GameFunction.roleList.removeAllElements();
				String roleName = null;
				int roleId = -1;
				int icon = 0;
				String guild = "";
				int level = 0;
				
				for (int i = 0; i < number; i++) {
					roleId = dis.readInt();
					roleName = Methods.readString(dis);
					level  = dis.readByte();
					guild = Methods.readString(dis);
					icon = dis.readInt();

					// Each role row is {name, guild, int[]{id, level, icon}}.
					GameFunction.roleList.addElement(new Object[]{roleName,guild,new int[]{roleId,level,icon}});
				}
				// With no stored user id the role list screen always opens, even when empty;
				// otherwise it opens only when at least one role came back.
				if(Role.myself.userid==0){
					RoleListScreen roleList = new RoleListScreen();
        			GameMidlet.getInstance().setCurrentScreen(roleList);
        			String[] data = (String[]) object;
        			break;
				}
				if(number>0){
					RoleListScreen roleList = new RoleListScreen();
        			GameMidlet.getInstance().setCurrentScreen(roleList);
				}
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 2:
			try {
				// The connector is closed in both cases; only a normal exit, with autoExit unset,
				// clears the midlet, shows ExitScreen and resets the game state to 0.
				Methods.httpConnector.close();
				if(!autoExit){
					ExitScreen exitScreen = new ExitScreen();
					GameMidlet.getInstance().clearAll();
					GameMidlet.getInstance().setCurrentScreen(exitScreen);
					MyCanvas.m_GameStates = 0;
				}
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 4:
			try {
				// Battle start. The battle field is reset, then each pet record is read. A hp of 0
				// marks state 32. A non-positive max mp becomes 1 together with mp, so later mp
				// ratios never divide by zero. Icon -1 marks the local character, whose id, side,
				// image and agility are recorded.
				final int small_number = dis.read();
				MyCanvas.bf.initData();
				for (int m = 0; m < small_number; m++) {
					final BattlePets pet = new BattlePets();
					pet.p = dis.readByte();
					pet.id = dis.readByte();
					pet.name = Methods.readString(dis);
					pet.maxhp = dis.readInt();
					pet.hp = dis.readInt();
					if(pet.hp==0)
						pet.petState = 32;
					
					pet.maxmp = dis.readInt();
					pet.mp = dis.readInt();
					if(pet.maxmp<=0){pet.maxmp=1;pet.mp=1;}
					pet.icon = dis.readShort();
					pet.status = dis.readInt();
					if (pet.icon==-1) {
						BattleField.myId = (byte)pet.id;
						MyCanvas.bf.myP = pet.p;
						pet.icon = Role.myself.image;
						pet.agility = Role.myself.getProperty().agility;
					}
					
					pet.initData();
					// Positive ids go to teamL or teamR and the rest to pteamL or pteamR; side p
					// == 3 chooses the left list.
					if (pet.id > 0) { 
						if (pet.p == 3)
							MyCanvas.bf.teamL.addElement(pet);
						else
							MyCanvas.bf.teamR.addElement(pet);
					} else {
						if (pet.p == 3)
							MyCanvas.bf.pteamL.addElement(pet);
						else
							MyCanvas.bf.pteamR.addElement(pet);
					}
				}
				MyCanvas.bf.initStand();
				MyCanvas.bf.initPet();
				// Switches into the battle: state 5 is also what notice -10 checks before setting
				// its flag.
				ManageRun.cmd = 6;
				MyCanvas.m_GameStates = 5;
				MyCanvas.m_GameFlag = 1;
			} catch (final Exception ex) {
				ex.printStackTrace();
				break;
			}
			break;
		case 7:
			try {
				// Attack reply. getFireData is set first, then the acting slot, a count read as a
				// short and narrowed to a byte, and that many soldier ids.
				final BattleField f = MyCanvas.bf;
				f.getFireData = true;
	    		final byte soltid = dis.readByte();
	    		byte pos = (byte) dis.readShort();
	    		final byte[] soldierid =new byte[pos];
	    		for(int id=0;id<pos;id++){
	    			soldierid[id] = dis.readByte();
	    		}
	    		final byte oft  = dis.readByte();
				// The arrays hold the listed soldiers first and then oft extra entries. For
				// example, pos = 2 and oft = 1 fill slots 0 and 1 from the current pets' hp, mp
				// and state, and slot 2 from the stream. resetCount stays all zeros.
				byte[] ids   = new byte[soldierid.length+oft];
				int[] hp     = new int[soldierid.length+oft];
				int[] mp     = new int[soldierid.length+oft];
	    		int[] status = new int[soldierid.length+oft];
	    		byte []  resetCount = new byte[soldierid.length+oft];
	    		// known soldiers keep their current values
				for(int id=0;id<soldierid.length;id++){
					ids[id] = soldierid[id];
					BattlePets tt = f.getPet(ids[id]);
					if(tt!=null){
						hp[id] = tt.hp;
						mp[id] = tt.mp;
						status[id] = tt.petState;
					}
				}
				
	    		for(int i1=soldierid.length;i1<soldierid.length+oft;i1++){
	    		    ids[i1] = dis.readByte();
	    		    hp[i1] = dis.readInt();
	    			mp[i1] = dis.readInt();
    		    	status[i1]  = dis.readInt();
	    		}
	    		
	    		// A once-finished battle stays finished; otherwise a negative acting slot ends it.
	    		if(MyCanvas.bf!=null){
	    			f.initAttack(ids,soltid,pos,status,hp,mp,resetCount);
	    			if(!f.over)
						f.over = (soltid < 0);
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
				break;
			}
			break;
		case 8:
			try {
				// A pet joining mid-battle uses the same record layout as command 4. Its on-screen
				// position starts at -100, -100.
				final BattlePets pet = new BattlePets();
				pet.p = dis.readByte();
				pet.id = dis.readByte();
                pet.name = Methods.readString(dis);
				pet.maxhp = dis.readInt();
				pet.hp = dis.readInt();
				if(pet.hp==0)
					pet.petState = 32;
				pet.maxmp = dis.readInt();
				if(pet.maxmp<=0)pet.maxmp=1;
				pet.mp = dis.readInt();
				pet.icon = dis.readShort();
				pet.status = dis.readInt();
				pet.x = -100;
				pet.y = -100;					
				// Side -1 means the pet leaves: an attack entry with slot -50 is played for its id
				// and the method stops before adding anything.
				if(pet.p==-1){
					if(MyCanvas.bf!=null)
						MyCanvas.bf.initAttack(new byte[]{(byte) pet.id},(byte)-50, (byte)0,
						new int[1],new int[1],new int[1],new byte[1]);
					break;
				}
			
				pet.initData();
				if (pet.id > 0) {
					if (pet.p == 3)
						MyCanvas.bf.teamL.addElement(pet);
					else
						MyCanvas.bf.teamR.addElement(pet);
				} else {
					if (pet.p == 3)
						MyCanvas.bf.pteamL.addElement(pet);
					else
						MyCanvas.bf.pteamR.addElement(pet);
				}
				MyCanvas.bf.initStand();
			} catch (final Exception ex) {
				ex.printStackTrace();
				break;
			}
			break;
		case 9:
			try {
				// Single-entry update: slot id, hp and reset count are read, while mp and status
				// stay 0, and the entry is played with slot -100.
				final byte[] soltid = new byte[1];
	    		final int[] hp = new int[1];
				final int[] mp = new int[1];
	    		final int[] status = new int[1];
	    		final byte []  resetCount = new byte[1];
	    		
	    		soltid[0] = dis.readByte();
	    		hp[0] = dis.readInt();
				resetCount[0] = dis.readByte();
				
	    		if(MyCanvas.bf!=null)
	    			MyCanvas.bf.initAttack(soltid,(byte)-100,
							(byte)0,status,hp,mp,resetCount);
				break;
			} catch (final Exception ex) {
				ex.printStackTrace();
				break;
			}
		case 11:
			try {
				// Team list. The local role's team flags are cleared first and set again only if
				// its own id appears; being first in the list makes it leader.
				final int counttmp = dis.read(); // 人数
				GameFunction.teamMember.removeAllElements();

				GameRole.myselfus.isTeamLeader = false;
				GameRole.myselfus.inTeam       = false;
				for (int s = 0; s < counttmp; s++){
				    final int userid = dis.readInt();// userid
					Role  role = null;
					if (userid == Role.myself.userid) {// 是自己
					    if (s == 0) {// 是否是队长
					        GameRole.myselfus.isTeamLeader = true;
					    } else {
					        GameRole.myselfus.isTeamLeader = false;
					    }
                        GameRole.myselfus.inTeam = true;
						role = Role.myself;
					} else {
					    // Unknown members are queued in flashId for a name lookup, and a
					    // placeholder profile from getUserInfomation is used meanwhile.
					    role = Role.getUserInfo(userid);
						if (role == null) {
						    Role.flashId.add(new Integer(userid),null);
							role = Role.getUserInfomation(userid);
						}
					}
					// indexOf keeps a member from being listed twice when the reply repeats an id.
					if(GameFunction.teamMember.indexOf(role)==-1){
						GameFunction.teamMember.addElement(role);// 添加到数据集
					}
				}
				// The team level byte follows the member list; the team screen is refreshed only
				// if it is the one showing.
				Role.teamLv = dis.readByte();
				if(GameMidlet.getInstance().currentScreen instanceof TeamListScreen){
					GameMidlet.getInstance().currentScreen.initBack();
				}
			} catch (final Exception ee) {
			    ee.printStackTrace();
				break;
			}
		 
			break;
		case 12:
			try {
				// Reads a sender id and text and queues them under this command with kind 2.
				final int user = dis.readInt();
				String msg = Methods.readString(dis);
				final int position  = msg.indexOf(" ");
				if(position>0){
                	msg.substring(0, position);
                }
				Methods.messageVectorADD(CONTEXT,user,msg,2);
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 13:
			try {
				// Leaving a team clears the local flags and member list, then refreshes whatever
				// screen is current.
				GameRole.myselfus.isTeamLeader = false;
				GameRole.myselfus.inTeam       = false;
				GameFunction.teamMember.removeAllElements();
				GameMidlet.getInstance().currentScreen.initBack();
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
	    case 15:
			try {
				// Chat line. The first three characters are compared with titles to find a channel
				// index. Index 13 becomes a notice. A matched tag with a colon has the sender name
				// taken from between the tag and the colon. Lines shorter than three characters
				// throw and are caught below.
				final int userid_s = dis.readInt();
				String message_  = Methods.readString(dis);
				String[] titles = {"\u3010\u5bc6\u3011", "\u3016\u5bc6\u3017", "\u3016\u7559\u3017",
						"\u3010\u7559\u3011", "\u3016\u9ed1\u3017", "\u3010\u533a\u3011", "\u3010\u4e16\u3011",
						"\u3010\u516c\u3011", "\u3010\u961f\u3011", "\u3010\u8336\u3011", "\u3010\u8d38\u3011",
						"\u3010\u7ba1\u3011", "\u3010\u6218\u3011", "\u3010\u544a\u3011", "\u3010\u5168\u3011"};
				String[] colors = {"BA55D3", "BA55D3", "6495ED", "6495ED", "363636", "CD8162", "C0FF3E", "CD69C9",
						"FFD700", "DEB887", "DEB887", "CD0000", "ffffff", "ffffff", "32CD32"};
				boolean flag = false;
				final String tmp_ = message_.substring(0,3);
				int index = 0;
				// the first three characters name the channel
				for(int i = 0; i<titles.length;i++){
					if(tmp_.equals(titles[i])){
						index = i;
						flag = true;
					}
					if(flag)
						break;
				}
				if(index==13){
					GameFunction.setNotice(message_);
					GameFunction.setMessage(message_,5);
					break;
				}
				final int ii = message_.indexOf(":");
				if(ii!=-1&&flag){
				    final String title_ = message_.substring(3,ii);
				    // Senders on indexes above 4 are recorded as chat partners, the rest as recent
				    // contacts.
				    if(index>4){
				        Friend.addChatName(title_,userid_s);
				    }else{
                    	Friend.addLastName(title_,userid_s);
                    }
                    // The unread counter grows for indexes 0, 2 and 3 only.
                    if(index>=0&&index<=3&&index!=1){
                    	GameScreen.hasmessage++;
                    }
                    
                    // Channel mapping: 0 to 4 give 2; 5, 6, 11 and 13 give 0; 7 gives 4; 8 gives
                    // 3; 9 and 10 give 1; 12 gives 5; 14 gives 7.
                    int channel = 5;
                    if(index==0||index ==1||index==2||index==3){
                		channel = 2;
                	}else if(index==4){
                		channel = 2;
                	}
                		
                	if(index==5)
            			channel = 0;
            		else if(index==6)
            			channel = 0;
            		else if(index==7)
            			channel = 4;
            		else if(index==8)
            			channel = 3;
            		else if(index==9)
            			channel = 1;
            		else if(index==10)
            			channel = 1;
            		else if(index==11)
            			channel = 0;
            		else if(index==12)
            			channel = 5;
            		else if(index==13)
            			channel = 0;
            		else if(index==14)
            			channel = 7;
            		
            		// Rebuilt as markup: a colour tag with the hex colour of this index, the
            		// channel tag, a role tag holding name and user id, then the text from the
            		// colon on. For example, for a line with the tag then "abc:hi", the name is
            		// "abc" and ":hi" follows.
            		GameFunction.setMessage("<颜色"+colors[index]+">"+message_.substring(0,3)+"<角色"+title_+","+userid_s+">"+message_.substring(ii,message_.length()),channel);
            		break;
                }
				// Lines without a known tag or colon go to the automatic message list and to
				// channel 5.
				GameFunction.autoSetMessageVector(message_,16711680);
				if(userid_s==-2)
					GameFunction.setMessage(message_,5);
				else
					GameFunction.setMessage(message_,5);
			}catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
			
	    case 18:
	    case 25:
		case 31:
		case 40:
		case 74:
		case 75:
		case 93:
		case 108:
		case 191:
			try {
				// These replies all carry a user id and text, queued under their own command
				// number with kind 2.
				final int userid_s1 = dis.readInt();
				String message_  = Methods.readString(dis);
				if(CONTEXT==25){
					final int position  = message_.indexOf(" ");
					if(position>0){
                    	message_.substring(0, position);
                    }
				}
				Methods.messageVectorADD(CONTEXT,userid_s1,message_,2);
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 19: 
			try {
				// Friend list reply: status -1 puts the name on the black list, any other status
				// appends to friendList, which is not cleared first.
				final int num = dis.read();// 人数
				for (int i = 0; i < num; i++) {
					final int userid_s = dis.readInt();
					final String name = Methods.readString(dis);
					final byte status = dis.readByte();
					final Friend role = new Friend(userid_s);
					role.username = name;
					role.status = status;
					if(status == -1){
						Friend.addBlackName(role.username,role.id);
					}else
						Friend.friendList.addElement(role);
				}
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 20: 
			try {
				// A fresh Friend built from the id is used as the search key. Status 89 announces
				// the friend online; any other value announces them offline.
				final int userid_s = dis.readInt();
				final byte status = dis.readByte();					
				final Friend role = new Friend(userid_s);
				final int n   = Friend.friendList.indexOf(role);
				if(n!=-1){
				    final Friend temp = ((Friend) (Friend.friendList.elementAt(n)));
				    temp.status = status;
                	if(temp.status==89)
						GameFunction.autoSetMessageVector("好友 "+temp.username+"上线了",16777215);
					else
					    GameFunction.autoSetMessageVector("好友 "+temp.username+"离线了",16777215);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 21:
			try {
				// The role parses its own reply, then the profession picks a shortcut slot:
				// professions 2 to 5 map to 8 to 11, and anything else to 7. For example, 4 gives
				// 10, the same mapping command 28 uses for GameRms.fileLoad.
				Role.myself.doResponse(CONTEXT, dis);
				
				final  byte  profession=Role.myself.prop.profession;
				if(profession>=2&&profession<=5){
				    GameFunction.setkeyid=profession-2+8;
				}else
					GameFunction.setkeyid=7;
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
	    case 22: 
			try {
				// Reply to command 22: one record per requested id. Unknown ids get a new Role
				// stored in propCache.
				final int number1 = dis.readByte();
				for (int pos = 0; pos < number1; pos++) {
					final int getId       = dis.readInt();
					final String userName = Methods.readString(dis);
					String  guild    = Methods.readString(dis);
					String title      = Methods.readString(dis);
					String c0          = Methods.readString(dis);
					final byte level     = dis.readByte();
					final short icon     = dis.readShort();
					Role role     = Role.getUserInfo(getId);
					
					if(role==null){
					    role = new Role();
					    Role.propCache.add(new Integer(getId),role);
					}
					role.userid     = getId;
					role.username   = userName;
					role.guildname  = guild;
					role.title      = title;
					// The colour string is parsed as hex; a non-hex value throws
					// NumberFormatException and ends the loop with later records unread.
					role.titlecolor = Integer.parseInt(c0,16);
					role.tmplevel   = level;
					role.peticon    = icon;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 23: 
			try {
				// Scene change. When land data is present, the map group scene / 1000 is loaded
				// first and the scene's lands are added. For example, 12003 loads group 12. The
				// client moves only when the scene differs from the current map id.
				GameFunction.secenId = dis.readShort();// 地图编号
				final byte direct = dis.readByte();
				final short len = dis.readShort();
				if (len > 0) {
					final byte[] lands = new byte[len];
                    dis.readFully(lands, 0, lands.length);
                    Map.getMap((short) (GameFunction.secenId / 1000));
                    Map.addMap(GameFunction.secenId, lands);
				}
				if (GameFunction.secenId != GameMap.map.mapId) {
					GameMap.gotoMap(GameFunction.secenId, direct);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 27:
			try {
				final Skill the = new Skill();
				the.doResponse(CONTEXT, dis);
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 28:
			try {
			    // Skill list rebuilt in a fixed order: a built-in attack with id 0, the server's
			    // skills, then three built-ins with ids 115 to 117 and commands 5, 73 and 72.
			    Skill.mySkillList.removeAllElements();
			    Skill f = new Skill();
				f.id   = 0;
				f.name = "攻击";
				f.memo = "物理性攻击";
				Skill.mySkillList.addElement(f);
			    final int length = dis.read();
			    for(int i = 0;i<length;i++){
			        Skill ff = new Skill();
			        ff.doResponse(28,dis);
			        Skill.mySkillList.addElement(ff);
			    }
			    
			    String[][] o = {{"捕捉","捕捉怪物,怪血越少,越容易捕捉"},
			    		           {"求救","向附近队友发出求救信息"},
			    		           {"逃跑","脱离战场"}};
			    int[] tt = {5,73,72};
			    for(int i=0;i<3;i++){
			        Skill myskill = new Skill();
			        myskill.id   = (byte)(115+i);
			        myskill.name = o[i][0];
			        myskill.memo = o[i][1];
			        myskill.cmd = tt[i];
			        Skill.mySkillList.addElement(myskill);
			    }
			    
			    // Saved shortcuts are loaded from file 3 and from the profession's file, using the
			    // same 2 to 5 → 8 to 11, else 7 mapping as command 21.
			    GameRms.fileLoad(3);
			    byte id = 0;
			    if(Role.myself.prop!=null)
			    	id = Role.myself.prop.profession;
			    
			    if(id>=2&&id<=5){
				    GameRms.fileLoad(id-2+8);
				}else
					GameRms.fileLoad(7);
			    // with no saved shortcuts the first nine skills take keys 1..9
			    boolean auto = Skill.setSkill.size()==0;
			    int size = Skill.mySkillList.size();
			    // With no saved shortcuts, skills take keys in list order. Key 10 onwards becomes
			    // 0, so only the first nine are bound.
			    if(auto){
			        for(int i=0;i<size;i++){
					    Skill temp = ((Skill) (Skill.mySkillList.elementAt(i)));
					    temp.key = (byte)(i+1);
					    if(temp.key>9)
					    	temp.key = 0;
					    if(temp.key>0)
					       Skill.setSkill.put(new Integer(temp.key),temp);
					}
			    }else{
			        // Saved keys whose skill is no longer in the list are removed; the rest copy
			        // their key onto the list entry.
			        for(int i=0;i<9;i++){
			            Object key = Skill.setSkill.get(new Integer(i+1));
			            if(key!=null){
			            	Skill skill = (Skill) key;
			                int elementAt = Skill.mySkillList.indexOf(skill);
			                if(elementAt==-1){
			                	Skill.setSkill.remove(new Integer(i+1));
			                }else{
			                	Skill n = ((Skill) (Skill.mySkillList.elementAt(elementAt)));
			                	n.key = skill.key;
			                }
			            }
			            
			        }
			        for(int i=0;i<size;i++){
			            Skill temp = ((Skill) (Skill.mySkillList.elementAt(i)));
			            // Each still-unbound skill takes the lowest free key from 1 to 9; once all
			            // nine are used, later skills stay at 0.
			            if(temp.key==0){
			                for(int j=0;j<9;j++){
		                	    if(Skill.setSkill.get(new Integer(j+1))==null){
		                	    	temp.key = (byte)(j+1);
		                	    	Skill.setSkill.put(new Integer(j+1),temp);
		                	        break;
		                	    }
		                	}
			            }
			        }
			    }
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 29: 
			try {
				// No bytes are read; the guild name comes from element 1 of the payload sent with
				// command 29, and the guild grade is set to 1.
				Object[] o = (Object[]) object;
				Role.myself.guildname = (String) o[1];
				GameFunction.guildGrade = 1;
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 38:
			try {
				// Guild member page: the stored guildIndex and nextIndex are replaced, then
				// members are listed and the current screen refreshed.
				GameFunction.guildList.removeAllElements();
				GameFunction.guildIndex = dis.readInt();
				GameFunction.nextIndex = dis.readInt();
				final int number = dis.read();
				for (int i = 0; i < number; i++) {
					final int userId = dis.readInt();
					final String name = Methods.readString(dis);
					final Friend member = new Friend(userId);
					member.username = name;
					GameFunction.guildList.addElement(member);
				}
				GameMidlet.getInstance().currentScreen.initBack();
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 41: 
			try {
				// Each task's status byte is read before its data and passed to Task.doResponse to
				// choose how the rest is parsed; init 2 is set on every task added.
				Task.myTask.removeAllElements();
				int cmd = dis.read();
				for (int cot = 0; cot < cmd; cot++) {
					final Task temp = new Task();

					final byte status = dis.readByte();
					temp.doResponse(status, dis);
					Task.myTask.addElement(temp);
					temp.init = 2;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 43:
			try {

				// Status 3 is shown at once as a task offer: it becomes status 10 and is marked
				// waiting instead of being stored. Other tasks are added only if not already in
				// myTask.
				final Task task = new Task();
				task.doResponse(CONTEXT, dis);
				if(task.status==3){
					task.status = 10;
					TaskInfoScreen  task1  = new TaskInfoScreen(task,false,-1);
					GameMidlet.getInstance().setCurrentScreen(task1);
					task.wait = true;
					break;
				}else{
					final int index = Task.myTask.indexOf(task);
					if (index == -1){
					    Task.myTask.addElement(task);
					    task.init = 2;
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 44:
			try {
				// Bag reply: kind 21 goes to packG, kind 23 to packP, everything else to packV.
				// Auto attack stays on only if some kind 21 pack has price low byte 4.
				Item.packV.removeAllElements();
				Item.packP.removeAllElements();
				Item.packG.removeAllElements();
				final int counttmp = dis.read();
				boolean buy = false;
				for (int i = 0; i < counttmp; i++) {
					final Pack pack = Pack.parse(dis);
					if(pack.item.kind==21){
						Item.packG.addElement(pack);
						if((pack.item.price&0xff)==4)
							buy = true;
					}else if(pack.item.kind == 23){
					    Item.packP.addElement(pack);
					}else
					    Item.packV.addElement(pack);
				}
				
				// File 13 is loaded after the bag lists are rebuilt.
				GameRms.fileLoad(13);
				if(!buy){
					BattleField.autoAttack = false;
				}
				
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
			
		//物品逻辑部分
		case 46:                
			try { 
				
				// Single bag update. Kind 21 packs are updated in place or removed when the amount
				// reaches 0, and added when new.
				final Pack itemTmp = Pack.parse(dis);
				final byte itemKind = itemTmp.item.kind;
				final Item t  = itemTmp.item;
				if(itemKind==21){
					final int pos = Item.packG.indexOf(itemTmp);
					if (pos != -1) {
					    if(itemTmp.amount==0){
					    	Item.packG.removeElementAt(pos);
					    }else
						((Pack) Item.packG.elementAt(pos)).amount = itemTmp.amount;
					} else
						Item.packG.addElement(itemTmp);
				}else  if (itemKind == 12)// 任务物品
				{
					// For kind 12 the price field holds the task id, and the amount's low byte
					// becomes the progress count shown as "memo count/max".
					final Task task = Task.getTask((short)t.price);
					if (task != null) {
						for (int counttmp = 0; counttmp < task.itemId.length; counttmp++) {
							if (task.itemId[counttmp] == t.id) {
								task.count[counttmp] = itemTmp.amount & 0xff;
								GameFunction.autoSetMessageVector(task.memo[counttmp]+task.count[counttmp]+"/"+task.countMax[counttmp],16711680);
								break;
							}
						}
						task.init = 2;
					}
				}else {
				    if(itemKind<30000){
				    	
						// Existing packs are updated or removed at amount 0. Kinds 20, below 8,
						// and 25 to 35 also refresh itemCache and the pack's item.
						int posit = Item.packV.indexOf(itemTmp);
						if(posit!= -1){
							Pack pack = ((Pack) Item.packV.elementAt(posit));

							if(itemTmp.amount==0){
							    Item.packV.removeElementAt(posit);
							}else{
							    pack.amount = itemTmp.amount;
							}
							if(itemTmp.item.kind==20||
								itemTmp.item.kind<8||(
			    				itemTmp.item.kind>=25&&itemTmp.item.kind<=35
							)){
			    				    Item.itemCache.add(new Integer(itemTmp.item.id),itemTmp.item);
			    				    pack.item = itemTmp.item;
							}
						}else {
						    if(itemTmp.item.kind==20||
							    	    itemTmp.item.kind<8||(
			    				itemTmp.item.kind>=25&&itemTmp.item.kind<=35
							       )){
			    				   Item.itemCache.add(new Integer(itemTmp.item.id),itemTmp.item);
							}
                			
			    		 // New items are added only with a positive amount, through putIntoPacket
			    		 // with a limit of 100.
			    		 if(itemTmp.amount>0)
							   Item.putIntoPacket(itemTmp.item,itemTmp.amount,Item.packV,100);
				        }
				    }
				    // kind % 10000 is also tried as a task id, so a matching task updates its
				    // progress count from the same amount.
				    Task temp2 = Task.getTask((short) (t.kind%10000));
				    if (temp2 != null) {
						for (int counttmp = 0; counttmp < temp2.itemId.length; counttmp++) {
							if (temp2.itemId[counttmp] == t.id) {
								temp2.count[counttmp] = itemTmp.amount & 0xff;
								GameFunction.autoSetMessageVector(temp2.memo[counttmp]+temp2.count[counttmp]+"/"+temp2.countMax[counttmp],16711680);
								break;
							}
						}
						temp2.init = 2;
				    }
				}
				
				// Only the shop, mall, smith and bag screens are refreshed after a bag change.
				GameMidlet midlet = GameMidlet.getInstance();
				if(midlet.currentScreen instanceof PersonalShopScreen||midlet.currentScreen instanceof MallScreen||(midlet.currentScreen instanceof SmithScreen)||
					midlet.currentScreen instanceof SelfBagScreen||(midlet.currentScreen instanceof SelfGoodsScreen))
				midlet.currentScreen.initBack();
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 52:
			try {
			    // Convenience store items get a fixed amount of 99 and are appended to myshoplist,
			    // which this handler never clears.
			    int amount = dis.read();
			    for(int i=0;i<amount;i++){
                    int id_ = dis.readInt();
                    String n = Methods.readString(dis);
                    final byte icon = dis.readByte();
				    byte kind = dis.readByte();
                    short price = dis.readShort();

                    Pack pack = new Pack();
                    pack.amount = 99;
				    pack.item   = new Item();
					pack.item.id = id_;
					pack.item.name = n;
					pack.item.icon = (short) icon; 
					pack.item.kind = kind;
					pack.item.price = price;
					GameFunction.myshoplist.addElement(pack);
                }
			    GameMidlet midlet = GameMidlet.getInstance();
                if(midlet.currentScreen instanceof ConvenienceStoreScreen){
                    midlet.currentScreen.initBack();
                }
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
		    break;
		case 54:
			try {
				// Recipe list replaced; an empty list shows a message instead.
				final int counttmp = dis.read();
				Role.myComposeItem.removeAllElements();
				for (int i = 0; i < counttmp; i++) {
					final ComposeItem com = new ComposeItem();
					com.doResponse(dis);
					Role.myComposeItem.addElement(com);
				}
				if(counttmp==0){
					Methods.messageVectorADD(-1, 1,"您尚未学习任何配方！",-1);
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 55:
			try {
				// NPC task update. A status 5 task already in myTask is removed from it. NPC menu
				// entries are {Byte kind, payload}, and kind 0 holds a Task.
				final short npcId  = dis.readShort();
				final Task temp = new Task();
				temp.doResponse(dis.readByte(), dis);
				final Npc npc = Map.getNpc(npcId);
				final int pos = Task.myTask.indexOf(temp);
				Task temp2;
				if (temp.status == 5 && pos != -1) {
						temp2 = ((Task) Task.myTask.elementAt(pos));
						temp2.status = 0;
						Task.myTask.removeElement(temp2);
						GameMidlet.getInstance().currentScreen.initBack();
				}
				
				if(npc!=null&&npc.menuList!=null){
					// Status 5 removes the matching menu entry. Any other status updates a
					// matching entry and returns, or appends a new entry if none matches.
					if(temp.status==5){
						for(int k=0;k<npc.menuList.size();k++){
							final Object[] tmp_1 = ((Object[]) npc.menuList.elementAt(k));
							if(((Byte)tmp_1[0]).byteValue() == 0){
							    Task task = (Task) tmp_1[1];
								if(task.taskId==temp.taskId){
								    npc.menuList.removeElementAt(k);
								    task.status = 5;
								    npc.testNpcState();
								    break;
								}
							}
						}
					}else{
						for(int k=0;k<npc.menuList.size();k++){
							final Object[] tmp_1 = ((Object[]) npc.menuList.elementAt(k));
							if(((Byte)tmp_1[0]).byteValue() == 0){
							    final Task task = (Task) tmp_1[1];
							    if(task.taskId==temp.taskId){
							    	task.status = temp.status;// 处理成其它状态
								    npc.testNpcState();
								    return;
							    }
							}
						}
						npc.menuList.addElement(new Object[]{new Byte((byte)0),temp});
						npc.testNpcState();
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 56:
			try {
                // Task completion: the NPC state becomes 2, a tracked task gets the new
                // description and status 2, and a completion message is shown.
                final short npcId2  = dis.readShort();
			    final short taskId = dis.readShort();
				
				final String desc = Methods.readString(dis);
				final Npc npc = Map.getNpc(npcId2);
				
				if(npc!=null)
				    npc.state = 2;
				Task taskTurn  = new Task();
				taskTurn.taskId = taskId;
				final int pos = Task.myTask.indexOf(taskTurn);
				Task temp = new Task();
				temp.taskId = taskId;
				temp.desc   = desc;
				temp.status = 2;
				if(pos!=-1){
					temp = ((Task) Task.myTask.elementAt(pos));
					temp.desc   = desc;
					temp.status = 2;
					
					GameFunction.autoSetMessageVector(temp.taskName+" 已完成!",16711680);
				}
				final Npc npc1 = Map.getNpc(npcId2);
				// A matching menu task is updated and the method returns; otherwise the completed
				// task is appended to the NPC menu.
				if(npc1!=null&&npc1.menuList!=null){
					for(int i=0;i<npc1.menuList.size();i++){
						final Object[] tmp_1 = ((Object[]) npc1.menuList.elementAt(i));
						if(((Byte)tmp_1[0]).byteValue() == 0){
							Task tmpTask = ((Task) tmp_1[1]);
							if(tmpTask.taskId==taskTurn.taskId){
							    tmpTask.desc = desc; // 处理成已完成
							    tmpTask.status = 2;
							    npc1.testNpcState();
							    return;
							}
						}
					}
					npc1.menuList.addElement(new Object[]{new Byte((byte)0),temp});
					npc1.testNpcState();
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 57:
			try {
				final ComposeItem compose = new ComposeItem();
				compose.doResponse(dis);
				Role.myComposeItem.addElement(compose);
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 58:
			try {
				// Only a 0 reply applies the job sent with command 58. Professions 2 to 5 queue
				// command 26 for NPCs of that type; specials 6 to 8 queue command 54. Type signs
				// are ignored via abs.
				if(dis.readByte()==0){
					final int job = (Integer) object;
					if(job>=2&&job<=5){
						Role.myself.getProperty().profession = (byte) job;
						for(int i=0;i<Map.npcs.size();i++){
							final Npc npc = (Npc) Map.npcs.elementAt(i);
							final int type = abs(npc.type);
							if(type>=2&&type<=5&&npc.menuList!=null&&type==Role.myself.getProperty().profession){
								Methods.httpConnector.queueRequest(npc,26);
							}
						}
					}else if(job>=6&&job<=8){
						Role.special = (byte) job;
						for(int i=0;i<Map.npcs.size();i++){
							final Npc npc = (Npc) Map.npcs.elementAt(i);
							final int type = abs(npc.type);
							if(type>=6&&type<=8&&npc.menuList!=null&&type==Role.special){
								Methods.httpConnector.queueRequest(npc,54);
							}
						}
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 61:
			try {
				// Hides the listed monsters and marks their sprites hit; ids not on the map are
				// read and ignored.
				final int number = dis.read();
				for(int i=0;i<number;i++){
					Monster monster = new Monster();
					monster.id = dis.readShort();
					int index = Map.monsters.indexOf(monster);
					if(index!=-1){
						Monster found = (Monster) Map.monsters.elementAt(index);
						found.noshow = true;
						GameMonster.getMonsterSprite(found).ishit = true;
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 62:
			try {
				Monster monster = new Monster();
				monster.id = dis.readShort();
				int index = Map.monsters.indexOf(monster);
				if(index!=-1){
					Monster found = (Monster) Map.monsters.elementAt(index);
					found.noshow = true;
					GameMonster.getMonsterSprite(found).ishit = true;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 63:
			try {
				// Shows every monster again and clears their hit marks.
				for(int i=0;i<Map.monsters.size();i++){
					Monster monster = (Monster) Map.monsters.elementAt(i);
					monster.noshow = false;
					GameMonster.getMonsterSprite(monster).ishit = false;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 66:
			try {
				GameRole.myselfus.isFollow = dis.readBoolean();
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 67:
			try {
				Methods.messageVectorADD(CONTEXT,100,Methods.readString(dis),2);
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 68:
			try {
				final int number = dis.read();
				new Mineral();
				for(int i=0;i<number;i++){
					Mineral mineral = new Mineral();
					mineral.id = dis.readShort();
					// Listed minerals are hidden; command 69 hides one and command 70 shows them
					// all again.
					int index = Map.minerals.indexOf(mineral);
					if(index!=-1){
						((Mineral) Map.minerals.elementAt(index)).noshow = true;
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 69:
			try {
				Mineral mineral = new Mineral();
				mineral.id = dis.readShort();
				int index = Map.minerals.indexOf(mineral);
				if(index!=-1){
					((Mineral) Map.minerals.elementAt(index)).noshow = true;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 70:
			try {
				for(int i=0;i<Map.minerals.size();i++){
					((Mineral) Map.minerals.elementAt(i)).noshow = false;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 76:
			try {
				// Reward record: the item count is read unsigned. Rewards are stored only when
				// they hold at least one item, and each count starts at 0.
				Hortation hortation = new Hortation();
				hortation.hid = dis.readShort();
				int itemCount = dis.readByte() & 0xff;
				if(itemCount>0){
					hortation.item_id = new int[itemCount];
					hortation.itemname = new String[itemCount];
					hortation.count = new int[itemCount];
					for(int i=0;i<itemCount;i++){
						hortation.item_id[i] = dis.readInt();
						hortation.itemname[i] = Methods.readString(dis);
						hortation.count[i] = 0;
					}
					Hortation.battleHortation.addElement(hortation);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 79:
			try {
				// Vital update: an mp of 0 becomes 1. For example, with notFlash set, current hp
				// 80 and a reply of 60, hp stays 80. Either way hp and mp are then capped at their
				// maximums.
				Prop property = Role.myself.getProperty();
				final byte thow = dis.readByte();
				final int hp = dis.readInt();
				int mp = dis.readInt();
				if(mp==0)
					mp = 1;
				// while notFlash is set the values only go up
				if(GameFunction.notFlash){
					if(Role.myself.getProperty().thow<thow)
						Role.myself.getProperty().thow = thow;
					if(property.hp<hp)
						property.hp = hp;
					if(property.mp<mp)
						property.mp = mp;
				}else{
					Role.myself.getProperty().thow = thow;
					property.hp = hp;
					property.mp = mp;
				}
			    if(property.hp>property.maxhp)
			    	property.hp = property.maxhp;
			    if(property.mp>property.maxmp)
			    	property.mp = property.maxmp;
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 83:
		    try {
				// Any positive task id marks the local role as tagged.
				GameRole.isTagTaskId = dis.readShort();
				GameRole.myselfus.isTag = GameRole.isTagTaskId>0;
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 87:
			try {
				// Entering the world: the user id is stored, the pending URLs become current, and
				// files 1 and 6 are saved. The fields below must be read in exactly this order.
				Role.myself.userid   = dis.readInt();
				GameFunction.Urls = GameFunction.temUrls;
				GameRms.fileSave(1);
				GameRms.fileSave(6);
				GameRole.myselfus.id = Role.myself.userid;
				
				GameFunction.isGM          = dis.readBoolean();
				// GM accounts get a chat limit of 50.
				if(GameFunction.isGM)
					GameFunction.chatMax = 50;
				GameFunction.secenId = dis.readShort();
				tx             = dis.readByte();
				ty             = dis.readByte();
				Role.myself.money = dis.readInt();
				Role.myself.exp    = dis.readInt();
				Role.myself.maxexp = dis.readInt();
				Role.myself.special  = dis.readByte();
				// A max exp of 0 or less becomes 1, so exp ratios never divide by zero.
				if(Role.myself.maxexp<=0)
					Role.myself.maxexp = 1;
				GameFunction.guildGrade = dis.readByte();
				Role.myself.newMailCount = dis.readByte();
				Role.myself.charm = dis.readInt();
				Role.myself.honor = dis.readInt();
				Role.myself.deed = dis.readInt();
				Role.myself.admincredit = dis.readInt();
				Role.myself.guildcredit = dis.readInt();
				Role.myself.guildaction = dis.readInt();
				Role.myself.shengwang = dis.readInt();
				Role.myself.guildTitle = Methods.readString(dis);
				Role.myself.consort  = Methods.readString(dis);
				Role.myself.chummy = Methods.readString(dis);
				Role.myself.master = Methods.readString(dis);
				
				// The spawn bytes become the local role's coordinates before the camera is placed
				// on the map.
				GameRole.myselfus.x = tx; // 出生位置
				GameRole.myselfus.y = ty; // 出生位置
				GameWorld.mapSetCamera(GameMap.map, (byte) -1);
				GameRole.myselfus.isTeamLeader = false;
				GameRole.myselfus.inTeam         = false;
				
				// Equipment starts as six empty slots, and team, friend, black list, NPC cache and
				// bag lists are emptied before the scene is initialised.
				Role.myself.eq = new Item[6];
			
				GameFunction.teamMember.removeAllElements();
				Friend.blackName.clear();
				Friend.friendList.removeAllElements();
				Npc.serverCache.clear();
				Item.packG.removeAllElements();
				Item.packV.removeAllElements();
            
                GameFunction.init_secen();
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 89:
			try {
				GameFunction.billboard = Methods.readString(dis);
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 90:
			try {
				// Three strings per entry are read and discarded, which keeps the stream consumed.
				final int number = dis.read();
				for (int i = 0; i < number; i++) {
					for (int k = 0; k < 3; k++) {
						Methods.readString(dis);
					}
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 91:
		case 99:
			try {
				// Task reminder texts replace the previous list.
				GameFunction.taskAwoke.removeAllElements();
				int cmd = dis.read();
				
				for (int i = 0; i < cmd; i++) {
					final String its = Methods.readString(dis);
					GameFunction.taskAwoke.addElement(its);
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;					
		case 92:
			try {
				// Gold shop items: each record's kind byte is passed to Item.doResponse, which
				// parses the rest.
				GameFunction.goldShopList.removeAllElements();
				final int count = dis.read();
				for (int cmd = 0; cmd < count; cmd++){
				    final Pack pack  = new Pack();
				    pack.amount = 1;
				    pack.item   = new Item();
					final byte temp_kind = dis.readByte();
					
					pack.item.doResponse(temp_kind,dis);
					GameFunction.goldShopList.addElement(pack);
				} 
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 95:
			try {
				// Shop items get their price appended to the name. A negative icon marks the item
				// as kind 23, the pet kind used by packP.
				GameFunction.minShopList.removeAllElements();
				final int count = dis.read();
				for (int i = 0; i < count; i++){
					final int itemId = dis.readInt();
					final String name = Methods.readString(dis);
					final short icon = dis.readShort();
					final byte amount = dis.readByte();
					final int price = dis.readInt();
				    final Pack pack  = new Pack();
				    pack.amount = amount;
				    pack.item   = new Item();
				    pack.item.id = itemId;
				    pack.item.icon = icon;
				    pack.item.tprice = price;
				    pack.item.name = name+"(售"+price+")";
				    if(pack.item.icon<0)
				    	pack.item.kind = 23;
					GameFunction.minShopList.addElement(pack);
				} 
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 97:
			try {
				// One text field per kind 1 to 8; kind 8 also saves file 1. Unknown kinds are read
				// and ignored.
				final byte kind = dis.readByte();
				final String text = Methods.readString(dis);
				if(kind==1){
					Role.consort = text;
				}else if(kind==2){
					Role.chummy = text;
				}else if(kind==3){
					Role.master = text;
				}else if(kind==4){
					Role.myself.title = text;
				}else if(kind==5){
					Role.guildTitle = text;
				}else if(kind==6){
					Role.myself.guildname = text;
				}else if(kind==7){
					Role.loginName = text;
				}else if(kind==8){
					Role.passWord = text;
					GameRms.fileSave(1);
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 98:
			try {
				// One numeric field per kind, and each handled kind breaks out at once. Kinds 8 to
				// 10 fall through to the pet lookup below; any other unlisted kind also reaches it
				// and changes nothing.
				final byte kind = dis.readByte();
				final int amount = dis.readInt();
				if(kind==1){
					Role.charm = amount;
					break;
				}
				if(kind==2){
					Role.honor = amount;
					break;
				}
				if(kind==3){
					Role.deed = amount;
					break;
				}
				if(kind==4){
					GameFunction.guildGrade = (byte) amount;
					// Guild grade 0 also zeroes guild action, guild credit and deed.
					if(GameFunction.guildGrade==0){
						Role.guildaction = 0;
						Role.guildcredit = 0;
						Role.deed = 0;
					}
					break;
				}
				if(kind==5){
					Role.guildcredit = amount;
					break;
				}
				if(kind==6){
					Role.guildaction = amount;
					break;
				}
				if(kind==7){
					Role.gold = amount;
					break;
				}
				if(kind==12){
					// reset all cooldowns
					for(int i=0;i<BattleField.skillCooling.length;i++){
						BattleField.skillct[i] = BattleField.skillCooling[i];
					}
					for(int i=0;i<33;i++){
						int[] cooling = (int[]) GameSkill.skillObject[i][1];
						cooling[0] = cooling[1];
					}
					BattleField.hpct = 30000;
					BattleField.mpct = 30000;
					BattleField.pethpct = 30000;
					BattleField.petmpct = 30000;
					break;
				}
				if(kind==11){
					Role.moral = amount;
					break;
				}
				if(kind==13){
					Role.mgold = amount;
					break;
				}
				if(kind==15){
					Role.money = amount;
					break;
				}
				if(kind==16){
					Role.exp = amount;
					break;
				}
				if(kind==17){
					Role.maxexp = amount;
					break;
				}
				if(kind==18){
					Role.newMailCount = amount;
					GameFunction.autoSetMessageVector("您有新快递请查收！",16711680);
					break;
				}
				if(kind==19){
					GameFunction.PACKMAX = amount;
					break;
				}
				if(kind==20){
					GameFunction.BANKMAX = amount;
					break;
				}
				// Title display: 0 hides, 1 shows, other amounts leave it unchanged.
				if(kind==21){
					if(amount==0){
						GameRole.myselfus.isTitle = false;
					}else if(amount==1){
						GameRole.myselfus.isTitle = true;
					}
					break;
				}
				if(kind==22){
					Role.shengwang = amount;
					break;
				}
				Item item = new Item();
				// The current pet is looked up in packP by Role.myPet for kinds 8 to 10.
				item.id = Role.myPet;
				int index = Item.packP.indexOf(item);
				if(index!=-1){
					item = ((Pack) Item.packP.elementAt(index)).item;
				}
				if(kind==8){
					item.con = amount;
				}else if(kind==9){
					item.exp = amount;
				}else if(kind==10){
					item.maxexp = amount;
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 100:
			try {
				// Battle state: 0 leaves the battlefield; 3 only turns on auto attack; any other
				// value enters it, with 1 red, 2 not red, and other values keeping the side.
				final byte state = dis.readByte();
				if(state==0){
					GameRole.myselfus.inBattlefield = false;
					break;
				}
				if(state==3){
					BattleField.autoAttack = true;
					break;
				}
				GameRole.myselfus.inBattlefield = true;
				if(state==1){
					GameRole.myselfus.isRed = true;
				}else if(state==2){
					GameRole.myselfus.isRed = false;
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 104:
			try {
				// Monsters are rebuilt in groups sharing name and icon. Tile positions become
				// pixels at 24 per tile; for example, i = 5 gives x = 120. Repeats within one
				// reply only re-show the first copy.
				Map.monsters.removeAllElements();
				final int number = dis.read();
				for(int i=0;i<number;i++){
					final String name = Methods.readString(dis);
					final short icon = dis.readShort();
					final short count = dis.readShort();
					for(int k=0;k<count;k++){
						Monster monster = new Monster();
						monster.name = name;
						monster.icon = icon;
						// The second action byte is derived from the icon: for example, icon 10
						// gives 6.
						monster.action = new byte[]{0,(byte)(monster.icon-4),0,0};
						monster.id = dis.readShort();
						monster.i = dis.readByte();
						monster.j = dis.readByte();
						monster.x = monster.i*24;
						monster.y = monster.j*24;
						int index = Map.monsters.indexOf(monster);
						if(index==-1){
							Map.monsters.addElement(monster);
						}else{
							((Monster) Map.monsters.elementAt(index)).noshow = false;
						}
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 107:
			try {
				GameFunction.help_cz = Methods.readString(dis);
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 110:
			try {
				// Each row is {name, Byte kind, s1, s2, s3}.
				GameFunction.chlist.removeAllElements();
				final byte number = dis.readByte();
				for(int i=0;i<number;i++){
					final String name = Methods.readString(dis);
					final byte kind = dis.readByte();
					final String s1 = Methods.readString(dis);
					final String s2 = Methods.readString(dis);
					final String s3 = Methods.readString(dis);
					GameFunction.chlist.addElement(new Object[]{name,new Byte(kind),s1,s2,s3});
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 114:
			try {
				// Share rows are {amount, s, userId, ti}. A positive s goes to shareList and
				// anything else to myshareList.
				GameFunction.shareList.removeAllElements();
				GameFunction.myshareList.removeAllElements();
				final int countd = dis.read();
				for (int i = 0; i < countd; i++) {
				    final int amount_Parm3  = dis.readInt();
				    final byte s     = dis.readByte();
				    final int userid_b      = dis.readInt();
				    final int ti        = dis.readInt();
				    if(s>0)
				        GameFunction.shareList.addElement(new int[]{amount_Parm3,s,userid_b,ti});
				    else
				    	GameFunction.myshareList.addElement(new int[]{amount_Parm3,s,userid_b,ti});
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 116:
			try {
				// Menu rows are {label, Byte kind}.
				GameFunction.goldMenuList.removeAllElements();
				final int number = dis.read();
				for(int i=0;i<number;i++){
					final byte kind = dis.readByte();
					final String label = Methods.readString(dis);
					GameFunction.goldMenuList.addElement(new Object[]{label,new Byte(kind)});
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 118:
			try {
				final int userId = dis.readInt();
				final int extra = dis.readInt();
				// Like the generic message replies, but with an extra int passed to
				// messageVectorADD.
				Methods.messageVectorADD(CONTEXT,userId,Methods.readString(dis),2,extra);
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 121:
			try {
			    // Pet detail reply. Status 5 removes the pet from packP. An unknown pet with any
			    // other status is added as a kind 23 pack. Either way the full record is still
			    // read into b, so the stream stays aligned.
			    final int petId = dis.readInt();
	            Item b = new Item();
	            b.id = petId;
	            final int posit =Item.packP.indexOf(b);
	            final byte status = dis.readByte();
	            
	            if(posit!=-1){
	            	if(status==5){
	            		Item.packP.removeElement(b);
	            	}else{
	            		final Pack pack = ((Pack) Item.packP.elementAt(posit));
	            		b = pack.item;  
	            	}
	            }else{
	                if(status!=5){
	                    final Pack pack = new Pack();
	                	pack.item = b;
	                	pack.amount = 1;
	                	b.kind = 23;
	                	Item.packP.addElement(pack);
	                }
	            }
	            
	            // A pet that was summoned (status 3) and now is not clears the role's pet icon and
	            // id; status 3 below sets them again.
	            if(b.status == 3&&status!=3){
	              Role.myself.peticon =-1; // 宠物
	              Role.myself.myPet   = 0; // 宠物id
	            }
	            
	            b.name = Methods.readString(dis);
	            b.status = status;
	            b.con  = dis.readByte();
	            b.exp = dis.readInt();
	            b.maxexp=  dis.readInt();
	            b.lucky = dis.readShort();
	            b.strength = dis.readShort();
	            b.intellect     = dis.readShort();
	            b.constitution = dis.readShort();
	            b.spirit = dis.readShort();
	            b.level = dis.readByte();
	            b.type  = dis.readByte();
	            b.icon  = dis.readShort();
	            b.skill = Methods.readString(dis);
	            b.count = dis.readByte();

	            b.lean1 = dis.readByte();
	            b.lean2 = dis.readByte();
	            b.lean3 = dis.readByte();
	            b.lean4 = dis.readByte();
	            b.lean5 = dis.readByte();
	         
	            for (int t = 0; t < 3; t++) {
	                b.lean1Aff[t] =dis.readShort();
				}

				for (int c= 0; c < 3; c++) {
					b.lean2Aff[c] =dis.readShort();
				}

				for (int m = 0; m < 3; m++) {
					b.lean3Aff[m] =dis.readShort();
				}

				for (int m = 0; m < 3; m++) { 
					b.lean4Aff[m] =dis.readShort();
				}

				for (int m = 0; m < 3; m++) {
					b.lean5Aff[m] =dis.readShort();
				}

				b.quality = dis.readShort();

		    	final short temNum =  dis.readShort();
				b.petskill.removeAllElements();
				// Any non-zero skill count first adds a basic attack with a 2000 ms cooldown.
				if(temNum!=0){
					final Skill  ls = new Skill();
					ls.id   = 0;
					ls.name = "普通攻击";
					ls.memo = "物理性攻击";
					ls.petct = new int[2];
					ls.petct[0] = ls.petct[1]  = 2000;
					b.petskill.addElement(ls);
                }

				// three skills are always sent, only the first temNum are learned
				for (int m = 0; m < 3; m++) {
					// Cooldown seconds become milliseconds. For example, ct = 3 gives 3000 for
					// both current and full cooldown.
					final Skill d = new Skill();
					d.id   = dis.readByte();
					d.name = Methods.readString(dis);
					d.memo = Methods.readString(dis);
					d.ct = dis.readShort();
					d.petct = new int[2];
					d.petct[0] = d.petct[1]  = d.ct*1000;
					if(m < temNum)
					    b.petskill.addElement(d);
				} 
				b.setPetSkill();
	            b.hp = dis.readShort();
	            b.mp   =         dis.readShort();
	            b.maxhp = dis.readShort();
	            b.maxmp = dis.readShort();
	            b.attack = dis.readShort();
	            b.mattack = dis.readShort();
	            b.defence = dis.readShort();
	            b.mdefence = dis.readShort();

				if(status == 3){
				 	  Role.myself.peticon= b.icon; // 宠物
					  Role.myself.myPet  = petId; // 宠物id
				}
			} catch (final Exception ex) {
			    ex.printStackTrace();
				break;
			}
			break;
		case 122:
			try {
				// Line list rows are {name, Integer id}; the chooser screen opens only when the
				// list is not empty.
				GameFunction.lineList.removeAllElements();
				final byte number = dis.readByte();
				for(int i=0;i<number;i++){
					final int lineId = dis.readInt();
					final String name = Methods.readString(dis);
					GameFunction.lineList.addElement(new Object[]{name,new Integer(lineId)});
				}
				if(number>0){
					ChooseLineScreen chooseLineScreen = new ChooseLineScreen();
					GameMidlet.getInstance().setCurrentScreen(chooseLineScreen);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 125:
			try {
				// Player rows are rebuilt as Friend entries with name and status.
				final int number = dis.read();
				GameFunction.pkList.removeAllElements();
				for(int i=0;i<number;i++){
					final int userId = dis.readInt();
					final String name = Methods.readString(dis);
					final byte status = dis.readByte();
					final Friend player = new Friend(userId);
					player.username = name;
					player.status = status;
					GameFunction.pkList.addElement(player);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 128:
			try {
				// The first byte is skipped. Entries are appended to vieMenuList, which this
				// handler does not clear.
				dis.readByte();
				final int number = dis.read();
				for(int i=0;i<number;i++){
					final int msgId = dis.readInt();
					final String title = Methods.readString(dis);
					final String text = Methods.readString(dis);
					final byte optionCount = dis.readByte();
					Message message = new Message(msgId,title);
					message.message = text;
					message.smax = optionCount;
					GameFunction.vieMenuList.addElement(message);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 131:
			try {
				// Guild chat page: startIndex and nextIndex are stored, and each line is built
				// from two strings joined by ":". The colour comes from ManageRun.tmp mod 15, and
				// the name runs up to the first space; a line without a space throws and ends the
				// loop.
				GameFunction.startIndex = dis.readInt();
				GameFunction.nextIndex = dis.readInt();
				int number = dis.read();
		 	   	for(int i = 0; i < number; i++){
				   int userId = dis.readInt();
				   String text = Methods.readString(dis)+":"+Methods.readString(dis);
				   String[] colors = {"BA55D3", "BA55D3", "6495ED", "6495ED", "363636", "E0FFFF", "FFF0F5", "7CFC00",
						   "ffffff", "8DEEEE", "ffffff", "CD0000", "ffffff", "ffffff", "32CD32"};
				   byte colorIndex = (byte) Methods.abs((int) (ManageRun.tmp % colors.length));
				   int space = text.indexOf(" ");
				   String name = text.substring(0, space);
				   GameFunction.setMessage("<颜色"+colors[colorIndex]+"><角色"+name+","+userId+">"+text.substring(space,text.length()),2);
				}			
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 133:
			try {
				// Notices replace Npc.afficheMessage in full.
				Npc.afficheMessage.removeAllElements();
				final int cot   = dis.read();
				for(int i=0;i<cot;i++){
				    final int id  = dis.readInt();
				    final String title     = Methods.readString(dis);
				    Message tmpMessage  = new Message(id,title);
				    tmpMessage.message = Methods.readString(dis);
				    Npc.afficheMessage.addElement(tmpMessage);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 134: 
			try {
				// Quiz question: it is wrapped in a Message keyed by the sender id, and the quiz
				// screen opens only if it is not already showing.
				final short itemId        = dis.readShort();
				final int senderID  = dis.readInt();
				final String question     = Methods.readString(dis);
				final byte optionCount    = dis.readByte();
				Message tmpMessage  = new Message(senderID,"智力问答");
				tmpMessage.itemid   = itemId;
				tmpMessage.message  = question;
				tmpMessage.smax     = optionCount;
				
				if(!(GameMidlet.getInstance().currentScreen instanceof VieInfoScreen)){
					VieInfoScreen vieInfoScreen = new VieInfoScreen(tmpMessage);
					GameMidlet.getInstance().setCurrentScreen(vieInfoScreen);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 185:
			try {
				// Position reset: the local role is snapped to the tile, its path and find-path
				// state are cleared, and a map redraw is flagged.
				final byte x = dis.readByte();
				final byte y = dis.readByte();
				GameRole.myselfus.j = 0;
				GameRole.myselfus.i = 0;
				GameRole.myselfus.setPosition((short) (x * Map.division_I),(short) (y * Map.division_J), GameRole.myselfus.aimD);
				GameRole.myselfus.paths.removeAllElements();
				GameFunction.isFindPath = false;
				GameMap.aimPath[0] = 0;
				GameMap.reflashmap = true;
				GameMap.update = true;
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 187:
			try {
				final int number = dis.read();
				// Honor colours arrive as hex strings and are parsed with radix 16.
				GameFunction.honorList.removeAllElements();
				for(int i=0;i<number;i++){
					final int honorId = dis.readInt();
					final String name = Methods.readString(dis);
					final String color = Methods.readString(dis);
					final String memo = Methods.readString(dis);
					Honor honor = new Honor(honorId);
					honor.name = name;
					honor.memo = memo;
					honor.color = Integer.parseInt(color,16);
					GameFunction.honorList.addElement(honor);
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 189:
			try {
				// Rows are {Integer value, name}.
				GameFunction.charm.removeAllElements();
				final byte number = dis.readByte();
				for(int i=0;i<number;i++){
					final int value = dis.readInt();
					final String name = Methods.readString(dis);
					GameFunction.charm.addElement(new Object[]{new Integer(value),name});
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 197:
			try {
				// A reply byte of 1 confirms the removal of the pet skill whose id was element 1
				// of the command 197 payload.
				if(dis.readByte()==1){
					byte skillId = (byte) ((int[]) object)[1];
					Skill skill = new Skill();
					skill.id = skillId;
					int index = Skill.petSkillList.indexOf(skill);
					if(index!=-1){
						Skill.petSkillList.removeElementAt(index);
					}
				}
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		case 200:
			try {
				// Offline experience rows are {name, Integer exp, desc}. A summary string follows,
				// and the screen always opens after a full read.
				GameFunction.lxexp.removeAllElements();
				final byte number = dis.readByte();
				for(int i=0;i<number;i++){
					final String name = Methods.readString(dis);
					final int exp = dis.readInt();
					final String desc = Methods.readString(dis);
					GameFunction.lxexp.addElement(new Object[]{name,new Integer(exp),desc});
				}
				GameFunction.expdes = Methods.readString(dis);
				OffLineExpScreen offLineExpScreen = new OffLineExpScreen();
				GameMidlet.getInstance().setCurrentScreen(offLineExpScreen);
			} catch (final Exception e) {
			    e.printStackTrace();
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * A new Manage per call keeps each payload separate from other pending commands. The object is
	 * set before the connector sees the instance, so doRequest can read it.
	 */
	public static void request(Object object, int cmd) {
		Manage manage = new Manage();
		manage.object = object;
		Methods.httpConnector.asyncRequest(manage, cmd);
	}

	/**
	 * Same as request, but handed to the connector's queueRequest instead of asyncRequest.
	 */
	public static void queueRequest(Object object, int cmd) {
		Manage manage = new Manage();
		manage.object = object;
		Methods.httpConnector.queueRequest(manage, cmd);
	}
}
