package com.dalvelix.event;

/**
 * Base for event kinds; produce routes by each instance's concrete class.
 */
public abstract class EventType {
}
