/*
 * Tests EventProducer through static state shared with the consumers. Consumers append the
 * instance they ran on to seen, and a filter on the producer's logger collects its records into
 * logged. clear resets both lists and fail before each test, so counts start at zero.
 */
package com.dalvelix.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Before;
import org.junit.Test;

public class EventProducerTest {

    public static class Base extends EventType {
    }

    /**
     * Subclass of Base, so delivery by exact class can be told apart from delivery by superclass.
     */
    public static class Sub extends Base {
    }

    // Consumers record the instance each call ran on, then throw when fail is set.
    static List<Object> seen = new ArrayList<Object>();
    static List<LogRecord> logged = new ArrayList<LogRecord>();
    static boolean fail;
    /**
     * Kept in a static field so the logger, and the filter set on it, stay reachable and are not
     * garbage collected during the run.
     */
    static final Logger log = Logger.getLogger(EventProducer.class.getName());

    static {
        // Counts what EventProducer logs, and keeps it off the console.
        log.setFilter(r -> !logged.add(r));
    }

    static void record(Object consumer) {
        seen.add(consumer);
        if(fail) {
            // Thrown only after the call is recorded, so seen also counts calls that fail.
            throw new IllegalStateException();
        }
    }

    public static class Consumer {
        @EventConsumer({Base.class})
        public void base(Event e) {
            record(this);
        }

        /**
         * Listed under both types, so it is the only method reached by both Base and Sub events.
         */
        @EventConsumer({Base.class, Sub.class})
        public void both(Event e) {
            record(this);
        }

        // Not subscribed: not exactly one Event, or an empty list.
        @EventConsumer({Base.class})
        public void object(Object o) {
            record(this);
        }

        @EventConsumer({Base.class})
        public void two(Event e, Event f) {
            record(this);
        }

        @EventConsumer
        public void none(Event e) {
            record(this);
        }
    }

    /**
     * JUnit builds a new test instance per method, so each test gets an empty producer, while the
     * static lists rely on clear.
     */
    EventProducer producer = new EventProducer();

    @Before
    public void clear() {
        seen.clear();
        logged.clear();
        fail = false;
    }

    @Test
    public void addSubscribesToEachListedTypeByExactClass() {
        producer.add(Consumer.class);
        producer.produce(new Event(new Sub()));
        // both alone: base consumes the superclass of Sub.
        assertEquals(1, seen.size());
    }

    @Test
    public void produceCallsEveryMethodOnAFreshInstance() {
        producer.add(Consumer.class);
        producer.produce(new Event(new Base()));
        // Only base and both qualify on Base, giving 2; object, two and none are skipped.
        assertEquals(2, seen.size());
        // Different objects show that the two calls did not share one instance.
        assertNotSame(seen.get(0), seen.get(1));
    }

    @Test
    public void removeDropsEverySubscriptionOfTheClass() {
        producer.add(Consumer.class);
        producer.remove(Consumer.class);
        producer.produce(new Event(new Base()));
        producer.produce(new Event(new Sub()));
        assertEquals(0, seen.size());
    }

    @Test
    public void addSubscribesEachMatchingMethodOnceAndSkipsTheRest() {
        producer.add(Consumer.class);
        producer.add(Consumer.class);
        producer.produce(new Event(new Base()));
        // Still 2 after two adds, because equal ConsumerInfo entries stand once.
        assertEquals(2, seen.size());
        // Skipping the unsuited methods writes no log record.
        assertEquals(0, logged.size());
    }

    @Test
    public void failingConsumerIsLoggedAndOthersStillRun() {
        fail = true;
        producer.add(Consumer.class);
        producer.produce(new Event(new Base()));
        // Both consumers ran even though each threw.
        assertEquals(2, seen.size());
        // One record per thrown exception.
        assertEquals(2, logged.size());
    }
}
