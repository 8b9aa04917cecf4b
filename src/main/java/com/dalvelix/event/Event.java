/*
 * Wraps one EventType, which consumers read back through getType.
 */
package com.dalvelix.event;

/**
 * Carries its type to the consumers subscribed to that type's class.
 */
public class Event {

    private EventType type;

    public Event(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
