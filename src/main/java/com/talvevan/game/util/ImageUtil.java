/*
 * Draws rectangular regions of MIDP images onto a Graphics, either plain or rotated or mirrored,
 * and also provides a translucent fill and a resource loader. Every DrawImage variant funnels into
 * DrawImage2. DrawImage2 trims the source rectangle to the image, then either clips and draws the
 * whole image (code 0) or calls drawRegion with a transform picked from its own codes 1 to 8.
 * DrawImage1 translates MIDP Sprite transform values into those codes. changeClipRect trims the
 * destination rectangle against an optional clip Rect before the code-0 draw.
 */
package com.talvevan.game.util;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.ui.Rect;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageUtil
{
    /**
     * These values match the MIDP Sprite transform constants that drawRegion expects.
     */
    public static final int TRANS_NONE = 0;

    public static final int TRANS_ROT90 = 5;

    public static final int TRANS_ROT180 = 3;

    public static final int TRANS_ROT270 = 6;

    public static final int TRANS_MIRROR = 2;

    public static final int TRANS_MIRROR_ROT180 = 1;

    public static final int TRANS_MIRROR_ROT270 = 4;

    public static final int TRANS_MIRROR_ROT90 = 7;

    /**
     * Takes the local transform code 0 to 8, not a Sprite constant. A code the switch does not
     * list draws nothing.
     */
    public static void DrawImage2(Graphics graphics, Image image, int x, int y, int srcX, int srcY,
          int width, int height, int transform, Rect clip)
    {
        if (image == null)
        {
            return;
        }
        else
        {
            // Trims the region to the image's right and bottom edges. For example, a
            // 100-pixel-wide image with srcX 80 and width 40 gives width 20. The clamps for
            // negative offsets come after this step.
            if (srcX + width > image.getWidth())
            {
                width = image.getWidth() - srcX;
            }

            if (srcY + height > image.getHeight())
            {
                height = image.getHeight() - srcY;
            }

            if (srcX < 0)
            {
                srcX = 0;
            }

            if (srcY < 0)
            {
                srcY = 0;
            }

            // A region left empty by trimming returns here, before any clip is changed.
            if (width <= 0 || height <= 0)
            {
                return;
            }
            else
            {
                switch (transform)
                {
                    case 0:
                        // Code 0 draws without drawRegion. The clip limits output to the
                        // destination rectangle, and the image is shifted by the source offset so
                        // that the region lands at (x, y).
                        changeClipRect(graphics, clip, x, y, width, height);

                        graphics.drawImage(image, x - srcX, y - srcY, 0);

                        // Restores the clip to the caller's Rect, or to the full screen size from
                        // Methods, so later drawing isn't confined to this region.
                        if (clip != null)
                        {
                            graphics.setClip(clip.sx, clip.sy, clip.sw, clip.sh);
                        }
                        else
                        {
                            graphics.setClip(0, 0, Methods.SW, Methods.SH);
                        }

                        break;

                    // Only code 0 uses clip. The drawRegion branches draw at (x, y) with anchor 0,
                    // which MIDP treats as top-left.
                    case 1:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_ROT90, x, y, 0);
                        break;

                    // Codes 2 and 6 both rotate by 180 degrees.
                    case 2:

                    case 6:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_ROT180, x, y, 0);
                        break;

                    case 3:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_ROT270, x, y, 0);
                        break;

                    case 4:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_MIRROR, x, y, 0);
                        break;

                    case 5:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_MIRROR_ROT180, x, y, 0);
                        break;

                    case 7:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_MIRROR_ROT270, x, y, 0);
                        break;

                    case 8:
                        graphics.drawRegion(image, srcX, srcY, width, height, TRANS_MIRROR_ROT90, x, y, 0);
                        break;
                }
            }

            return;
        }
    }

    public static void DrawImage(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width,
          int height, int transform, Rect clip)
    {
        DrawImage2(graphics, image, x, y, srcX, srcY, width, height, transform, clip);
    }

    /**
     * Accepts a Sprite transform constant and converts it to DrawImage2's code, so drawRegion
     * receives that same transform. For example, 5 (TRANS_ROT90) maps to 1, which DrawImage2 draws
     * with TRANS_ROT90. 0 and unlisted values pass through unchanged.
     */
    public static void DrawImage1(Graphics graphics, Image image, int x, int y, int srcX, int srcY,
          int width, int height, int transform, Rect clip)
    {
        int mapped;

        switch (transform)
        {
            case 1:
                mapped = 5;
                break;

            case 2:
                mapped = 4;
                break;

            case 3:
                mapped = 6;
                break;

            case 4:
                mapped = 7;
                break;

            case 5:
                mapped = 1;
                break;

            case 6:
                mapped = 3;
                break;

            case 7:
                mapped = 8;
                break;

            default:
                mapped = transform;
                break;
        }

        DrawImage2(graphics, image, x, y, srcX, srcY, width, height, mapped, clip);
    }

    public static void DrawImage(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width,
          int height, Rect clip)
    {
        DrawImage2(graphics, image, x, y, srcX, srcY, width, height, 0, clip);
    }

    /**
     * Draws the region mirrored horizontally (code 4), with the destination x reflected about
     * offsetX. For example, x 10, width 20 and offsetX 100 give a left edge of 70.
     */
    public static void DrawImage(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width,
          int height, int offsetX, int offsetY, Rect clip)
    {
        DrawImage2(graphics, image, -(x + width) + offsetX, y + offsetY, srcX, srcY, width, height, 4, clip);
    }

    /**
     * Fills one row with color and draws it height times through drawRGB with alpha processing on.
     * The top byte of color therefore sets how much of the background shows through; an alpha byte
     * of 0x80 blends about half.
     */
    public static void Game_Render_SemiTransparent(Graphics graphics, int x, int y, int width, int height, int color)
    {
        int[] row = new int[width];

        for (int i = 0; i < width; ++i)
        {
            row[i] = color;
        }

        for (int line = 0; line < height; ++line)
        {
            graphics.drawRGB(row, 0, width, x, line + y, width, 1, true);
        }
    }

    /**
     * Resolves name relative to Methods.source through the midlet's class. When the resource is
     * missing, it queues a one-button message (buttonType -1) and returns null, so callers must
     * check for null.
     */
    public static synchronized InputStream getResourceAsStream(String name)
    {
        InputStream stream = null;

        if ((stream = GameMidlet.getInstance().getClass().getResourceAsStream(Methods.source + name)) == null)
        {
            Methods.messageVectorADD(-1, 1, name + "原始文件加载失败，请重新启动游戏.", -1);

            stream = null;

            return stream;
        }

        return stream;
    }

    /**
     * Sets the clip to the destination rectangle trimmed against clip, treating x as left of, on
     * or right of the clip's left edge, and y likewise against its top. With no clip, the
     * rectangle is used as is. Example: clip (0, 0, 100, 100) with x -10, y 20, width 50, height
     * 30 takes the x < clip.sx, y > clip.sy branch and sets the clip to (0, 20, 40, 30).
     */
    static void changeClipRect(Graphics graphics, Rect clip, int x, int y, int width, int height)
    {
        if (clip == null)
        {
            graphics.setClip(x, y, width, height);

            return;
        }
        else
        {
            int clipX;

            int clipY;

            if (x > clip.sx)
            {
                if (y < clip.sy)
                {
                    clipX = x;
                    clipY = clip.sy;

                    // When the rectangle starts above the clip, its top moves down to clip.sy. The
                    // height either loses the part above the clip, or becomes the full clip height
                    // when the rectangle also reaches past the clip's bottom.
                    if (y + height >= clip.sy + clip.sh)
                    {
                        height = clip.sh;
                    }
                    else
                    {
                        height -= clip.sy - y;
                    }

                    // When the rectangle starts inside the clip horizontally, only its right side
                    // can overflow, so the width is cut to end at the clip's right edge.
                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else if (y == clip.sy)
                {
                    clipX = x;
                    clipY = clip.sy;

                    if (y + height > clip.sy + clip.sh)
                    {
                        height = clip.sh - (y - clip.sy);
                    }

                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else if (y > clip.sy)
                {
                    clipX = x;
                    clipY = y;

                    if (y + height > clip.sy + clip.sh)
                    {
                        height = clip.sh - (y - clip.sy);
                    }

                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else
                {
                    clipX = x;
                    clipY = y;
                }
            }
            else if (x == clip.sx)
            {
                if (y < clip.sy)
                {
                    clipX = clip.sx;
                    clipY = clip.sy;

                    if (y + height >= clip.sy + clip.sh)
                    {
                        height = clip.sh;
                    }
                    else
                    {
                        height -= clip.sy - y;
                    }

                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else if (y == clip.sy)
                {
                    clipX = clip.sx;
                    clipY = clip.sy;

                    if (y + height > clip.sy + clip.sh)
                    {
                        height = clip.sh;
                    }

                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else if (y > clip.sy)
                {
                    clipX = x;
                    clipY = y;

                    if (y + height > clip.sy + clip.sh)
                    {
                        height = clip.sh - (y - clip.sy);
                    }

                    if (x + width > clip.sx + clip.sw)
                    {
                        width = clip.sw - (x - clip.sx);
                    }
                }
                else
                {
                    clipX = x;
                    clipY = y;
                }
            }
            else if (x < clip.sx)
            {
                // When the rectangle starts left of and above the clip, both edges move to the
                // clip's corner. Each size loses its overhang, or becomes the clip's full size
                // when the rectangle spans the clip.
                if (y < clip.sy)
                {
                    clipX = clip.sx;
                    clipY = clip.sy;

                    if (y + height >= clip.sy + clip.sh)
                    {
                        height = clip.sh;
                    }
                    else
                    {
                        height -= clip.sy - y;
                    }

                    if (x + width >= clip.sx + clip.sw)
                    {
                        width = clip.sw;
                    }
                    else
                    {
                        width -= clip.sx - x;
                    }
                }
                else if (y == clip.sy)
                {
                    clipX = clip.sx;

                    clipY = clip.sy;

                    if (y + height >= clip.sy + clip.sh)
                    {
                        height = clip.sh;
                    }
                    else
                    {
                        height -= clip.sy - y;
                    }

                    if (x + width >= clip.sx + clip.sw)
                    {
                        width = clip.sw;
                    }
                    else
                    {
                        width -= clip.sx - x;
                    }
                }
                else if (y > clip.sy)
                {
                    clipX = clip.sx;

                    clipY = y;

                    if (y + height > clip.sy + clip.sh)
                    {
                        height = clip.sh - (y - clip.sy);
                    }

                    if (x + width >= clip.sx + clip.sw)
                    {
                        width = clip.sw;
                    }
                    else
                    {
                        width -= clip.sx - x;
                    }
                }
                else
                {
                    clipX = x;
                    clipY = y;
                }
            }
            else
            {
                clipX = x;

                clipY = y;
            }



            graphics.setClip(clipX, clipY, width, height);

            return;
        }
    }
}
