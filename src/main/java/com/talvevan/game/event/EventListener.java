/*
 * Declares two callbacks, handleEvent and pointEvent, each receiving an Event.
 */
package com.talvevan.game.event;

public interface EventListener {
    public void handleEvent(Event event);
    public void pointEvent(Event event);
}
