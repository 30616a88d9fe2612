/*
 * Checks that Parameters writes the DeviceRootAction enum field as an integer id under the key
 * "DeviceRootAction", reads that id back to the same constant, and refuses an id that no constant
 * has.
 */
package com.dorrarex.components.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorrarex.components.dto.reflection.Parameters;
import com.evvania.libadminkit.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistEnumTest {

    @Test
    public void constantWrittenByIdReadsBackAndUnknownIdIsRefused() throws Exception {
        Settings.DeviceSettings written = new Settings.DeviceSettings();
        written.rootAction = Settings.DeviceSettings.DeviceRootAction.FullWipe;
        MutableDataTransferObject dto = Parameters.fillDtoFromObject(JsonDataTransferObject.newEmpty(), written);
        // FullWipe is written as the id 3, not as its name.
        assertEquals(3, dto.getInt("DeviceRootAction"));

        // A fresh object, so the constant read comes only from the dto.
        Settings.DeviceSettings read = new Settings.DeviceSettings();
        Parameters.fillObjectFromDto(read, dto);
        assertEquals(Settings.DeviceSettings.DeviceRootAction.FullWipe, read.rootAction);

        // Changing the stored id to 4 makes the next fill throw.
        dto.setInt("DeviceRootAction", 4);
        try {
            Parameters.fillObjectFromDto(read, dto);
            fail();
        } catch (DataTransferObjectException expected) {
            // no constant has id 4
        }
    }
}
