/*
 * Registers Printer with a producer, sends a Greeting event, unregisters Printer and sends a
 * second Greeting, so the console shows whether removal stopped delivery.
 */
import com.dalvelix.event.Event;
import com.dalvelix.event.EventConsumer;
import com.dalvelix.event.EventProducer;
import com.dalvelix.event.EventType;

/**
 * A caller's part: subscribe a consumer, produce events, unsubscribe it, produce once more.
 */
public class Example {

    public static class Greeting extends EventType {
    }

    public static class Printer {

        @EventConsumer({Greeting.class})
        public void print(Event e) {
            // getType returns the EventType the event was built with, so this prints its runtime
            // simple name, Greeting here.
            System.out.println("received " + e.getType().getClass().getSimpleName());
        }
    }

    public static void main(String[] args) {
        EventProducer producer = new EventProducer();
        producer.add(Printer.class);
        producer.produce(new Event(new Greeting()));
        producer.remove(Printer.class);
        System.out.println("removed Printer");
        // Same event type as the first produce call; only the removal in between differs.
        producer.produce(new Event(new Greeting()));
    }
}
