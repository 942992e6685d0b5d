package com.talvevan.game.util;

/**
 * Circular doubly linked list with head as a sentinel: head.next is the first node, head.previous
 * the last, and an empty list has head pointing at itself.
 */
public class LinkedList
{
    public LinkedListNode head = new LinkedListNode();

    public LinkedList()
    {
        clear();
    }

    public LinkedListNode addFirst(Object object)
    {
        LinkedListNode node = new LinkedListNode();
        node.object = object;
        return addFirst(node);
    }

    public LinkedListNode addFirst(LinkedListNode node)
    {
        node.previous = head;
        node.next = head.next;
        head.next.previous = node;
        head.next = node;
        return node;
    }

    public LinkedListNode getLast()
    {
        return head.previous;
    }

    public void clear()
    {
        head.next = head;
        head.previous = head;
    }
}
