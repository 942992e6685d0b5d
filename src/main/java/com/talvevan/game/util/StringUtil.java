/*
 * Chooses the game's text font from the screen size and draws strings plain, with a drop shadow or
 * with an outline. initFontH must run after Methods.SW and SH are set, since it derives font,
 * fontWidth and the line height word_H from them.
 */
package com.talvevan.game.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StringUtil
{
    public static final int Single = 0;

    public static final int Double = 1;

    public static final int Multi = 2;
    public static int fontHeight;
    public static int fontWidth;
    public static int word_H;
    public static Font fonts = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font fontm = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font fontl = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public static Font font;

    public static void initFontH()
    {
        // scale grows with screen area. A 240×320 screen gives 16 and keeps the small font, while
        // 480×800 gives 35 and switches to medium.
        int scale = (int) Math.sqrt(Methods.SW * 256 * Methods.SH / 76800);
        font = fonts;

        if (scale > 23)
        {
            font = fontm;
        }

        fontHeight = font.getHeight();
        fontWidth = font.stringWidth("我");
        // Line height is the font height plus 8 pixels, but never less than a sixteenth of the
        // screen height.
        word_H = fontHeight + 8;

        if (word_H <= Methods.SH / 16)
        {
            word_H = Methods.SH / 16;
        }
    }

    public static void drawString(Graphics graphics, String text, int x, int y, int anchor, int color)
    {
        graphics.setColor(color);

        graphics.drawString(text, x, y, anchor);
    }

    /**
     * The shadow is drawn first, one pixel down and to the right, so the main text covers it.
     */
    public static void drawString(Graphics graphics, String text, int x, int y, int anchor, int color, int shadowColor)
    {
        drawString(graphics, text, x + 1, y + 1, anchor, shadowColor);

        drawString(graphics, text, x, y, anchor, color);
    }

    /**
     * Drawing at all nine offsets around (x, y) in outlineColor leaves a one-pixel border once the
     * text is redrawn on top in color.
     */
    public static void drawEffString(Graphics graphics, String text, int x, int y, int anchor, int color, int outlineColor)
    {
        graphics.setColor(outlineColor);

        for (int dx = -1; dx <= 1; ++dx)
        {
            for (int dy = -1; dy <= 1; ++dy)
            {
                graphics.drawString(text, x + dx, y + dy, anchor);
            }
        }

        graphics.setColor(color);

        graphics.drawString(text, x, y, anchor);
    }
}
