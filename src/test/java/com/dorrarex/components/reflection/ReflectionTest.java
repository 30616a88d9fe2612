/*
 * Tests the Reflection helper. It covers reading and writing private fields, calling private
 * methods with arguments added by set(), choosing an overload by recorded types, making objects
 * from a class name, finding enum constants and inner classes, and instanceOf by class name.
 * Failures come out as ReflectionException whose cause is the underlying reflective exception, and
 * causeOf extracts that cause. Base and Target supply a private field in a superclass, two join
 * overloads differing only in int versus Integer, and a method that throws.
 */
package com.dorrarex.components.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.InvocationTargetException;

public class ReflectionTest {

    public static class Base {
        private String inherited = "base";
    }

    public static class Target extends Base {
        private String name = "a";
        private int count;

        public Target() {
        }

        public Target(String name, int count) {
            this.name = name;
            this.count = count;
        }

        private String describe() {
            return name + count;
        }

        /**
         * join(String, int) and join(String, Integer) differ only in the second parameter type, so
         * a call picks one by the type set() records.
         */
        private String join(String separator, int n) {
            return name + separator + n;
        }

        private String join(String separator, Integer n) {
            return "boxed";
        }

        private void explode() {
            throw new IllegalStateException("boom");
        }
    }

    public enum Mode { Static, None }

    @Test
    public void readsWritesAndCallsPrivateMembers() throws Exception {
        Target target = new Target();
        Reflection<Target> reflection = Reflection.ofObject(target);

        reflection.set("count", 5);
        assertEquals("a", reflection.get("name"));
        assertEquals("a5", reflection.call("describe"));
        // set(2) picks join(String, int), giving "a-2", so a plain Integer value is recorded as
        // int.
        assertEquals("a-2", reflection.forMethod("join").set("-").set(2).call());
        // The recorded type, not the value, picks the overload.
        assertEquals("boxed", reflection.forMethod("join").set("-").set(2, Integer.class).call());
        // Naming Base as the declaring class reaches its private field.
        assertEquals("base", reflection.get("inherited", Base.class));
    }

    @Test
    public void createsObjectsAndFindsEnumConstantsAndInnerClasses() throws Exception {
        // The arguments "b" and 3 match the (String, int) constructor, so describe gives "b3".
        Target created = Reflection.forConstructor(Target.class.getName()).set("b").set(3).create();
        assertEquals("b3", Reflection.ofObject(created).call("describe"));
        // ofType uses the no-argument constructor, leaving name "a" and count 0, so describe gives
        // "a0".
        Target plain = Reflection.<Target>ofType(Target.class.getName()).getObject();
        assertEquals("a0", Reflection.ofObject(plain).call("describe"));

        assertSame(Mode.Static, Reflection.getEnumValue(Mode.class.getName(), "Static"));
        assertSame(Target.class, Reflection.getInnerClass(ReflectionTest.class, "Target"));
        // An unknown inner class name gives null rather than an exception.
        assertNull(Reflection.getInnerClass(ReflectionTest.class, "Missing"));
        assertTrue(Reflection.isInstanceOf(new Target(), Base.class.getName()));
        // An unknown class name gives false rather than an exception.
        assertFalse(Reflection.isInstanceOf(new Target(), "com.example.NoSuchClass"));
    }

    private interface Action {
        void run() throws ReflectionException;
    }

    /**
     * Returns the cause of the ReflectionException; if none is thrown, the AssertionError fails
     * the test.
     */
    private static Throwable causeOf(Action action) {
        try {
            action.run();
        } catch (ReflectionException e) {
            return e.getCause();
        }
        throw new AssertionError("no ReflectionException");
    }

    @Test
    public void failuresSurfaceAsReflectionException() {
        final Reflection<Target> reflection = Reflection.ofObject(new Target());
        assertTrue(causeOf(() -> reflection.call("missing")) instanceof NoSuchMethodException);
        // Only the runtime class is searched for fields and methods.
        assertTrue(causeOf(() -> reflection.get("inherited")) instanceof NoSuchFieldException);
        // A long matches neither the int nor the Integer overload.
        assertTrue(causeOf(() -> reflection.forMethod("join").set("-").set(2L).call())
                instanceof NoSuchMethodException);
        Throwable thrown = causeOf(() -> reflection.call("explode"));
        // The method's own exception arrives wrapped in InvocationTargetException, whose cause
        // carries the message "boom".
        assertTrue(thrown instanceof InvocationTargetException);
        assertEquals("boom", thrown.getCause().getMessage());
        // Target has no constructor taking a single int.
        assertTrue(causeOf(() -> Reflection.forConstructor(Target.class).set(1).create())
                instanceof NoSuchMethodException);
        // Constant names match by exact case, so "static" does not find Static.
        assertTrue(causeOf(() -> Reflection.ofEnum(Mode.class, "static"))
                instanceof IllegalArgumentException);
    }
}
