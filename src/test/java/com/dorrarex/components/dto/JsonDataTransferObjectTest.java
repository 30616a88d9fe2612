/*
 * Exercises JsonDataTransferObject and JsonDataTransferArray: building nested values, copying them
 * through JSON text and through Java serialization, reading absent keys, refusing reads of the
 * wrong type or past the end, refusing bad JSON, and converting ParamParams trees with
 * JsonDataTransferObject.from. serializedCopy writes an object with ObjectOutputStream and reads
 * it back, so it succeeds only when everything the object holds can be serialized. assertRefused
 * wraps a read that must throw DataTransferObjectException.
 */
package com.dorrarex.components.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvania.libadminkit.proxy.ParamArray;
import com.evvania.libadminkit.proxy.ParamArrayEntry;
import com.evvania.libadminkit.proxy.ParamEntry;
import com.evvania.libadminkit.proxy.ParamParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JsonDataTransferObjectTest {

    /**
     * readObject returns Object, so the result is cast to the caller's type without a check.
     */
    @SuppressWarnings("unchecked")
    private static <T> T serializedCopy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffered block data, so toByteArray below sees the whole
        // object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    @Test
    public void nestedValuesSurviveJsonTextAndJavaSerialization() throws Exception {
        JsonDataTransferObject dto = JsonDataTransferObject.newEmpty();
        dto.setString("s", "text");
        dto.setInt("i", 7);
        dto.setBoolean("b", true);
        // The child is stored only as the second element of the array, so it is read back through
        // a.getObject(1).
        MutableDataTransferObject child = dto.newObject();
        child.setString("name", "child");
        MutableDataTransferArray array = dto.newArray(2);
        array.setInt(0, 1);
        array.setObject(1, child);
        dto.setArray("a", array);
        // Any DataTransferObject implementation is converted to JSON when stored.
        MapDataTransferObject mapChild = new MapDataTransferObject();
        mapChild.setInt("n", 4);
        dto.setObject("m", mapChild);

        // Both copies go through the same assertions, so JSON text and Java serialization must
        // keep the same content, including the converted map child.
        for (DataTransferObject copy : new DataTransferObject[] {
                JsonDataTransferObject.newFromJson(dto.toJson()), serializedCopy(dto)}) {
            assertEquals("text", copy.getString("s"));
            assertEquals(7, copy.getInt("i"));
            assertTrue(copy.getBoolean("b"));
            DataTransferArray a = copy.getArray("a");
            assertEquals(2, a.size());
            assertEquals(1, a.getInt(0));
            assertEquals("child", a.getObject(1).getString("name"));
            assertEquals(4, copy.getObject("m").getInt("n"));
        }
        // An array also serializes on its own; its text form must match after the copy.
        JsonDataTransferArray arrayCopy = serializedCopy((JsonDataTransferArray) array);
        assertEquals(array.asString(), arrayCopy.asString());
    }

    private interface Read {
        void run() throws DataTransferObjectException;
    }

    /**
     * fail() throws AssertionError, which the catch does not take, so a read that succeeds fails
     * the test.
     */
    private static void assertRefused(Read read) {
        try {
            read.run();
            fail();
        } catch (DataTransferObjectException expected) {
            // bad data
        }
    }

    @Test
    public void absentKeysGiveDefaultsAndBadValuesAreRefused() throws Exception {
        final JsonDataTransferObject dto = JsonDataTransferObject.newFromJson("{\"s\":\"abc\",\"a\":[1]}");
        assertFalse(dto.contains("x"));
        // Typed getters give defaults for an absent key: DEFAULT_INT, false, or null, while the
        // untyped get below refuses it.
        assertEquals(DataTransferObject.DEFAULT_INT, dto.getInt("x"));
        assertFalse(dto.getBoolean("x"));
        assertNull(dto.getString("x"));
        assertNull(dto.getObject("x"));
        assertNull(dto.getArray("x"));

        assertRefused(() -> dto.get("x"));
        // "s" holds a string, so int and object reads of it are refused.
        assertRefused(() -> dto.getInt("s"));
        assertRefused(() -> dto.getObject("s"));
        // Position 1 is past the end of the one-element array [1].
        assertRefused(() -> dto.getArray("a").getInt(1));
        // A top-level JSON array is refused; only an object is accepted, and "{" is refused as
        // incomplete JSON.
        assertRefused(() -> JsonDataTransferObject.newFromJson("[1]"));
        assertRefused(() -> JsonDataTransferObject.newFromJson("{"));
    }

    @Test
    public void unfilledSlotsOfANewArrayReadAsDefaults() throws Exception {
        // One slot is made but never set, yet each typed read of it gives the same default as an
        // absent key.
        JsonDataTransferArray array = JsonDataTransferArray.newInstance(1);
        assertEquals(DataTransferObject.DEFAULT_INT, array.getInt(0));
        assertFalse(array.getBoolean(0));
        assertNull(array.getString(0));
        assertNull(array.getObject(0));
        assertNull(array.getArray(0));
    }

    /**
     * Builds a ParamParams with a single named entry.
     */
    private static ParamParams params(String name, Object value) {
        ParamParams params = new ParamParams();
        params.appendNode(ParamEntry.newInstance(name, value));
        return params;
    }

    @Test
    public void markedParamArrayUnwrapsToTheObjectItCarries() throws Exception {
        // This array starts with the int 12246784 and then a params node; from() turns it into the
        // object carried by that node. The array starting with plain 1 stays an array.
        ParamArray marked = new ParamArray();
        marked.appendNode(ParamArrayEntry.fromInt(12246784));
        marked.appendNode(ParamArrayEntry.fromParams(params("inner", "v")));
        ParamArray plain = new ParamArray();
        plain.appendNode(ParamArrayEntry.fromInt(1));
        ParamParams root = params("marked", marked);
        root.appendNode(ParamEntry.newInstance("plain", plain));

        JsonDataTransferObject dto = JsonDataTransferObject.from(root);

        assertEquals("v", dto.getObject("marked").getString("inner"));
        assertEquals(1, dto.getArray("plain").getInt(0));
    }
}
