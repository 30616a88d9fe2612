/*
 * Tests MapDataTransferObject and MapMutableDataTransferArray: the map object keeps the exact
 * array instance it is given, setting past the end grows the array with null gaps, gaps and absent
 * names read as defaults, reads outside 0..size-1 and negative writes are refused, and a typed
 * read of a value of another type throws DataTransferObjectException.
 */
package com.dorrarex.components.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MapDataTransferObjectTest {

    @Test
    public void mapObjectHoldsValuesAndItsArrayGrowsOnSet() throws Exception {
        MapDataTransferObject dto = new MapDataTransferObject();
        dto.setString("s", "text");
        dto.setInt("i", 3);
        // newArray(1) then setInt(2, 9) grows the array to size 3 with position 1 left null, which
        // asString prints as "null", giving "firstnull9".
        MutableDataTransferArray array = dto.newArray(1);
        array.setInt(2, 9);
        array.setString(0, "first");
        dto.setArray("a", array);

        assertEquals("text", dto.getString("s"));
        assertEquals(3, dto.getInt("i"));
        // The map object stores the array instance itself, not a copy.
        assertSame(array, dto.getArray("a"));
        assertEquals(3, array.size());
        assertEquals("first", array.getString(0));
        assertEquals(9, array.getInt(2));
        assertEquals("firstnull9", array.asString());
    }

    @Test
    public void gapsAndAbsentNamesReadAsDefaultsAndOutOfRangeIsRefused() throws Exception {
        MapDataTransferObject dto = new MapDataTransferObject();
        dto.setString("nothing", null);
        assertEquals(0, dto.getInt("missing"));
        assertFalse(dto.getBoolean("nothing"));
        assertNull(dto.getObject("missing"));
        // A null value is written as its name followed by a colon and nothing else.
        assertEquals("nothing:", dto.asString());

        // The argument 4 does not set the size: after setBoolean(1) the size is 2, one past the
        // highest set position, so reading position 2 is refused.
        MapMutableDataTransferArray array = new MapMutableDataTransferArray(4);
        array.setBoolean(1, true);
        assertEquals(0, array.getInt(0));
        assertFalse(array.getBoolean(0));
        assertNull(array.getObject(0));
        for (int position : new int[] {-1, 2}) {
            try {
                array.get(position);
                fail("read " + position);
            } catch (DataTransferObjectException expected) {
                // outside 0..size-1
            }
        }
        try {
            array.setInt(-1, 1);
            fail();
        } catch (DataTransferObjectException expected) {
            // negative position
        }
        // The refused write at -1 leaves the size at 2.
        assertEquals(2, array.size());
    }

    private interface Read {
        void run() throws DataTransferObjectException;
    }

    @Test
    public void aValueOfAnotherTypeIsRefused() throws Exception {
        final MapDataTransferObject dto = new MapDataTransferObject();
        dto.setString("s", "text");
        final MapMutableDataTransferArray array = new MapMutableDataTransferArray(1);
        array.setString(0, "text");
        // Each read asks for a string as an int, an object or an array, and must throw.
        for (Read read : new Read[] {() -> dto.getInt("s"), () -> dto.getObject("s"),
                () -> array.getInt(0), () -> array.getArray(0)}) {
            try {
                read.run();
                fail();
            } catch (DataTransferObjectException expected) {
                // a string is neither
            }
        }
    }
}
