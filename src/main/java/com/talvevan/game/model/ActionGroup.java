/*
 * Loads animation frame data from ".bin" resources and clip data from ".c" resources, keeping the
 * results in static caches split by category (map, role, npc, skill, other). Each category has
 * three caches: actions, clips and images. getAction(int,int) picks the resource prefix and action
 * cache for the category and delegates to getAction(byte,Cache,String), which reads the stream
 * through readActionData on a miss. It then sets the type and, through setCache, the instance's
 * three cache references. getClip does the same for clip byte arrays through readClipData.
 */
package com.talvevan.game.model;

import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class ActionGroup {
	
	public static Cache skillAction = new Cache(32);
	
	public static Cache skillActionClip = new Cache(32);
	
	public static Cache skillActionImage = new Cache(32);
	
	public static Cache roleAction = new Cache(32);
	
	public static Cache roleActionClip = new Cache(32);
	
	public static Cache roleActionImage = new Cache(32);
	
	public static Cache otherAction = new Cache(32);
	
	public static Cache otherActionClip = new Cache(32);
	
	public static Cache otherActionImage = new Cache(32);
	
	public static Cache mapAction = new Cache(32);
	
	public static Cache mapActionClip = new Cache(32);
	
	public static Cache mapActionImage = new Cache(32);
	
	public static Cache npcAction = new Cache(32);
	
	public static Cache npcActionClip = new Cache(32);
	
	public static Cache npcActionImage = new Cache(32);
	
	public static final byte Map = 0;
	
	public static final byte Role = 1;
	
	public static final byte Npc = 2;
	
	public static final byte Skill = 3;
	
	public static final byte Other = 4;
	
	public byte id;
	
	public String path;
	
	public byte type;
	
	//总动画数
	public byte actionNums;
	
	//每个阵的组数
	public byte[] zhenNums;
	
	//每阵的小阵数
	public byte[] zhenCellNums;
	
	/**
	 * This and the next four arrays are all sized by the total cell count, so index i in each of
	 * them describes the same cell: image name, index, x, y and transform.
	 */
	public short[] zhenImageName;
	
	public byte[] zhenIndex;
	
	public short[] zhenX;
	
	public short[] zhenY;
	
	public byte[] zhenTran;
	
	
	
	public Cache ActionCache;
	
	public Cache ClipCache;
	
	public Cache ImageCache;
	
	public ActionGroup(){
		
	}
	
	public ActionGroup(byte type){
		this.type=type;
		setCache(type);
	}
	
	/**
	 * Reads a three-level layout: an action count, then a group count for each action, then a cell
	 * count for each group, then five fields per cell. For example, actionNums 2 with group counts
	 * {1,2} reads 3 cell counts; if those are {2,1,3}, 6 cell records follow. On an IOException
	 * the trace is printed and the arrays stay partly filled.
	 */
	public void readActionData(DataInputStream data){
		try {
			actionNums = data.readByte();
			zhenNums = new byte[actionNums];
			int cellNums=0;
			for(int i = 0 ;i<actionNums;i++){
				zhenNums[i] = data.readByte();
				cellNums = cellNums + zhenNums[i];
			}
			
			zhenCellNums = new byte[cellNums];
			int CellSum = 0;
			for(int i = 0;i<zhenCellNums.length;i++){
				zhenCellNums[i]=data.readByte();
				CellSum+=zhenCellNums[i];
			}
			
			zhenImageName = new short[CellSum];
			zhenIndex =new byte[CellSum];
			zhenX = new short[CellSum];
			zhenY = new short[CellSum];
			zhenTran = new byte[CellSum];
			for(int i = 0; i < CellSum ;i++){
				zhenImageName[i] = data.readShort();
				zhenIndex[i] = data.readByte();
				zhenX[i] = data.readShort();
				zhenY[i]=data.readShort();
				zhenTran[i]=data.readByte();
			}
				
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A type outside the five constants leaves the three cache references unchanged.
	 */
	public void setCache(int type){
		switch(type){
			case Map:
				ActionCache = mapAction;
				ClipCache = mapActionClip;
				ImageCache = mapActionImage;
				
				break;
			case Skill:
				ActionCache = skillAction;
				ClipCache = skillActionClip;
				ImageCache = skillActionImage;
				
				break;
			case Npc:
				ActionCache = npcAction;
				ClipCache = npcActionClip;
				ImageCache = npcActionImage;
				break;
			case Role:
				ActionCache = roleAction;
				ClipCache = roleActionClip;
				ImageCache = roleActionImage;
				break;
			case Other:
				ActionCache = otherAction;
				ClipCache = otherActionClip;
				ImageCache = otherActionImage;
				break;
		}
	}
	
	
	/**
	 * The id is cast to byte, so ids above 127 wrap around: 200 becomes -56 and the file name ends
	 * in "-56.bin".
	 */
	public static ActionGroup getAction(int id,int type){
		ActionGroup action = null;
		switch(type){
			case Map:
				action = getAction((byte)id,mapAction,"/mapaction/");
				if(action==null) return null;
				action.type=(byte)type;
				break;
			case Role:
				action = getAction((byte)id,roleAction,"/bodyaction/r");
				if(action==null) return null;
				action.type = (byte)type;
				break;
			case Npc:
				action = getAction((byte)id,npcAction,"/monster/");
				if(action==null) return null;
				action.type = (byte)type;
				break;
			case Skill:
				action = getAction((byte)id,skillAction,"/skillaction/");
				if(action==null) return null;
				action.type = (byte)type;
				
				break;
			case Other:
				action = getAction((byte)id,otherAction,"/petaction/p");
				if(action==null) return null;
				action.type = (byte)type;
				break;
		}
		// Instances built by the three-argument getAction have no cache references yet, so they
		// are filled in here from the type.
		if(action.ActionCache==null){
			action.setCache(type);
		}
		return action;
	}
	
	/**
	 * Looks up the Byte id first; on a miss it builds the file name from path, id and ".bin", so
	 * "/bodyaction/r" with id 3 gives "/bodyaction/r3.bin". A failed load prints the trace and is
	 * stored under the id as null.
	 */
	public static ActionGroup getAction(byte id,Cache cache,String path){
		DataInputStream data = null;
		ActionGroup action = (ActionGroup) cache.get(new Byte(id));
		if (action == null) {
			try {
				data = new DataInputStream(ImageUtil.getResourceAsStream(path+ id+".bin"));
				action = new ActionGroup();
				action.id = id;
				action.path = path;
				action.readActionData(data);
			} catch (Exception e) {
				e.printStackTrace();
				action = null;
			} finally {
				try {
					if (data != null) {
						data.close();
					}
				} catch (Exception e) {
				}
			}
			cache.add(new Byte(id), action);
		} else {
			return action;
		}
		return action;
	}
	
	
	/**
	 * Same lookup and load pattern as getAction, but it reads "path + id + .c" files, and
	 * exceptions are swallowed without a trace.
	 */
	public static byte[] getClip(byte id,Cache cache,String path){
		DataInputStream data = null;
		byte[] clip = (byte[]) cache.get(new Byte(id));
		if (clip == null) {
			try {
				data = new DataInputStream(ImageUtil.getResourceAsStream(path+ id+".c"));
				clip = readClipData(data);
			} catch (Exception e) {
				clip = null;
			} finally {
				try {
					if (data != null) {
						data.close();
					}
				} catch (Exception e) {
				}
			}
			cache.add(new Byte(id), clip);
		} else {
			return clip;
		}
		return clip;
	}
	
	/**
	 * The first byte gives the number of 4-byte entries, so a count of 5 reads 20 bytes.
	 */
	public static byte[] readClipData(DataInputStream data){
		byte[] action;
		try {
			action = new byte[data.readByte()*4];
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// 读取中途出错时返回已读取部分
		try {
			for(int i=0;i<action.length;i++)
				action[i]= data.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return action;
	}
	
}
