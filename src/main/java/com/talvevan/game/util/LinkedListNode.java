package com.talvevan.game.util;

/**
 * A node of LinkedList. object holds the cache key. A removed node keeps no links and can be put
 * back with LinkedList.addFirst(LinkedListNode).
 */
public class LinkedListNode
{
    public LinkedListNode next;

    public LinkedListNode previous;

    public Object object;

    public void remove()
    {
        if (previous != null)
        {
            previous.next = next;
        }
        if (next != null)
        {
            next.previous = previous;
        }
        next = null;
        previous = null;
    }
}
