/*
 * Runtime-visible marker for methods or types; value lists the EventType subclasses a handler
 * accepts.
 */
package com.dalvelix.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EventConsumer {

    Class<? extends EventType>[] value() default {};
}
