/*
 * Tests Parameters, which copies @Parameter fields between objects and ParamParams or data
 * transfer objects, and compares, hashes and serializes objects by those fields. The
 * ContainerSettings test takes one object two ways, object to params to
 * JsonDataTransferObject.from to object, and object to JSON text to object, and checks both
 * copies. The Holder and Item fixtures pin down the read rules, which cover required keys, absent
 * keys, nested objects, collections and nested collections. They also pin down the write rules,
 * where nulls are left out of params and dtos but hash serialization treats a null string like an
 * empty one.
 */
package com.dorrarex.components.dto.reflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.proxy.ParamParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

    /**
     * netMode is the appId length, so "notes" gives 5 and each entry has its own content.
     */
    private static Settings.ContainerSettings containerSettings(String... appIds) {
        Settings.ContainerSettings settings = new Settings.ContainerSettings();
        settings.filesEncrypt = true;
        settings.authMode = 2;
        for (String appId : appIds) {
            Settings.ContainerEntry entry = new Settings.ContainerEntry();
            entry.appId = appId;
            entry.netMode = appId.length();
            entry.denyCopyData = true;
            settings.containerEntries.add(entry);
        }
        return settings;
    }

    @Test
    public void objectTravelsAsParamsOrDtoAndReadsBackEqual() throws Exception {
        Settings.ContainerSettings sent = containerSettings("mail", "notes");

        ParamParams params = new ParamParams();
        Parameters.fillParamsFromObject(params, sent);
        Settings.ContainerSettings viaParams = new Settings.ContainerSettings();
        // The list is kept so the read can be shown to fill the existing list instance.
        List<Settings.ContainerEntry> list = viaParams.containerEntries;
        Parameters.fillObjectFromDto(viaParams, JsonDataTransferObject.from(params));

        Settings.ContainerSettings viaDto = new Settings.ContainerSettings();
        String json = Parameters.fillDtoFromObject(JsonDataTransferObject.newEmpty(), sent).asString();
        Parameters.fillObjectFromDto(viaDto, JsonDataTransferObject.newFromJson(json));

        assertSame(list, viaParams.containerEntries);
        for (Settings.ContainerSettings read : Arrays.asList(viaParams, viaDto)) {
            assertTrue(Parameters.areEqual(sent, read));
            assertEquals(Parameters.hashCode(sent), Parameters.hashCode(read));
            assertEquals("notes", read.containerEntries.get(1).appId);
            assertEquals(5, read.containerEntries.get(1).netMode);
        }
        // The copy read from JSON text gives the same hash bytes as the object it came from.
        assertArrayEquals(sent.serializeForHash(), viaDto.serializeForHash());
    }

    @Test
    public void differentContentDiffersInEqualityAndHash() throws Exception {
        Settings.ContainerSettings two = containerSettings("mail", "notes");
        Settings.ContainerSettings three = containerSettings("mail", "notes", "docs");
        Settings.ContainerSettings renamed = containerSettings("mail", "NOTES");

        assertFalse(Parameters.areEqual(two, three));
        assertFalse(Parameters.areEqual(two, renamed));
        // Changing only the case of one appId changes equality, the hash code and the hash bytes.
        assertNotEquals(Parameters.hashCode(two), Parameters.hashCode(renamed));
        assertFalse(Arrays.equals(two.serializeForHash(), renamed.serializeForHash()));

        Holder mail = new Holder();
        mail.names.add("mail");
        Holder notes = new Holder();
        notes.names.add("notes");
        // Lists holding different strings give different hash bytes.
        assertFalse(Arrays.equals(Parameters.serializeForHash(mail), Parameters.serializeForHash(notes)));
    }

    public static class Item {
        @Parameter("n")
        public int n;
    }

    public static class Holder {
        /**
         * required = true makes a read from a dto without "id" throw.
         */
        @Parameter(value = "id", required = true)
        public String id;
        @Parameter("flag")
        public Boolean flag;
        /**
         * itemType gives the element type, which a List field cannot report at runtime.
         */
        @Parameter(value = "names", itemType = String.class)
        public List<String> names = new ArrayList<>();
        @Parameter("child")
        public Item child;
        /**
         * The element type is itself a collection; reading such a field is refused below.
         */
        @Parameter(value = "nested", itemType = List.class)
        public List<List<String>> nested;
    }

    private static void fill(Holder holder, String json) throws DataTransferObjectException {
        Parameters.fillObjectFromDto(holder, JsonDataTransferObject.newFromJson(json));
    }

    @Test
    public void readRulesForRequiredAbsentNestedAndCollectionValues() throws Exception {
        Holder holder = new Holder();
        holder.flag = true;
        holder.names.add("kept");
        try {
            fill(holder, "{\"flag\":false}");
            fail();
        } catch (DataTransferObjectException expected) {
            // "id" is required
        }

        // The refused read did not apply "flag":false, and keys absent here leave flag and names
        // as they were, while "child" fills a new Item with n = 4.
        fill(holder, "{\"id\":\"x\",\"child\":{\"n\":4}}");
        assertEquals("x", holder.id);
        assertTrue(holder.flag);
        assertEquals(Arrays.asList("kept"), holder.names);
        assertEquals(4, holder.child.n);

        // A present collection key replaces the list contents, so "kept" is gone.
        fill(holder, "{\"id\":\"x\",\"names\":[\"a\",\"b\"]}");
        assertEquals(Arrays.asList("a", "b"), holder.names);

        holder.nested = new ArrayList<>();
        try {
            fill(holder, "{\"id\":\"x\",\"nested\":[[\"a\"]]}");
            fail();
        } catch (DataTransferObjectException expected) {
            // nested collections are not read
        }
    }

    @Test
    public void writeSkipsNullsAndHashWritesThemAsEmpty() throws Exception {
        Holder holder = new Holder();
        // The null element is left out when writing, so "names" has 2 entries, and the null flag
        // is not written at all.
        holder.names.addAll(Arrays.asList("a", null, "b"));
        ParamParams params = new ParamParams();
        Parameters.fillParamsFromObject(params, holder);
        JsonDataTransferObject written = JsonDataTransferObject.from(params);
        assertFalse(written.contains("flag"));
        assertEquals(2, written.getArray("names").size());

        holder.names.set(1, "c");
        // With no null left in names, the dto written from the holder still omits the null id.
        assertFalse(Parameters.fillDtoFromObject(JsonDataTransferObject.newEmpty(), holder).contains("id"));

        Holder blank = new Holder();
        blank.id = "";
        blank.flag = false;
        blank.names.addAll(holder.names);
        holder.id = null;
        holder.flag = false;
        // Both objects now hold the names a, c, b and a false flag, so equal bytes show that a
        // null id is written like "".
        assertArrayEquals(Parameters.serializeForHash(blank), Parameters.serializeForHash(holder));
    }
}
