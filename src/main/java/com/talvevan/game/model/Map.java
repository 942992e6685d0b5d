/*
 * Loads a game map from two binary formats and holds its tile layers, portals, NPCs, monsters and
 * minerals in instance and static fields. initBgz reads a tile-set resource into static caches of
 * per-tile collision grids, six-byte tile records and bgz component records. init then decodes a
 * packed bit stream whose header sets the bit width of most later fields. It run-length decodes
 * LayerOne, builds LayerOne_five and LayerTwo, and appends NPCs, monsters and minerals to static
 * vectors. Portal targets missing from mapCache are requested with command 81; the reply is stored
 * through addMap, which tracks cached ids in two 64-bit masks. init resolves objects through
 * layerTwo, so initBgz must run first, and closeMap must clear the static lists between maps
 * because init only appends.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 地图
 * 
 */
public class Map implements CommProcess {
	/**
	 * Pixel size of the current map, set by init as the cell count times rw.
	 */
	public static int GameMap_Width;
	public static int GameMap_Height;
	/**
	 * Set by initBgz: mapCellsLen is the number of layer-two tile records, and CellTwoLen is that
	 * count minus the unsigned byte read right after it.
	 */
	public static int mapCellsLen;
	static int CellTwoLen;
	static int cellW;
	static byte cellType1;
	static byte[] CellOne;
	static byte CellOneName;
	static int mapImage;
	/**
	 * Six-byte component records for bgz tiles, stored back to back; each bgz entry's third value
	 * is the record index where its components start, so its first byte is at that index times 6.
	 */
	public static byte[] compose;

	// layerone 中有几个bgz补丁
	public static Vector bgz = new Vector();// 存放bgz信息: 地块id, 组件数量, compose起始位置
	/**
	 * monsters and minerals are filled by init and emptied only by closeMap.
	 */
	public static Vector monsters = new Vector();
	public static Vector minerals = new Vector();

	/**
	 * Bitmask of cached map ids: ids 1 to 64 use bit id-1 here, and larger ids use bit id-65 of
	 * mapStructIdh; addMap sets bits, removeMap clears them and haveMap tests them.
	 */
	public static long mapStructId;
	public static long mapStructIdh;

	/**
	 * Raw map bytes keyed by a Short id reduced modulo 1000, filled by addMap from command 81
	 * replies.
	 */
	public static Cache mapCache = new Cache(8);

	public short mapId;
	public String secenName;
	/**
	 * NPCs of the loaded map, appended by init and searched by npcTest and getNpc.
	 */
	public static Vector npcs = new Vector();

	/** 前台地图模块使用变量 **/
	public int mapSize1;
	public static final int tileW = 24;
	public static final int tileH = 24;

	/**
	 * Collision grids from initBgz: layer-one grids are keyed by the tile id as a signed byte, and
	 * layer-two grids by the unsigned id, stored only for tiles with nonzero width and height.
	 */
	public static Cache colidelayerone = new Cache();
	public static Cache colidelayertwo = new Cache();
	public static Cache bgzCache = new Cache();
	public static Cache mapImageCache = new Cache(3);
	/**
	 * Six-byte tile record per layer-two id, keyed by the id as a signed byte, so ids of 128 and
	 * up sit under negative keys; init reads bytes 1 to 5 when placing objects.
	 */
	public static Cache layerTwo = new Cache(256);

	public static byte division_rw = 12;
	/**
	 * Path-grid cells per tile, horizontally and vertically; npcTest divides by them and test
	 * multiplies by them.
	 */
	public static byte division_I = 2;
	public static byte division_J = 2;

	/**
	 * Cell size in pixels and map size in cells, all read by init.
	 */
	public byte rw;
	public byte width;
	public byte height;
	byte cellType;
	public static byte mapType;
	public short[] chuansongPosition;// 传送门坐标
	public short[] NextMapID;// 传送到下个地图的地图ID
	public String[] NextMapName;// 传送到下个地图的地图name
	public byte[] NextChandongID;
	/**
	 * Two bytes per cell: tile index, then type code; empty cells get type -1, and cells never
	 * written stay 0.
	 */
	public byte[] LayerOne;
	/**
	 * Four shorts per layer-one object: id, flag, then two coordinates.
	 */
	public short[] LayerOne_five;
	/**
	 * Four bytes per layer-two object: id, flag, then tile coordinates read with the save_pos_x
	 * and save_pos_y widths.
	 */
	public byte[] LayerTwo;
	/**
	 * Scratch lists that init fills while decoding objects and empties once they are copied into
	 * LayerOne_five and LayerTwo.
	 */
	public static Vector bgztwo = new Vector();
	public static Vector bgzone = new Vector();
	/**
	 * Opens the resource named by path plus bgzid plus ".bin" and parses it with initBgz; a
	 * missing resource is ignored and errors are printed.
	 */
	public static void initbgz(String path, int bgzid) {
		try {
			InputStream is = ImageUtil.getResourceAsStream(path + bgzid + ".bin");
			if (is != null) {
				initBgz(new DataInputStream(is));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stream layout: cell width, then a count of layer-one tiles, each with id, width, height and
	 * a width-by-height collision grid, then the layer-two section. Data is appended to the static
	 * caches and never cleared here.
	 */
	public static void initBgz(DataInputStream dis) {
		try {
			int m, n, l, w, t, q, s;
			cellW = dis.readByte();// 图片宽
			mapImage = dis.readByte();// 基本不可行走图片数量
			byte[] layerone = new byte[mapImage];
			for (m = 0; m < mapImage; m++) {
				layerone[m] = dis.readByte();// 地块id
				w = dis.readByte();
				t = dis.readByte();
				byte[] colidelayerone_ = new byte[w * t];
				for (q = 0; q < w * t; q++) {
					colidelayerone_[q] = dis.readByte();
				}
				colidelayerone.add(new Integer(layerone[m]), colidelayerone_);

			}

			// Unsigned, so up to 255 records.
			int terr = dis.readByte() & 0xff;// layertwo地块数量
			mapCellsLen = terr;
			byte[] terrain = new byte[terr * 6];

			int temp = dis.readByte() & 0xff;// layertwo中不可行走
			CellTwoLen = terr - temp;

			int bgzs = dis.readShort();// layertwo中bgz补丁的数量
			s = 0;
			int y = 0;
			// Sized from the stream's total component count; records from all bgz tiles are
			// appended into it in order.
			compose = new byte[bgzs * 6];

			for (m = 0; m < mapCellsLen; m++) {

				terrain[m * 6] = dis.readByte();
				terrain[m * 6 + 1] = dis.readByte();
				terrain[m * 6 + 2] = dis.readByte();
				terrain[m * 6 + 3] = dis.readByte();
				// A collision grid follows only when both width and height are nonzero, and bytes
				// 4 and 5 come after it, so this order must match the stream.
				if (terrain[m * 6 + 2] != 0 && terrain[m * 6 + 3] != 0) {
					byte[] colidelayertwo_ = new byte[terrain[m * 6 + 2]
							* terrain[m * 6 + 3]];
					for (q = 0; q < terrain[m * 6 + 2] * terrain[m * 6 + 3]; q++) {
						colidelayertwo_[q] = dis.readByte();
					}
					colidelayertwo.add(new Integer(terrain[m * 6] & 0xff),
							colidelayertwo_);// 添加地图碰撞属性缓存
				}
				terrain[m * 6 + 4] = dis.readByte();
				terrain[m * 6 + 5] = dis.readByte();
				layerTwo.add(
						new Integer(terrain[m * 6]),
						new byte[] { terrain[m * 6 + 0], terrain[m * 6 + 1],
								terrain[m * 6 + 2], terrain[m * 6 + 3],
								terrain[m * 6 + 4], terrain[m * 6 + 5] });

				n = terrain[m * 6] & 0xff;

				// Tile ids of 220 and up are bgz tiles: a component count follows, and the entry
				// records that count and the start index s before s advances past the new records.
				if (n >= 220) {// if_ bgz

					l = dis.readByte();
					bgz.addElement(new int[] { n, l, s });

					for (y = 0; y < l; y++) {
						compose[s * 6] = dis.readByte();
						compose[s * 6 + 1] = dis.readByte();
						compose[s * 6 + 2] = dis.readByte();
						compose[s * 6 + 3] = dis.readByte();
						compose[s * 6 + 4] = dis.readByte();
						compose[s * 6 + 5] = dis.readByte();
						s++;
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (IOException iex) {
			}
		}
	}

	/**
	 * 数据
	 */
	byte[] data;
	/**
	 * 读取索引
	 */
	int index;
	/**
	 * 读取字节位数
	 */
	private int readCount;
	/**
	 * Byte currently being split into bits.
	 */
	private byte cacheByte;
	
	/**
	 * Setting readCount to 8 makes the first readBit load data[0].
	 */
	void initData(byte[] data1) {
		this.data = data1;
		index = 0;
		readCount = 8;
		cacheByte = 0;
	}
	
	/**
	 * Returns the next bit, most significant first. With readCount 0, s is 128, readCount becomes
	 * 1 and the result is shifted right by 7, giving bit 7. Returns -1 once data is exhausted.
	 */
	public byte readBit() {
		if (readCount == 8) {
			if (index >= data.length) {
				return -1;
			}
			cacheByte = (byte)data[index++];
			readCount = 0;
		}
		int s = 128;
		s >>>= readCount++;
		return (byte) ((cacheByte & s) >>> 8 - readCount);
		

	}

	/**
	 * Reads save bits with the first bit highest: bits 1, 0, 1 with save 3 give 4 + 0 + 1 = 5;
	 * save 0 reads nothing and returns 0.
	 */
	public int readValue(int save) {
		int value = 0;
		for (int m = 0; m < save; m++) {
			value+= readBit() << (save - 1 - m);
		}
		return value;
	}
	/**
	 * Bits needed to write num in binary, at least 1: 5 gives 1 + getBitCount(2) = 1 + 1 +
	 * getBitCount(1) = 3.
	 */
	public static int getBitCount(int num){
		return num < 2 ? 1 : (1 + getBitCount((int)(num / 2)));
	}
	/**
	 * Returns getBitCount(num) when num has the form 2^r - 1, and one less otherwise: 7 gives 3, 5
	 * gives 2.
	 */
	public static int getSaveCount(int num){
		int r = getBitCount(num);
		return num != getIndex(r) - 1 ? r-1 : r;
	}
	/**
	 * 2 to the power bit, or 1 for bit of 0 or less.
	 */
	public static int getIndex(int bit){
		return (bit <= 0) ? 1 : getIndex(bit-1) * 2;
	}
	/**
	 * Sum of 2^0 through 2^bit, which equals 2^(bit+1) - 1: bit 1 gives 1 + 2 = 3.
	 */
	public static int getIndexMount(int bit){
		int r = 0;
		for(int m = 0;m <= bit;m++){
			r+= getIndex(m);
		}
		return r;
	}
	/**
	 * Skips the rest of the current byte, so the string starts on a byte boundary.
	 */
	public String readString() throws IOException {
		readCount = 8;
		return byteString();
	}
	/**
	 * An 8-bit length followed by that many 16-bit character codes.
	 */
	public String byteString() throws IOException {
		int length = readValue(8);
		StringBuffer buff = new StringBuffer();
		for (int m = 0; m < length; m++) {
			buff.append((char)readValue(16));
		}
		return buff.toString();
	}

	/**
	 * Stores one cell into LayerOne. With deep 1 the position counts down columns first and is
	 * remapped to row order: w 3, h 2, position 3 gives 3 % 2 * 3 + 3 / 2 = 4. Positions past the
	 * array are dropped, and types 6 and 7 are stored as 7 and 8.
	 */
	public void setLayerOne(int index,int type,int indexRow,int deep,byte w,byte h){
		if(deep == 1){
			indexRow = indexRow % h * w + indexRow / h;
		}
		if(indexRow * 2 + 1 < LayerOne.length){
			if( type == 6){
				type = 7;
			}else if(type == 7){
				type = 8;
			}
			LayerOne[indexRow * 2] = (byte)index;
			LayerOne[indexRow * 2 + 1] = (byte)type;
		}
	}
	/**
	 * Decodes a whole map from a bit stream. Fields are read strictly in stream order, so any
	 * change must keep that order. On an exception it prints the trace and keeps whatever was
	 * already decoded.
	 */
	public void init(byte[] data) {
		try {
			initData(data);
			
			// Header: 23 five-bit values giving the bit widths used for later fields.
			byte save_map_id = (byte)readValue(5);
			byte save_pos_x = (byte)readValue(5);
			byte save_pos_y = (byte)readValue(5);
			short save_sir = (short)readValue(5);
			short save_sjr = (short)readValue(5);
			byte save_it = (byte)readValue(5);
			byte save_mapdp = (byte)readValue(5);
			byte save_mapti = (byte)readValue(5);
			byte save_mt = (byte)readValue(5);
			byte save_mi = (byte)readValue(5);
			byte save_mgt = (byte)readValue(5);
			byte save_mid = (byte)readValue(5);
			byte save_nt = (byte)readValue(5);
			byte save_nid = (byte)readValue(5);
			byte save_dt = (byte)readValue(5);
			byte save_nis = (byte)readValue(5);
			byte save_is = (byte)readValue(5);
			byte save_gt = (byte)readValue(5);
			byte save_gi = (byte)readValue(5);
			byte save_iid = (byte)readValue(5);
			byte save_one = (byte)readValue(5);
			byte save_two = (byte)readValue(5);
			byte save_bgz = (byte)readValue(5);
			// Six 20-bit bases added to decoded ids: boj1 for layer-one tiles, boj2 for layer-two
			// objects, boj3 for layer-one objects, ggg for monsters, madus for NPCs and bgw for
			// minerals; but1 to but3 are read only to advance the stream.
			int boj1 = readValue(20);
			int boj2 = readValue(20);
			int boj3 = readValue(20);
			int ggg = readValue(20);
			int madus = readValue(20);
			int bgw = readValue(20);
			byte but1 = (byte)readValue(8);
			byte but2 = (byte)readValue(8);
			byte but3 = (byte)readValue(8);
			mapId = (short)readValue(save_map_id);
			secenName = readString();
			width = (byte)readValue(7);
			height = (byte)readValue(7);
			// ggs is the number of cells per run-length group, 1 or 2; fgds 1 means cells are
			// stored column by column; mode picks the repeat-length code; object ids above bgs
			// become negative.
			int ggs = readValue(1) + 1;
			int fgds = readValue(1);
			int mode = readValue(1);
			int bgs = readValue(8);

			rw = (byte)readValue(7);
			GameMap_Height = rw * height;
			GameMap_Width = width * rw;
			// Read only to keep the stream position.
			short dgg = (short)readValue(13);
			mapType = (byte)readValue(8);
			LayerOne = new byte[width * height * 2];
			short index = 0;
			short type = 0;
			int a = 0;
			int b;


			// 每组之后跟随重复次数, 跳过重复的组
			for (short ss1 = 0; ss1 < (width * height)/ggs; ss1 = (short)(ss1 + b + 1)) {
			
				
				// Each group holds ggs cells, each a save_one-bit code. An all-ones code, such as
				// 31 for width 5, marks an empty cell; otherwise a 3-bit type follows and the tile
				// index is the code plus boj1.
				for (int ss2 = 0; ss2 < ggs; ss2++) {
					short s31 = (short)readValue(save_one);
					short sc_deep = (short)(ss1 * ggs + ss2);
					if(s31 != getIndex(save_one) - 1){
						type = (short)readValue(3);
						index = (short)(s31 + boj1);

					}else{
						type = -1;
						index = 0;
					}
					setLayerOne(index,type,sc_deep,fgds,width,height);
					
				}
				// After each group comes its repeat count b. Mode 1 reads one bit, and if it is
				// set another bit, so a is 0, 1 or 2; mode 0 reads a as 2 bits. b is then a bits
				// plus getIndexMount(a-1): a of 2 with raw value 1 gives 1 + 3 = 4.
				if(mode == 1){
					a = readValue(1);
					if(a != 0){
						a = readValue(1) + 1;
					}
				}else{
					a = readValue(2);
				}
				b = readValue(a);
				if(a != 0){
					b+= getIndexMount(a-1);
				}

				// Each of the next b groups is filled with the index and type of this group's last
				// cell, and the outer loop then skips past them.
				for(short fxs = 1; fxs <= b;fxs++){
					for (int ss2 = 0; ss2 < ggs; ss2++) {
						setLayerOne(index,type,(short)((ss1+fxs) * ggs + ss2),fgds,width,height);
					}
				}

			}

			// When ggs is 2 and the cell count is odd, the leftover cell is coded alone at the end
			// of the grid.
			if (ggs != 1) {
				int h = width * height % ggs;
				for (int i = 1; i <= h; i++) {
					short s1 = (short) readValue(save_one);
					short sc_deep = (short)(width * height - h + i - 1);
					if (s1 != getIndex(save_one) - 1) {
						type = (short) readValue(3);
						index = (short)(s1 + boj1);
					} else {
						type = -1;
						index = 0;
					}
					setLayerOne(index,type,sc_deep,fgds,width,height);
				}

			}
			bgzone.removeAllElements();
			// Layer-one objects: a 10-bit count, then for each an id, one flag bit stored as 0 or
			// 4, and coordinates with the save_sir and save_sjr widths.
			short layerone_bgz_count = (short) readValue(10);
			for (int i = 0; i < layerone_bgz_count; i++) {
				
				
				short ty = (short)(readValue(save_bgz) + boj3);
				// Ids above bgs are turned negative: with bgs 100, 103 becomes -3.
				if (ty > bgs) {
					ty = (short) ((ty - bgs) * -1);
				}
				short ma = (short) readValue(1);
				if (ma == 1)
					ma = 4;
				short x = (short)readValue(save_sir);
				short y = (short)readValue(save_sjr);
				bgzone.addElement(new short[] { ty, ma, x, y });
			}
			bgztwo.removeAllElements();
			mapSize1 = (short) readValue(10);
			byte[] ss;
			for (int i = 0; i < mapSize1; i++) {
				
				
				
				// Layer-two objects with tile coordinates; each is routed by its layerTwo record.
				short ccd = (short)(readValue(save_two) + boj2);
				if (ccd > bgs) {
					ccd = (short) ((ccd - bgs) * -1);
				}
				short g = (short)readValue(1);
				if (g == 1)
					g = 4;
				int ll = (byte) readValue(save_pos_x);
				int hh = (byte) readValue(save_pos_y);
				ss = (byte[]) layerTwo.get(new Integer(ccd));
				int totalWidth = 0;
				int totalHeight = 0;

				if (ss != null) {
					totalWidth = ss[2];
					totalHeight = ss[3];
				}

				// Objects with a collision size, or one of these listed ids, keep tile coordinates
				// and go to LayerTwo. Others that have a record move to layer one with pixel
				// coordinates, and those without a record are dropped.
				if ((totalWidth != 0 || totalHeight != 0) || ccd == 28
						|| ccd == 48 || ccd == 108 || ccd == 55 || ccd == 56
						|| ccd == 88) {

					bgztwo
							.addElement(new byte[] { (byte) ccd, (byte) g,
									(byte) ll, (byte) hh });
				} else if (ss != null) {
					if (g == 4 && ss[2] >= 1 && ss[3] >= 1) {
						hh = hh * tileH - ((ss[4] & 0xff) - ss[1] - ss[3] * rw);
					} else {
						// Shifts the tile row to pixels, less record byte 1: row 3 with byte 1 of
						// 10 gives 72 - 10 = 62.
						hh = hh * tileH - (ss[1]);
					}
					// Column 2 with unsigned byte 5 of 30 gives 48 + 24 - 30 = 42; the entry
					// stores hh before ll, unlike the earlier layer-one entries.
					ll = ll * tileW + 24 - (ss[5] & 0xff);
					bgzone.addElement(new short[] { ccd, g, (short) hh,
							(short) ll });
				}

			}
			

			// Flattens bgzone into four shorts per entry; the flag is narrowed to a byte.
			LayerOne_five = new short[bgzone.size() * 4];
			for (short i = 0; i < bgzone.size(); i++) {
				short[] tempCellOne = (short[]) bgzone.elementAt(i);
				LayerOne_five[i * 4 + 0] = tempCellOne[0];
				LayerOne_five[i * 4 + 1] = (byte) tempCellOne[1];
				LayerOne_five[i * 4 + 2] = tempCellOne[2];
				LayerOne_five[i * 4 + 3] = tempCellOne[3];

			}
			bgzone.removeAllElements();
			// mapSize1 now holds the number of kept layer-two objects, not the count read from the
			// stream.
			mapSize1 = bgztwo.size();
			LayerTwo = new byte[mapSize1 * 4];
			for (short i = 0; i < mapSize1; i++) {
				byte[] tempCellTwo = (byte[]) bgztwo.elementAt(i);
				LayerTwo[i * 4 + 0] = tempCellTwo[0];
				LayerTwo[i * 4 + 1] = tempCellTwo[1];
				LayerTwo[i * 4 + 2] = tempCellTwo[2];
				LayerTwo[i * 4 + 3] = tempCellTwo[3];
			}

			bgztwo.removeAllElements();

			/*****************************************************************************************
			 * 解析传送门
			 * 
			 * 
			 ******************************************************************************************/
			byte save_nexten = (byte)readValue(save_it);
			chuansongPosition = new short[save_nexten];
			NextMapID = new short[save_nexten];
			NextMapName = new String[save_nexten];
			NextChandongID = new byte[save_nexten];
			// Slot 0 counts the map ids that follow, so one extra slot is needed.
			neadMapid = new short[save_nexten + 1];
			for (int i = 0; i < save_nexten; i++) {
				chuansongPosition[i] = (short)readValue(save_mapdp);
				NextMapID[i] = (short)readValue(save_map_id);
				NextMapName[i] = readString();
				NextChandongID[i] = (byte)readValue(save_mapti);
				
				// Adds each positive target id once, skipping ids that haveMap reports as cached
				// or that are already listed.
				if (NextMapID[i] > 0) {
					boolean lz = false;
					if (haveMap(NextMapID[i]))
						lz = true;
					if (!lz) {
						for (int j = 0; j < neadMapid[0]; j++) {
							if (NextMapID[i] == neadMapid[j + 1]) {
								lz = true;
								break;

							}
						}
					}
					if (!lz) {
						neadMapid[0] ++;
						neadMapid[neadMapid[0]] = NextMapID[i];
					}
				}

			}
			/*****************************************************************************************
			 * NPC
			 * 
			 * 
			 ****************************************************************************************/
			int nn = readValue(save_nt);
			
			// NPC ids are the decoded values plus madus.
			for (int i = 0; i < nn; i++) {
				Npc npc = new Npc();
				npc.id = (short)(readValue(save_nid) + madus);
				npc.name = readString();
				npc.type = (byte)readValue(save_dt);

				npc.i = (byte)readValue(save_pos_x);
				npc.j = (byte)readValue(save_pos_y);
				// The pixel position is the tile's horizontal center and bottom edge, scaled by
				// Methods.mp.
				npc.x = npc.i * 24 * Methods.mp + Methods.mp * 12;
				npc.y = npc.j * 24 * Methods.mp + Methods.mp * 24;
				npc.maxhp = readValue(save_is);
				npc.icon = (byte) readValue(save_nis);
				npcs.addElement(npc);
			}
			/*****************************************************************************************
			 * MONSTER
			 * 
			 * 
			 ****************************************************************************************/
			int mm = readValue(save_mgt);
			// Monsters come in groups that share name, icon and hp; names and xy hold one name and
			// one tile pair per group, and xy keeps the first monster's tile.
			Monster.names = new String[mm];
			Monster.xy = new byte[mm * 2];
			for (int i = 0; i < mm; i++) {
				Monster.names[i] = readString();

				short icon = (short)readValue(save_mt);
				int hp = readValue(save_mi);
				// Group size is read with the same save_mgt width as the group count.
				int cc = readValue(save_mgt);
				for (int c = 0; c < cc; c++) {
					Monster m = new Monster();
					m.name = Monster.names[i];
					m.icon = icon;
					// The second action byte is icon minus 4.
					m.action = new byte[] { 0, (byte) (icon - 4), 0, 0 };
					m.maxhp = hp;
					m.id = (short)(readValue(save_mid) + ggg);

					m.i = (byte)readValue(save_pos_x);
					m.j = (byte)readValue(save_pos_y);
					m.x = m.i * 24 * Methods.mp + Methods.mp * 12;
					m.y = m.j * 24 * Methods.mp + Methods.mp * 24;
					if(c == 0){
						Monster.xy[i * 2] = m.i;
						Monster.xy[i * 2 +1] = m.j;
					}
					monsters.addElement(m);
				}
			}

			/*****************************************************************************************
			 * 矿物
			 * 
			 * 
			 ****************************************************************************************/
			int min = readValue(save_gt);

			for (int i = 0; i < min; i++) {
				byte icon = (byte)readValue(save_gi);
				int count = readValue(save_gt);
				for (int m = 0; m < count; m++) {

					Mineral mi = new Mineral();
					mi.icon = icon;
					mi.id = (short)(readValue(save_iid) + bgw);
					mi.i = (byte)readValue(save_pos_x);
					mi.j = (byte)readValue(save_pos_y);
					// Minerals sit at the tile's top-left corner, unlike NPCs and monsters.
					mi.x = mi.i * tileW * Methods.mp;
					mi.y = mi.j * tileH * Methods.mp;
					minerals.addElement(mi);
				}

			}
			/*****************************************************************************************
			 * 请求地图
			 * 
			 * 
			 ****************************************************************************************/

			if (neadMapid[0]> 0){
				// Queues command 81, so doRequest sends neadMapid and doResponse stores the maps
				// returned.
				Methods.httpConnector.queueRequest(this, 81);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Drops the stream buffer whether or not decoding finished.
			data = null;
		}

	}
	/*****************************************************************************************
	 * 需要请求的地图ID, [0]为数量
	 * 
	 * 
	 ****************************************************************************************/
	short[] neadMapid;
	/*****************************************************************************************
	 * 判断NPC是否在人物旁边
	 * 
	 * 
	 ****************************************************************************************/
	public static Npc npcTest(int x, int y) {
		// Divides x and y by division_I and division_J to get tile units, then returns the first
		// NPC within one tile on both axes: x 9, y 4 give tile 4, 2, which matches an NPC at 5, 3.
		if (npcs != null) {
			for (int i = 0; i < npcs.size(); i++) {
				Npc npc = (Npc) npcs.elementAt(i);
				if (Math.abs(x / division_I - npc.i) <= 1
						&& Math.abs(y / division_J - npc.j) <= 1) {
					return npc;

				}

			}
		}
		return null;
	}

	/**
	 * Linear search that returns the first NPC with this id, or null.
	 */
	public static Npc getNpc(short npcid) {
		if (npcs != null) {
			for (int i = 0; i < npcs.size(); i++) {
				Npc npc = (Npc) npcs.elementAt(i);
				if (npcid == npc.id) {
					return npc;
				}
			}
		}
		return null;
	}

	/*****************************************************************************************
	 * 关闭地图
	 * 
	 * 
	 ****************************************************************************************/
	public void closeMap() {
		// Empties the static lists that init appends to; call it before loading the next map.
		npcs.removeAllElements();
		monsters.removeAllElements();
		minerals.removeAllElements();
	}

	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// Writes the count from neadMapid[0] as a byte, then each id as a short.
		if (cmd == 81) {
			short[] neads = neadMapid;
			dos.writeByte(neads[0]);
			for (int i = 0; i < neads[0]; i++) {
				dos.writeShort(neads[i + 1]);
			}
		}
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {

		if (cmd == 81) {

			// Reads the count as an unsigned byte, then an id and a length for each map. Entries
			// with length 0 carry no data and are skipped; the others are read fully and cached by
			// addMap.
			int c = dis.read();
			for (int i = 0; i < c; i++) {
				short id = (short) dis.readShort();
				int len = (short) dis.readShort();
				if (len > 0) {
					byte[] data = new byte[len];
					dis.readFully(data, 0, data.length);
					addMap(id, data);
				}
			}

		}

	}

	/**
	 * i and j are path-grid cells, with division_I and division_J cells per tile. A cell is
	 * passable unless mapPath holds -2 there, and indexes past mapPath are refused.
	 */
	public boolean test(int i, int j) {

		int index = width * j * division_I + i;
		if ((j < 0 || j > (height * division_J))
				|| (i < 0 || i > (width * division_I))) {
			return false;
		}
		if (index >= FindPath.mapPath.length)
			return false;
		return FindPath.mapPath[index] != -2;
	}

	// 得到门的位置
	public int getPosition(int i) {
		// Portal position for index i. An i of -1 picks the first portal whose target id is 0 or
		// less; if there is no such portal, or i is past the end, it falls back to portal 0.
		int len = chuansongPosition.length;
		if (i == -1) {
			for (int j = 0; j < len; j++) {
				if (NextMapID[j] <= 0)
					return chuansongPosition[j];

			}
			return chuansongPosition[0];
		} else {
			if (i >= len)
				return chuansongPosition[0];
			return chuansongPosition[i];
		}

	}

	public static byte[] getMap(short id) {
		// Looks up by id modulo 1000, so 2005 finds the entry for 5.
		int mapid = id % 1000;
		Object data = mapCache.get(new Short((short) mapid));
		if (data == null)
			return null;
		return (byte[]) data;
	}

	public static boolean haveMap(short id) {
		// Reduces the id modulo 1000, narrows it to a byte, then tests its bit: 1070 becomes 70,
		// which is bit 5 of mapStructIdh.
		id = (byte) (id % 1000);
		boolean back;
		if (id > 64) {
			long stuct = 1l << (id - 65);
			back = (mapStructIdh & stuct) == stuct;

		} else {
			long stuct = 1l << (id - 1);

			back = (mapStructId & stuct) == stuct;

		}
		return back;
	}

	public static void removeMap(short id) {
		// Clears the bit that haveMap tests, leaving mapCache untouched.
		id = (byte) (id % 1000);

		if (id > 64) {
			long stuct = 1l << (id - 65);
			mapStructIdh &= (~stuct);

		} else {
			long stuct = 1l << (id - 1);

			mapStructId &= (~stuct);

		}
	}

	public static void addMap(short id, byte[] map) {
		id = (byte) (id % 1000);
		// Caches the data and sets the id's bit. A non-null result from mapCache.add is taken as
		// the Short key of a dropped entry, and that entry's bit is then cleared.
		Object obj = mapCache.add(new Short(id), map);
		if (id > 64) {
			long stuct = 1l << (id - 65);
			mapStructIdh |= stuct;

		} else {
			long stuct = 1l << (id - 1);
			mapStructId |= stuct;

		}
		if (obj != null) {
			removeMap(((Short) obj).shortValue());
		}

	}
}
