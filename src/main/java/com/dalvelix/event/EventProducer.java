/*
 * Dispatches events to annotated handler methods by reflection, keeping a shared map from
 * EventType subclass to registered handlers. add scans a class for public @EventConsumer methods
 * taking one Event parameter and files each under every listed type. produce looks up the event's
 * type class and invokes each matching method on a newly constructed instance, so handlers must be
 * registered with add first. remove deletes all entries belonging to one class.
 */
package com.dalvelix.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventProducer {

    private static final Logger log = Logger.getLogger(EventProducer.class.getName()); 
    private Map<Class<? extends EventType>, Set<ConsumerInfo>> consumers;

    public EventProducer() {
        consumers = new HashMap<Class<? extends EventType>, Set<ConsumerInfo>>();
    }
    
    public void produce(Event e) {
        // The key is the exact runtime class of the type object, so handlers registered for a
        // superclass of it are not called.
        if(consumers.containsKey(e.getType().getClass())) {
            for(ConsumerInfo info : consumers.get(e.getType().getClass())) {
                try {
                    // Each consumer method is invoked on a fresh instance of its class
                    Object instance = info.getClazz().newInstance();
                    // A failure is logged at SEVERE and the loop moves on, so one failing handler
                    // does not stop the rest.
                    info.getMethod().invoke(instance, e);
                } catch (IllegalArgumentException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    log.log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    public void add(Class consumer) {   
        // getMethods yields only public methods, inherited ones included.
        for(Method m : consumer.getMethods()) {
            EventConsumer ann = m.getAnnotation(EventConsumer.class);
            // The parameter must be exactly Event, not a subtype or supertype.
            if(ann != null && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Event.class) {
                // An annotation with the default empty value registers nothing.
                for(Class<? extends EventType> type : ann.value()) {
                    if(consumers.containsKey(type)) {
                        consumers.get(type).add(new ConsumerInfo(consumer, m));
                    } else {
                        Set<ConsumerInfo> infos = new HashSet<ConsumerInfo>();
                        infos.add(new ConsumerInfo(consumer, m));
                        consumers.put(type, infos);
                    }
                }
            }
        }
    }
    
    public void remove(Class consumer) {
        for(Set<ConsumerInfo> infos : consumers.values()) {
            // Matches are collected first and removed afterwards, because removing from the
            // HashSet while iterating it would throw ConcurrentModificationException.
            List<ConsumerInfo> toRemove = new ArrayList<ConsumerInfo>();
            for(ConsumerInfo info : infos) {
                // Identity comparison, so entries from subclasses of consumer are kept, and
                // emptied sets stay in the map.
                if(info.getClazz() == consumer) {
                    toRemove.add(info);
                }
            }
            for(ConsumerInfo ci : toRemove) {
                infos.remove(ci);
            }
        }
    }
}
