/*
 * Checks under Robolectric that the generated R class matches the packaged resources. Each id
 * found by reflection on R's nested classes must resolve to an entry whose name and type match the
 * field and its class. The sync-period string array must also hold one item per SyncPeriod value.
 */
package com.evvania.dh;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.evvania.dh.settings.sync.SyncPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every id of the given R.java names its resource; only art and raw files that nothing shows are left out. */
    @Test
    public void eachIdResolvesToTheResourceOfItsName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // A lookup failure on a drawable or raw id skips that field; for any other type it
            // fails the case with the type and field name.
            boolean optional = type == R.drawable.class || type == R.raw.class;
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                String name;
                try {
                    name = res.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    if (optional) {
                        continue;
                    }
                    throw new AssertionError(type.getSimpleName() + "." + field.getName() + " is missing", e);
                }
                // Entry names may contain dots that R spells with underscores, so an entry named
                // Theme.App is compared as Theme_App.
                assertEquals(field.getName(), name.replace('.', '_'));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
            }
        }
        // Adding a SyncPeriod without a matching item in sync_periods, or the reverse, makes the
        // counts differ and fails here.
        assertEquals(SyncPeriod.values().length, res.getStringArray(R.array.sync_periods).length);
    }
}
