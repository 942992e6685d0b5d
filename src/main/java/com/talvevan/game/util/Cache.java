/*
 * Keeps a bounded key-to-value map with least-recently-used eviction. The Hashtable maps each key
 * to a CacheObject that holds the value and that key's node in a recency list. add and get move
 * the key's node to the front, so the last node is the oldest key, and add evicts that key once
 * size exceeds maxSize. All public operations are synchronized on the cache, which keeps the
 * table, the list and size in step.
 */
package com.talvevan.game.util;

import java.lang.reflect.Array;
import java.util.Hashtable;

public class Cache
{
    /**
     * Count of live entries, kept equal to the table's size by add and remove.
     */
    public int size;

    public int maxSize;

    public Hashtable cachedObjectsHash;

    public LinkedList lastAccessedList;

    public Cache()
    {
        this(128);
    }

    public Cache(int maxSize)
    {
        this.maxSize = maxSize;
        cachedObjectsHash = new Hashtable();
        lastAccessedList = new LinkedList();
    }

    // Returns the least recently used key if it had to be evicted, otherwise null.
    public synchronized Object add(Object key, Object value)
    {
        // Dropping any earlier entry first makes a duplicate key replace its value instead of
        // being counted twice.
        remove(key);
        ++size;

        CacheObject entry = new CacheObject();
        entry.object = value;
        cachedObjectsHash.put(key, entry);
        entry.lastAccessedListNode = lastAccessedList.addFirst(key);

        Object evicted = null;

        // Example: with maxSize 2, add A, B, C and no get in between. size reaches 3, so A (the
        // last node) is removed and returned.
        if (size > maxSize)
        {
            evicted = lastAccessedList.getLast().object;
            remove(evicted);
        }

        return evicted;
    }

    public synchronized Object get(Object key)
    {
        CacheObject entry = (CacheObject) cachedObjectsHash.get(key);

        if (entry == null)
        {
            return null;
        }
        else
        {
            // Moving the node to the front marks the key as most recently used, which keeps it
            // furthest from eviction.
            entry.lastAccessedListNode.remove();
            lastAccessedList.addFirst(entry.lastAccessedListNode);

            return entry.object;
        }
    }

    public synchronized Object remove(Object key)
    {
        CacheObject entry = (CacheObject) cachedObjectsHash.remove(key);

        if (entry == null)
        {
            return null;
        }
        else
        {
            entry.lastAccessedListNode.remove();
            entry.lastAccessedListNode = null;
            --size;
            return entry.object;
        }
    }

    public synchronized void clear()
    {
        cachedObjectsHash.clear();
        lastAccessedList.clear();
        lastAccessedList = new LinkedList();
        size = 0;
    }

    public synchronized Object[][] elements()
    {
        int [] dimensions =
        {
            cachedObjectsHash.size(), 2
        };

        Object [][] result = (Object [][]) (Array.newInstance(Object.class, dimensions));

        int index = 0;

        // The list is circular around a head sentinel, so walking from head.next until head comes
        // round again visits each key once, most recently used first. Each row is {key, value}.
        for (LinkedListNode head = lastAccessedList.head, node = head.next; node != head; node = node.next, index++)
        {
            result[index][0] = node.object;
            result[index][1] = ((CacheObject) (cachedObjectsHash.get(result[index][0]))).object;
        }

        return result;
    }
}
