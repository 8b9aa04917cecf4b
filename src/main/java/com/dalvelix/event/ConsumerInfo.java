/*
 * Pairs a consumer class with one of its methods so the pair can be stored in hash-based sets.
 * equals compares the class by identity and the method with Method.equals, and hashCode hashes
 * those same two fields, so the two stay consistent.
 */
package com.dalvelix.event;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * A subscribed method and the class it is invoked on.
 */
class ConsumerInfo {

    /**
     * Needed beside the method because Method.equals ignores the class it was looked up on, so one
     * inherited method reached through two classes must still count as two entries.
     */
    private Class<?> clazz;
    private Method method;

    public ConsumerInfo(Class<?> clazz, Method method) {
        this.clazz = clazz;
        this.method = method;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Method getMethod() {
        return method;
    }

    // Equal infos stand once in a type's set, so adding a class twice subscribes each method once.
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if(!(o instanceof ConsumerInfo)) {
            return false;
        }
        ConsumerInfo other = (ConsumerInfo) o;
        return clazz == other.clazz && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clazz, method);
    }
}
