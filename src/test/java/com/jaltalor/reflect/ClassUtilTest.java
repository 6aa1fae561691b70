/*
 * Checks that ClassUtil builds objects either from a class name or from a class plus a constructor
 * signature, and reports whether a class can be loaded by name. Failures, whether an unknown class
 * name or a constructor that does not exist, come back as null rather than as exceptions.
 */
package com.jaltalor.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassUtilTest {

    @Test
    public void createsByNameAndConstructorAndNeverThrows() {
        StringBuilder empty = ClassUtil.createFromClass("java.lang.StringBuilder");
        assertEquals("", empty.toString());
        StringBuilder filled = ClassUtil.createFromClass(StringBuilder.class,
                new Class[]{String.class}, new Object[]{"abc"});
        assertEquals("abc", filled.toString());

        assertNull(ClassUtil.createFromClass("no.such.Clazz"));
        // StringBuilder has no constructor taking a Thread, so the lookup fails and null is
        // returned.
        assertNull(ClassUtil.createFromClass(StringBuilder.class,
                new Class[]{Thread.class}, new Object[]{null}));
        assertTrue(ClassUtil.exist("java.lang.String"));
        assertFalse(ClassUtil.exist("no.such.Clazz"));
    }
}
