/*
 * Pairs a cached value with its key's node in the cache's recency list.
 */
package com.talvevan.game.util;

public class CacheObject
{
    public LinkedListNode lastAccessedListNode;

    public Object object;
}
