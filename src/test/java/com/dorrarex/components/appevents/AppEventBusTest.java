/*
 * Exercises AppEventBusImpl, AsyncAppEventBus and AbstractTypedAppEvent. The tests check that a
 * listener receives only events of its declared type or its subclasses, on the firing thread. A
 * listener registered under two classes runs once per event and is removed from both, and a
 * listener may remove itself during dispatch. A listener with no concrete type argument is
 * refused, the async wrapper returns before listeners run while keeping their order on another
 * thread, and checkType rejects a type other than the event's own.
 */
package com.dorrarex.components.appevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppEventBusTest {

    static class Base implements AppEvent {
    }

    static class Child extends Base {
    }

    static class Other implements AppEvent {
    }

    static class BaseListener implements AppEventListener<Base> {
        final List<AppEvent> events = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();

        @Override
        public void onEvent(Base appEvent) {
            events.add(appEvent);
            // The thread is recorded so tests can check where delivery happened.
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void listenerGetsEventsOfItsDeclaredTypeOnTheFiringThread() {
        AppEventBusImpl bus = new AppEventBusImpl();
        // The type argument is found on the superclass of this anonymous listener.
        BaseListener listener = new BaseListener() {
        };
        bus.addListener(listener);
        Child child = new Child();

        bus.fireAppEvent(child);
        // Other is not a Base, so the listener receives nothing for it; the assertion expects
        // exactly the one Child.
        bus.fireAppEvent(new Other());

        assertEquals(List.of(child), listener.events);
        assertSame(Thread.currentThread(), listener.threads.get(0));
    }

    @Test
    public void listenerUnderSeveralClassesRunsOnceAndIsRemovedFromAll() {
        final AppEventBusImpl bus = new AppEventBusImpl();
        BaseListener listener = new BaseListener();
        bus.addListener(Base.class, listener);
        // A Child event matches both registrations, yet two fires give two events, not four: the
        // listener runs once per event.
        bus.addListener(Child.class, listener);
        final List<AppEvent> selfRemoving = new ArrayList<>();
        bus.addListener(Base.class, new AppEventListener<Base>() {
            @Override
            public void onEvent(Base appEvent) {
                selfRemoving.add(appEvent);
                // Removing itself during the first dispatch means the second fire does not reach
                // it, so selfRemoving holds one event.
                bus.removeListener(this);
            }
        });

        bus.fireAppEvent(new Child());
        bus.fireAppEvent(new Child());
        assertEquals(2, listener.events.size());
        assertEquals(1, selfRemoving.size());

        bus.removeListener(listener);
        bus.fireAppEvent(new Child());
        assertEquals(2, listener.events.size());
        // Removing the listener once clears its registration under both Base and Child, leaving no
        // listeners at all.
        assertTrue(bus.getListeners().isEmpty());
    }

    @Test
    public void listenerWithoutConcreteEventTypeIsRefused() {
        AppEventBusImpl bus = new AppEventBusImpl();
        @SuppressWarnings({"rawtypes", "unchecked"})
        AppEventListener raw = new AppEventListener() {
            @Override
            public void onEvent(AppEvent appEvent) {
            }
        };
        try {
            bus.addListener(raw);
            fail();
        } catch (IllegalArgumentException expected) {
            // no AppEventListener<X> on the class or its superclasses
        }
        // The refused listener leaves the bus without registrations.
        assertTrue(bus.getListeners().isEmpty());
    }

    @Test
    public void asyncBusReturnsBeforeListenersRunAndKeepsOrder() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Counts down once per fired event.
        final CountDownLatch done = new CountDownLatch(2);
        final List<AppEvent> events = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        AsyncAppEventBus bus = new AsyncAppEventBus(new AppEventBusImpl());
        bus.addListener(new AppEventListener<Base>() {
            @Override
            public void onEvent(Base appEvent) {
                try {
                    // If the bus ran the listener on the calling thread, fireAppEvent would block
                    // here until the 5-second timeout and record the event, so the isEmpty check
                    // below would fail.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                events.add(appEvent);
                threads.add(Thread.currentThread());
                done.countDown();
            }
        });
        Base first = new Base();
        Child second = new Child();

        bus.fireAppEvent(first);
        bus.fireAppEvent(second);
        assertTrue(events.isEmpty());
        // Releases the waiting listener only after both fire calls have returned.
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The events arrive in firing order, on a thread other than the test's.
        assertEquals(List.of(first, second), events);
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    enum Kind { A, B }

    static class TypedEvent extends AbstractTypedAppEvent<String, Kind> {
        TypedEvent(String object, Kind type) {
            super(object, type, null);
        }
    }

    @Test
    public void typedEventGuardsAccessorsOfOtherTypes() {
        TypedEvent event = new TypedEvent("source", Kind.A);
        // The event's own type passes without throwing.
        event.checkType(Kind.A);
        try {
            event.checkType(Kind.B);
            fail();
        } catch (IllegalStateException expected) {
            // accessor of another event type
        }
    }
}
