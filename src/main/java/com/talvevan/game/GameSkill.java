/*
 * Holds the skill tables as static data. Each skill has an int id constant and a four-byte array.
 * skillObject and skillbuffObject pair each byte array with a two-int array, and the int ids equal
 * the row positions, so the order of rows in each table carries meaning. Nothing is computed here:
 * the class only exposes constants and the two tables, and its constructor does nothing.
 */
package com.talvevan.game;

public class GameSkill {

	// 技能类型
	public static final int NORMAL = 0;// 普通攻击
	public static final byte[] CS = { 1, 0, 0, 0 };// 冲刺
	public static final byte[] WAITE = { 2, 0, 0, 0 };// 以逸待劳
	public static final byte[] CJ = { 3, 0, 0, 0 };// 冲击
	public static final int BSZJ = 14;// 背水一击

	/**
	 * SKnormal is row 0 of skillObject, matching NORMAL = 0.
	 */
	static final byte[] SKnormal = { 0, 0, 0, 0 };// 普通攻击

	// 龙族物理
	public static final int KB = 1;// 开碑手
	/**
	 * The arrays are final references only, so their bytes can still be changed at run time, and
	 * the change shows up in every table row that holds the same array. Several arrays have equal
	 * contents (SKkb, SKjz, SKmfd and SKmlsy all hold 1,0,0,0) but are distinct objects.
	 */
	static final byte[] SKkb = { 1, 0, 0, 0 };// 开碑手
	public static final int JZ = 2;// 金刚不坏
	static final byte[] SKjz = { 1, 0, 0, 0 };// 金刚不坏
	public static final int CH = 3;// 冲撞
	static final byte[] SKch = { 3, 0, 0, 0 };// 冲撞
	public static final int DLSB = 4;// 神龙摆尾
	static final byte[] SKdlsb = { 4, 0, 0, 0 };// 神龙摆尾
	public static final int BB = 5;// 霸王盾
	static final byte[] SKbb = { 5, 0, 0, 0 };// 霸王盾
	public static final int MFD = 6;// 免罚盾
	static final byte[] SKmfd = { 1, 0, 0, 0 };// 免罚盾

	// 龙族法术
	public static final int SG = 7;// 神怪
	static final byte[] SKsg = { 7, 0, 0, 0 };// 神怪
	public static final int LYFB = 8;// 龙云法宝
	static final byte[] SKlyfb = { 8, 0, 0, 0 };// 龙云法宝
	public static final int SP = 9;// 水疗
	static final byte[] SKsp = { 7, 0, 0, 0 };// 水疗
	public static final int ZF = 10;// 指肺
	static final byte[] SKzf = { 7, 0, 0, 0 };// 指肺
	public static final int DS = 11;// 毒蛇
	static final byte[] SKds = { 15, 0, 0, 0 };// 毒蛇
	public static final int FH = 12;// 烽火戏诸侯
	static final byte[] SKfh = { 7, 0, 0, 0 };// 烽火戏诸侯
	public static final int FBZC = 13;// 飞步诸葛
	static final byte[] SKfbzc = { 13, 0, 0, 0 };// 飞步诸葛
	/**
	 * SKbszj's id is BSZJ = 14, declared near the top of the class, and the array sits at row 14
	 * of skillObject, between SKfbzc (13) and SKtj (15).
	 */
	static final byte[] SKbszj = { 14, 0, 0, 0 };// 背水之剑
	public static final int TJ = 15;// 天剑
	static final byte[] SKtj = { 15, 0, 0, 0 };// 天剑
	public static final int GL = 16;// 轰雷
	static final byte[] SKgl = { 16, 0, 0, 0 };// 轰雷
	public static final int QLS = 17;// 青龙散
	static final byte[] SKqls = { 7, 0, 0, 0 };// 青龙散
	public static final int LZ = 18;// 轮值
	static final byte[] SKlz = { 18, 0, 0, 0 };// 轮值
	public static final int JX = 19;// 绝学
	static final byte[] SKjx = { 19, 0, 0, 0 };// 绝学
	public static final int SSGJ = 20;// 神算鬼计
	static final byte[] SKssgj = { 20, 0, 0, 0 };// 神算鬼计
	public static final int ZC = 21;// 招财
	static final byte[] SKzc = { 21, 0, 0, 0 };// 招财
	public static final int HY = 22;// 含冤
	static final byte[] SKhy = { 22, 0, 0, 0 };// 含冤
	public static final int RS = 23;// 让山
	static final byte[] SKrs = { 23, 0, 0, 0 };// 让山
	public static final int FSFZ = 24;// 飞沙分指
	static final byte[] SKfsfz = { 24, 0, 0, 0 };// 飞沙分指
	public static final int SB = 25;// 沙暴
	static final byte[] SKsb = { 25, 1, 0, 0 };// 沙暴
	public static final int ZJ = 26;// 罩甲
	static final byte[] SKzj = { 26, 0, 0, 0 };// 罩甲
	public static final int HS = 27;// 焚身
	static final byte[] SKhs = { 25, 0, 0, 0 };// 焚身
	public static final int WJ = 28;// 巫袚
	static final byte[] SKwj = { 28, 0, 0, 0 };// 巫袚
	public static final int SJ = 29;// 失禁
	static final byte[] SKsj = { 29, 0, 0, 0 };// 失禁
	public static final int MLSY = 30;// 梅瘤水印
	static final byte[] SKmlsy = { 1, 0, 0, 0 };// 梅瘤水印
	public static final int BZ = 31;// 爆掌
	static final byte[] SKbz = { 7, 0, 0, 0 };// 爆掌
	public static final int QD = 32;// 穷追猛打
	static final byte[] SKqd = { 32, 0, 0, 0 };// 穷追猛打

	// 主要影响技能的事件类型
	static final byte[] SKbzc = { 33, 0, 0, 0 };// 霸祖传
	static final byte[] SKbxy = { 34, 0, 0, 0 };// 霸先锋
	static final byte[] SKbbd = { 35, 0, 0, 0 };// 霸北斗

	/**
	 * These values are the row positions of SKbzc, SKbxy and SKbbd in skillbuffObject, so
	 * reordering that table changes which entry each state selects.
	 */
	public static final int BuffState_ZC = 0;
	public static final int BuffState_XY = 1;
	public static final int BuffState_BD = 2;

	/**
	 * buff技能表，每项结构与skillObject相同
	 */
	public static Object[][] skillbuffObject = {
			{SKbzc, new int[] { 2000, 2000 } },
			{SKbxy, new int[] { 2000, 2000 } },
			{SKbbd, new int[] { 2000, 2000 } }, 
			};

	/**
	 * Row k holds the skill whose id constant is k: row 0 is SKnormal, row 1 is SKkb (KB = 1), and
	 * so on to row 32, SKqd (QD = 32). Inserting or removing a row therefore shifts every later
	 * id. Each row is a two-element Object array with the byte array first and then an int[] of
	 * two values, the same layout skillbuffObject uses.
	 */
	public static Object[][] skillObject = {
			{ SKnormal, new int[] { 2000, 2000 } },

			{ SKkb, new int[] { 2000, 2000 } }, { SKjz, new int[] { 2000, 2000 } }, { SKch, new int[] { 2000, 2000 } },
			{ SKdlsb, new int[] { 2000, 2000 } }, { SKbb, new int[] { 2000, 2000 } }, { SKmfd, new int[] { 2000, 2000 } },
			{ SKsg, new int[] { 2000, 2000 } }, { SKlyfb, new int[] { 2000, 2000 } }, { SKsp, new int[] { 2000, 2000 } },
			{ SKzf, new int[] { 2000, 2000 } }, { SKds, new int[] { 2000, 2000 } }, { SKfh, new int[] { 2000, 2000 } },
			{ SKfbzc, new int[] { 2000, 2000 } }, { SKbszj, new int[] { 2000, 2000 } }, { SKtj, new int[] { 2000, 2000 } },
			{ SKgl, new int[] { 2000, 2000 } }, { SKqls, new int[] { 2000, 2000 } }, { SKlz, new int[] { 2000, 2000 } },
			{ SKjx, new int[] { 2000, 2000 } }, { SKssgj, new int[] { 2000, 2000 } }, { SKzc, new int[] { 2000, 2000 } },
			{ SKhy, new int[] { 2000, 2000 } }, { SKrs, new int[] { 2000, 2000 } }, { SKfsfz, new int[] { 2000, 2000 } },
			{ SKsb, new int[] { 2000, 2000 } }, { SKzj, new int[] { 2000, 2000 } }, { SKhs, new int[] { 2000, 2000 } },
			{ SKwj, new int[] { 2000, 2000 } }, { SKsj, new int[] { 2000, 2000 } }, { SKmlsy, new int[] { 2000, 2000 } },
			{ SKbz, new int[] { 2000, 2000 } }, { SKqd, new int[] { 2000, 2000 } }, };

	/**
	 * 构造方法
	 */
	public GameSkill() {

	}

}
