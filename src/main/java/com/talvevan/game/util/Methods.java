/*
 * Holds process-wide state and small helpers shared across the game: the screen size (SW, SH) read
 * by the drawing code, a shared Random, the queue of pending dialog messages, connector references
 * and client strings. messageVectorADD builds a dialog's text by appending button markup sized
 * from the screen width and the current font width. It then queues the Message unless an equal one
 * is already waiting. The other helpers cover length-prefixed strings, rectangle overlap, menu
 * index wrapping and scrolling, digit checks, random numbers and a cached device model name.
 */
package com.talvevan.game.util;

import com.talvevan.game.model.Message;
import com.talvevan.game.net.Connector;
import com.talvevan.game.net.HttpConnector1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class Methods
{
    /**
     * Screen height and width in pixels. ImageUtil resets the clip to these and StringUtil sizes
     * fonts from them, so they must be set before either runs.
     */
    public static int SH;
    public static int SW;

    public static Random rand = new Random();

    /**
     * Queue of pending Message objects, touched here only inside methods synchronized on the
     * class.
     */
    public static Vector messageVector = new Vector();

    public static HttpConnector1 httpCon; //客户端

    public static Connector httpConnector; //客户端

    public static boolean waitStart = false;

    public static int wapType = 0;

    public static String Vn = "21.6.";

    public static String ug = "?";

    public static int mp = 1;

    public static String source = "res";

    public static String user_agent = "";

    /**
     * dialogWidth is 176 on screens up to 240 pixels wide and scales with width above that; SW 480
     * gives 352. buttonType -1 appends one button tag whose position number is dialogWidth − 25 −
     * 2·fontWidth (127 with fontWidth 12 and width 176). 1 appends a two-button line, 2 to 9
     * append that many numbered option lines, and any other value adds no markup.
     */
    public static synchronized Message messageVectorADD(int id, int kind, String text, int buttonType)
    {
        int dialogWidth = 176;

        if (Methods.SW > 240)
        {
            dialogWidth = Methods.SW * 176 / 240;
        }

        if (buttonType == -1)
        {
            text += "\r\n<定位" + (dialogWidth - 25 - StringUtil.fontWidth * 2) + "><确定返回>";
        }
        else if (buttonType == 1)
        {
            text += "\r\n<确定是><定位" + (dialogWidth - 50 - StringUtil.fontWidth) + "><确定否>";
        }
        else if (buttonType > 1 && buttonType <= 9)
        {
            int option = 0;

            while (option < buttonType)
            {
                text += "\r\n<确定[" + (option + 1) + "]>";

                ++option;
            }
        }

        Message message = new Message(id, kind, text, buttonType);

        // indexOf compares using Message.equals, so an equal pending message is not queued twice.
        // The new instance is still returned.
        if (messageVector.indexOf(message) == -1)
        {
            messageVector.addElement(message);
        }

        return message;
    }


    public static synchronized void messageVectorADD(int id, int kind, String text, int buttonType, int itemid)
    {
        Message message = messageVectorADD(id, kind, text, buttonType);

        message.itemid = itemid;
    }

    /**
     * Works like messageVectorADD but keeps text as given, adding no button markup, and records
     * type.
     */
    public static synchronized void attionVectorADD(int id, int kind, String text, int buttonType, byte type)
    {
        Message message = new Message(id, kind, text, buttonType);

        message.type = type;

        if (messageVector.indexOf(message) == -1)
        {
            messageVector.addElement(message);
        }
    }

    /**
     * Returns the top byte of value; for example, 0x12345678 gives 0x12.
     */
    public static byte readImage(int value)
    {
        int highByte = value >> 24;

        return (byte) highByte;
    }

    /**
     * Reads the format that writeString produces: one length byte, then that many two-byte chars.
     * read() gives 0 to 255, or −1 at end of stream, which yields an empty string.
     */
    public static String readString(DataInputStream stream) throws IOException
    {
        StringBuffer buffer = new StringBuffer();

        int length = stream.read();

        for (int i = 0; i < length; ++i)
        {
            char c = stream.readChar();

            buffer.append(c);
        }

        return buffer.toString();
    }

    /**
     * The length is written as a single byte, so text must be at most 255 chars for readString to
     * read it back.
     */
    public static void writeString(DataOutputStream stream, String text) throws IOException
    {
        stream.writeByte((byte) text.length());

        stream.writeChars(text);
    }

    /**
     * Returns true when the two rectangles overlap or touch. Edges are inclusive, so (0, 0, 10,
     * 10) and (10, 0, 5, 5) count as overlapping.
     */
    public static boolean Contain(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        boolean overlaps = true;

        if (x1 + w1 < x2 || x1 > x2 + w2)
        {
            overlaps = false;
        }

        if (y1 + h1 < y2 || y1 > y2 + h2)
        {
            overlaps = false;
        }

        return overlaps;
    }

    /**
     * Wraps a menu cursor: −1 goes to count − 1 and count goes to 0. Other values are returned
     * unchanged.
     */
    public static int testIndex(int index, int count)
    {
        if (index <= -1)
        {
            index = count - 1;
        }
        else if (index >= count)
        {
            index = 0;
        }

        return index;
    }

    /**
     * Clamps instead of wrapping. A negative index, or a count of 0 or less, gives 0.
     */
    public static int endIndex(int index, int count)
    {
        if (index <= -1)
        {
            index = 0;
        }
        else if (count <= 0)
        {
            index = 0;
        }
        else if (index >= count)
        {
            index = count - 1;
        }

        return index;
    }

    /**
     * When there are more items than fit on a page, a forward step from the top half jumps
     * straight to the centre position, and a backward step from the bottom half lands centred from
     * the end. For example, pageSize 5, count 10, index 8 and step −1 give 7. When count ≤
     * pageSize, step is not applied. The result is then clamped to count − 1 at most and 0 at
     * least.
     */
    public static int scrollIndex(int index, int count, int pageSize, int step)
    {
        int half = pageSize / 2;

        if (count > pageSize)
        {
            if (index < half && step > 0)
            {
                index = step + half;
            }
            else if (index >= count - half)
            {
                if (step < 0)
                {
                    index = step - half + count;
                }
                else
                {
                    index += step;
                }
            }
            else
            {
                index += step;
            }
        }

        if (index < 0)
        {
            index = 0;
        }
        else if (index >= count - 1)
        {
            index = count - 1;
        }

        return index;
    }

    /**
     * Returns {start, end} of the visible window, with end exclusive, keeping index near the
     * middle. For example, count 10, pageSize 5 and index 6 give {4, 9}, and index 9 gives {5,
     * 10}. The values pass through byte, so they hold only up to 127.
     */
    public static int[] menuStartEndIndex(int index, int count, int pageSize)
    {
        byte start = 0;

        byte end = (byte) count;

        int half = pageSize / 2;

        if (count > pageSize)
        {
            if (index < half)
            {
                start = 0;

                end = (byte) pageSize;
            }
            else if (index >= count - half)
            {
                start = (byte) (count - pageSize);

                end = (byte) count;
            }
            else
            {
                start = (byte) (index - half);

                end = (byte) (start + pageSize);
            }
        }

        int[] result =
        {
            start, end
        };

        return result;
    }

    /**
     * Computes the same window as menuStartEndIndex, except that when count ≤ pageSize the end is
     * pageSize rather than count.
     */
    public static int[] menuStartEndIndex1(int index, int count, int pageSize)
    {
        byte start = 0;

        byte end = (byte) pageSize;

        int half = pageSize / 2;

        if (count > pageSize)
        {
            if (index < half)
            {
                start = 0;

                end = (byte) pageSize;
            }
            else if (index >= count - half)
            {
                start = (byte) (count - pageSize);

                end = (byte) count;
            }
            else
            {
                start = (byte) (index - half);

                end = (byte) (start + pageSize);
            }
        }

        int[] result =
        {
            start, end
        };

        return result;
    }

    /**
     * Returns true only for a non-empty string made entirely of ASCII digits 0 to 9. Signs and
     * spaces fail.
     */
    public static boolean testNum(String text)
    {
        if (!text.equals(""))
        {
            for (int i = 0; i < text.length(); ++i)
            {
                if (text.charAt(i) < 48 || text.charAt(i) > 57)
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The remainder keeps the sign of nextInt(), so results range from −(bound − 1) to bound − 1.
     */
    public static int nextInt(int bound)
    {
        return rand.nextInt() % bound;
    }

    /**
     * The result lies in 0 to bound − 1.
     */
    public static int nextIntAbs(int bound)
    {
        return abs(rand.nextInt() % bound);
    }

    public static int abs(int value)
    {
        if (value < 0)
        {
            value = -value;
        }

        return value;
    }

    /**
     * Reads the Android-Model phone property only while user_agent is still empty, falling back to
     * a fixed name when the property is null. Later calls return the stored value.
     */
    public static String intJVMCode()
    {
        if (user_agent.equals(""))
        {
            user_agent = MIDlet.getPhoneProperty("Android-Model");

            if (user_agent == null)
            {
                user_agent = "unknow";
            }
        }

        return user_agent;
    }
}
