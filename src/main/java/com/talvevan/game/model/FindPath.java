/*
 * Finds paths on a grid finer than the map, where every map tile covers a 2x2 block of cells in
 * the static array mapPath. In that array -2 marks a blocked cell, -1 an unvisited one, and 0 or
 * more the step count from the start. initPath must run first: it builds the grid from the map's
 * two layers through the collide tables. computePath then floods breadth-first from the start
 * across the four orthogonal neighbours (getNeighbors), and getStep walks back from the end by
 * falling step counts to produce the list of cell ids. All state is static, and each query resets
 * the counts through initMap.
 */
package com.talvevan.game.model;

import com.talvevan.game.util.Methods;

import java.util.Vector;

public class FindPath {

	static short lastID;

	public static short finalID;

	public static short[] mapPath;

	static int mapLen;

	static int fmapW;

	static int fmapH;

	static int maxID;

	public static final byte[][] ap = { { 0, -1 }, { 1, 0 },
		{ -1, 0 }, { 0, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 },
		{ 1, 1 } };

	public static final byte[][] ap1 = { { 0, -1 }, { 0, 1 },
		{ -1, 0 }, { 1, 0 } };

	public static final byte[][] ap2 = { { 1, -1 }, { -1, 1 },
		{ -1, -1 }, { 1, 1 } };

	void initFindPath() {
		fmapW = 0;
		fmapH = 0;
		mapPath = null;
		maxID = 0;
		lastID = 0;
		finalID = 0;
	}

	/**
	 * The row is k and the column is j, with fmapW as the row stride; if width were 10 and
	 * division_I 2, row 3, column 5 would give id 65. ID2I and ID2J invert this mapping.
	 */
	public static int I_J2ID(Map map, int j, int k) {
		return map.width * k * Map.division_I + j;
	}

	public static int ID2I(Map map, int l) {
		return l % (map.width * Map.division_I);
	}

	public static int ID2J(Map map, int l) {
		return l / (map.width * Map.division_I);
	}

	/**
	 * Row v lists the four low bits of v, lowest first; row 5 (binary 0101) is {1,0,1,0}.
	 */
	static byte[][] collidetype = {

		{ 0, 0, 0, 0 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 1, 1, 0, 0 },
		{ 0, 0, 1, 0 }, { 1, 0, 1, 0 }, { 0, 1, 1, 0 }, { 1, 1, 1, 0 },
		{ 0, 0, 0, 1 }, { 1, 0, 0, 1 }, { 0, 1, 0, 1 }, { 1, 1, 0, 1 },
		{ 0, 0, 1, 1 }, { 1, 0, 1, 1 }, { 0, 1, 1, 1 }, { 1, 1, 1, 1 },

	};

	static byte bgzzdd[] = { 0, 24, 24, 24, 12, 24, 24, 24, 12, 24, 24, 24,
		12, 24, 24, 24, };

	/**
	 * Permutes the four flags of a tile's 2x2 block by the transform: cases 2 and 6 reverse the
	 * order, and any trans outside 0–8 yields all zeros, which means walkable. For example, value
	 * 1 ({1,0,0,0}) with trans 1 gives {0,1,0,0}. The value must lie in 0–15 to index collidetype.
	 */
	public static byte[] changeColide(int value, int trans) {
		byte b[] = new byte[4];
		switch (trans) {
			case 0:
				b[0] = collidetype[value][0];
				b[1] = collidetype[value][1];
				b[2] = collidetype[value][2];
				b[3] = collidetype[value][3];
				break;

			case 1:
				//	0,1,2,3---->2,0,3,1
				b[0] = collidetype[value][2];
				b[1] = collidetype[value][0];
				b[2] = collidetype[value][3];
				b[3] = collidetype[value][1];
				break;

			case 2:
			case 6:
				//	0,1,2,3---->3,2,1,0
				b[0] = collidetype[value][3];
				b[1] = collidetype[value][2];
				b[2] = collidetype[value][1];
				b[3] = collidetype[value][0];
				break;

			case 3:
				//	0,1,2,3---->1,3,0,2
				b[0] = collidetype[value][1];
				b[1] = collidetype[value][3];
				b[2] = collidetype[value][0];
				b[3] = collidetype[value][2];
				break;

			case 4:
				b[0] = collidetype[value][1];
				b[1] = collidetype[value][0];
				b[2] = collidetype[value][3];
				b[3] = collidetype[value][2];
				break;
			case 5:
				b[0] = collidetype[value][2];
				b[1] = collidetype[value][3];
				b[2] = collidetype[value][0];
				b[3] = collidetype[value][1];
				break;

			case 7:
				//	0,1,2,3---->0,2,1,3
				b[0] = collidetype[value][0];
				b[1] = collidetype[value][2];
				b[2] = collidetype[value][1];
				b[3] = collidetype[value][3];
				break;
			case 8:
				//	0,1,2,3---->3,1,2,0
				b[0] = collidetype[value][3];
				b[1] = collidetype[value][1];
				b[2] = collidetype[value][2];
				b[3] = collidetype[value][0];
				break;
		}

		return b;
	}

	/**
	 * Scales the tile position to its top-left cell, then writes the block row by row, taking t1
	 * in the order top-left, top-right, bottom-left, bottom-right. A flag of 1 becomes -2 and a
	 * flag of 0 becomes -1. With clean set, every cell becomes -1 and t1 may be null. Cells
	 * outside 0..maxID-1 are skipped and do not consume a flag.
	 */
	public static void setColide(int l, int i1, byte[] t1, boolean clean) {
		l *= Map.division_I;
		i1 *= Map.division_J;
		int i = 0;

		// 每个地图格对应2x2个寻路格
		for (int j = i1; j < i1 + 2; j++) {

			for (int k = l; k < l + 2; k++) {
				int l1 = fmapW * j + k;
				if (l1 >= 0 && l1 < maxID) {
					if (clean) {
						mapPath[l1] = -1;
					} else {
						byte t = t1[i];

						if (t == 1 && !clean) {
							mapPath[l1] = -2;
						} else if (t == 0 && !clean) {

							mapPath[l1] = -1;
						}

						i++;
					}
				}
			}

		}

	}

	/**
	 * Layer one stores two bytes per tile: the tile index (read unsigned) and its transform. Layer
	 * two stores four bytes per object: type, transform, row and column. Layer two is applied
	 * after layer one, so objects override the ground.
	 */
	public static void initPath(Map map) {
		mapLen = map.width * map.height;
		fmapW = map.width * Map.division_I;
		fmapH = map.height * Map.division_J;
		maxID = fmapW * fmapH;
		mapPath = new short[maxID];
		byte[] ls = (byte[]) Map.colidelayerone
				.get(new Integer(Map.mapType));
		for (int idx = 0; idx < mapLen; idx++) {
			int layone = map.LayerOne[idx * 2] & 0xff;
			byte trans = map.LayerOne[idx * 2 + 1];
			setColide(idx % map.width, idx / map.width,
					changeColide(ls[layone],
						trans), false);

		}

		for (int idx = 0; idx < map.mapSize1; idx++) {

			byte layerType = map.LayerTwo[idx * 4];
			byte trans = map.LayerTwo[idx * 4 + 1];
			byte[] one;
			if ((one = (byte[]) Map.layerTwo.get(new Integer(
					layerType))) != null) {
				// When the object's size table gives layerJ rows and layerK columns, the anchor is
				// the bottom-left tile, so the start moves up layerJ-1 rows. With width 20, row 5,
				// column 4 and a 2x3 object, start 104 becomes 84, covering rows 4–5 and columns
				// 4–6.
				int layerTwo = layerType & 0xff;
				byte layerJ = one[2];
				byte layerK = one[3];
				if (layerJ != 0 && layerK != 0) {
					int posStart = map.LayerTwo[idx * 4 + 3]
						+ map.LayerTwo[idx * 4 + 2] * map.width;
					if (layerJ > 1) {
						posStart -= (layerJ - 1) * map.width;
					}
					int posK = posStart % map.width;
					int posJ = posStart / map.width;

					int colidePos = 0;
					for (int j = posJ; j < posJ + layerJ; j++) {
						for (int k = posK; k < (posK + layerK); k++) {
							int l1 = map.width * j + k;
							if (j >= map.height
								|| k >= map.width
								|| l1 < 0
								|| l1 >= (map.width * map.height)) {
								// colidePos still advances for tiles off the map, so the later
								// entries stay aligned with their tiles.
								colidePos++;
							} else {
								setColide(l1 % map.width, l1 / map.width,
										changeColide(((byte[]) Map.colidelayertwo
											.get(new Integer(layerTwo)))[colidePos],
											trans), false);

								colidePos++;
							}

						}

					}

				} else {
					// Zero-sized objects of types 88, 55 and 56 clear tiles to walkable: 88 clears
					// its tile and the one to the right, while 55 and 56 clear their tile and the
					// one above.
					if (layerTwo == 88 || layerTwo == 55 || layerTwo == 56) {
						int posStart = map.LayerTwo[idx * 4 + 3]
							+ map.LayerTwo[idx * 4 + 2] * map.width;

						int k = posStart % map.width;
						int j = posStart / map.width;

						setColide(k, j, null, true);
						switch (layerTwo) {
							case 88: {
								int posK = (posStart + 1) % map.width;
								int posJ = (posStart + 1) / map.width;
								setColide(posK, posJ, null, true);
							}
							break;
							case 55:
							case 56: {
								posStart = posStart - map.width;

								int posK = posStart % map.width;
								int posJ = posStart / map.width;
								setColide(posK, posJ, null, true);
							}
							break;

						}
					}
				}
			}

		}

	}

	/**
	 * 初始化寻路地图信息
	 * 
	 */
	public static void initMap() {
		// Resets every cell that is not blocked to -1, so step counts from an earlier search do
		// not leak into this one.
		for (int i = 0; i < maxID; i++) {
			if (mapPath[i] != -2) {
				mapPath[i] = -1;
			}

		}

	}

	public static void getPath(int i1, int i, int l, int i2,
			Vector vector) {
		// The start cell is (i1, i) and the end cell is (l, i2), given as column and row; if
		// either fails test, the vector is left untouched.
		if (test(l, i2) && test(i1, i)) {
			//计算寻路
			computePath((i * fmapW + i1), (i2 * fmapW + l), vector);
		}
	}

	public static void getPath(int i1, int i2, Vector vector) {
		if (test(i2) && test(i1)) {
			//计算寻路
			computePath(i1, i2, vector);
		}
	}

	/**
	 * 计算寻路 返回路径
	 */
	public static void computePath(int startID, int endID, Vector vector) {
		// The two vectors form parallel FIFO queues of cell and step count, so the first count
		// written to a cell is its fewest-steps distance. The search stops once the end gets a
		// count, after 64000 iterations, or when the queue runs dry.
		Vector costV = new Vector();
		Vector listV = new Vector();
		vector.removeAllElements();
		initMap();
		lastID = -1;
		
		if (startID == endID) {
			// A start equal to the end yields a one-element path holding that id.
			getStep(startID, endID, vector);
			return;
		}
		if (mapPath[startID] == -2) {
			// A blocked start is moved to the first walkable of its eight neighbours before
			// flooding.
			startID = FindPath.getCurrenB(startID);
		}
		listV.addElement(new Integer(startID));
		costV.addElement(new Integer(0));
		mapPath[startID] = 0;
		int count = 0;

		while (!listV.isEmpty()) {
			Integer nid = ((Integer) listV.elementAt(0));
			Integer ct = ((Integer) costV.elementAt(0));
			int lid = nid.intValue();
			int cost = ct.intValue();

			if (++count >= 64000) { //寻路最多循环64000次
				Methods.messageVectorADD(-1, 1, "error! while path", -1);
				break;
			}
			listV.removeElementAt(0);
			costV.removeElementAt(0);

			getNeighbors(lid, cost, listV, costV);

			if (mapPath[endID] > -1) {
				break;
			}

			if (mapPath[endID] < -2) {
				break;
			}

		}

		if (lastID > -1) {
			getStep(startID, lastID, vector);
		} else {
			getStep(startID, endID, vector);
		}

	}

	public static boolean test(int i, int j) {
		// The outermost ring of cells is rejected, so border cells are never path endpoints or
		// neighbours.
		if (i <= 0 || i >= fmapW - 1 || j <= 0 || j >= fmapH - 1) {
			return false;
		} else {
			int l = fmapW * j + i;
			return mapPath[l] != -2;
		}
	}

	public static boolean test(int id) {
		// This is the same check as test(i,j) but taken on a linear id; id 0 is always rejected.
		if (id <= 0 || id > fmapH * fmapW - 1) {
			return false;
		} else {
			int l = id / fmapW;
			int i = id % fmapW;
			if (l <= 0 || l >= fmapH - 1 || i <= 0 || i >= fmapW - 1) {
				return false;
			} else {
				int j = l * fmapW + i;
				return mapPath[j] != -2;
			}
		}
	}

	/**
	 * 组装计算出的寻路路径
	 */
	static void getStep(int startID, int endID, Vector vector) {
		// When the end has a step count, temp2 starts there. Otherwise it keeps -1 or -2, no
		// neighbour can match temp2-1, and the loop runs to 64000 and then empties the vector, so
		// an unreachable end gives an empty path.
		int temp = ((mapPath[endID] <= -1 && mapPath[endID] >= -2) ? 0
			: mapPath[endID]);
		int temp2 = ((mapPath[endID] <= -1 && mapPath[endID] >= -2) ? mapPath[endID]
				: temp);
		int currenID = endID;
		vector.addElement(new Integer(endID));
		int maxStep = 0;
		while (currenID != startID) {
			if (++maxStep >= 64000) {
				Methods.messageVectorADD(-1, 1, "error while path", -1);
				vector.removeAllElements();
				break;
			}
			// ap1 is tried in the order up, down, left, right, and the first neighbour whose count
			// is one less wins; for example, from an end at 3 the walk collects end, 2, 1, start.
			for (int index = 0; index < 4; index++) {
				int l1 = currenID / fmapW;
				int k = currenID % fmapW;
				int id = (l1 + ap1[index][0]) * fmapW
					+ (k + ap1[index][1]);
				if (id >= 0 && id < maxID) {
					int pathValue = mapPath[id];

					int path = ((mapPath[id] <= -1 && mapPath[id] >= -2) ? pathValue
							: pathValue);

					if (path >= 0 && path == temp2 - 1) {
						vector.addElement(new Integer(id));
						temp2 = path;
						currenID = id;
						break;
					}
				}

			}

		}

		// The walk collected ids from end to start, so this reverses them and the vector runs from
		// start to end.
		int size = vector.size();
		int[] iVector = new int[size];
		for (int i = 0; i < size; i++) {
			iVector[i] = ((Integer) vector.elementAt(size - 1 - i)).intValue();
		}
		vector.removeAllElements();
		for (int i = 0; i < size; i++) {
			vector.addElement(new Integer(iVector[i]));
		}

	}

	/**
	 * @param InvalidID 不可走的点
	 * @return 8个相邻点中第一个可走的点，没有则返回原ID
	 */
	public static int getCurrenB(int InvalidID) {
		int l1 = InvalidID / fmapW;
		int i1 = InvalidID % fmapW;
		// ap lists the four orthogonal offsets before the diagonals, with the row offset first, so
		// an orthogonal cell is preferred.
		for (int index = 0; index < 8; index++) {
			int id = (ap[index][0] + l1) * fmapW
			+ (ap[index][1] + i1);

			if (test(i1 + ap[index][1], l1 + ap[index][0])) {
				return id;
			}
		}
		return InvalidID;
	}

	/**
	 * @param currenID 当前ID
	 * @param index 相邻方向 0-7
	 * @return 该方向相邻点可走时返回其ID，否则返回-1
	 */
	int getAroudP(int currenID, int index) {
		if (index < 0 || index >= 8) {
			return -1;
		}
		int l1 = currenID / fmapW;
		int i1 = currenID % fmapW;
		int id = (ap[index][0] + l1) * fmapW
			+ (ap[index][1] + i1);
		return test(i1 + ap[index][1], l1 + ap[index][0]) ? id
			: -1;
	}

	/**
	 * @param currenID 当前ID
	 * @param cost 包括此点一共走几步
	 * @param vector1 路径
	 * @param vector2 路径走步数
	 */
	static void getNeighbors(int currenID, int cost, Vector vector1,
			Vector vector2) {
		//当前行
		int j = currenID / fmapW;
		//当前列
		int i = currenID % fmapW;
		int l1 = cost + 1;

		for (int k = 0; k < 4; k++) {
			//减少探寻范围
			if (((j + ap1[k][0]) < 0)
				|| (j + ap1[k][0]) >= fmapH) {
				continue;
			} else if (((i + ap1[k][1]) < 0)
				|| (i + ap1[k][1]) >= fmapW) {
				continue;
			}
			//id
			int id = (j + ap1[k][0]) * fmapW + (i + ap1[k][1]);
			//如果点可用
			if (test(id)) {
				//不能走的路为-2，未探寻的路为-1，其余为寻路耗费
				if (mapPath[id] == -1) {
					vector1.addElement(new Integer(id));
					vector2.addElement(new Integer(l1));
					mapPath[id] = (short) l1;
				}
			}
		}
	}
}
