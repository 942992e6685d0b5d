/*
 * Contract for scene parts that draw onto an LCDUI Graphics and release their resources.
 */
package com.talvevan.game;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏场景组件接口
 */
public interface GameView {

	public void render(Graphics g);

	public void dispose();

}
