/*
 * Builds an AppControlData from a DataTransferObject. readFromDto reads the mode and both flags
 * only when dwAppControlMode is present. It then walks AppControlList and routes each item, by the
 * key it carries, to the app parser or the category parser, which add entries to the result's
 * sets. Each parser catches the exceptions that unknown codes raise, so a bad item is logged and
 * skipped while the rest still load. The reader holds no state and is shared as one instance.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;

import java.util.Set;

public final class AppControlDataDtoReader implements DataTransferObjectReader<AppControlData> {

    private static final String TAG = AppControlDataDtoReader.class.getSimpleName();

    private static final DataTransferObjectReader<AppControlData> sInstance = new AppControlDataDtoReader();
    
    private AppControlDataDtoReader() {}

    public static DataTransferObjectReader<AppControlData> getInstance() {
        return sInstance;
    }

    @Override
    public AppControlData readFromDto(DataTransferObject dto) throws DataTransferObjectException {
        AppControlData result = new AppControlData();
        // Without the mode key, the result keeps its defaults: BlackList mode, empty sets and both
        // flags false.
        if (dto.contains("dwAppControlMode")) {
            // An unknown mode id throws IllegalArgumentException out of readFromDto. Unlike item
            // codes, it is not caught per item.
            result.mode = AppControlData.Mode.valueOf(dto.getInt("dwAppControlMode"));
            // Both flag keys are read without a contains check; only the mode key's presence is
            // tested.
            result.reportOnlyForBlackList = dto.getBoolean("dwAppControlDoNotBlockForbiddenApps");
            result.blockSystemAppsInWhiteMode = dto.getBoolean("dwAppControlBlockSystemApps");
            if (dto.contains("AppControlList")) {
                DataTransferArray array = dto.getArray("AppControlList");
                if (array != null) {
                    final int arraySize = array.size();
                    for (int i = 0; i < arraySize; i++) {
                        final DataTransferObject item = array.getObject(i);
                        // The name key is checked first, so an item carrying both keys is read as
                        // an app item.
                        if (item.contains("AppControlItemName")) {
                            // app control item
                            readAppControlItem(item, result.appList);
                        } else if (item.contains("Category")) {
                            //category item
                            readAppControlCategory(item, result.categoriesList);
                        } else {
                            KMSLog.e(TAG, "Unproper content in app control list at position " + i);
                        }
                    }
                }
            }
        }
        return result;
    }

    private void readAppControlItem(DataTransferObject dto, Set<AppControlEntry> list) throws DataTransferObjectException {
        // Version is never set here, so every app entry read from data has a null version.
        AppControlEntry.Builder app = new AppControlEntry.Builder();
        app.setName(dto.getString("AppControlItemName"));
        app.setPackageName(dto.getString("AppControlItemPackage"));
        // Only the URL is replaced with a non-null value. Name and package go unchanged to the
        // builder, whose build() checks them.
        app.setUrl(StringUtils.getNotNull(dto.getString("AppControlItemURL")));
        try {
            // An unknown type code is caught below, so only that entry is skipped.
            app.setType(AppControlType.valueOf(dto.getInt("AppControlItemType")));
            final AppControlEntry entry = app.build();
            KMSLog.d(TAG, "readed app control item: " + entry.toString());
            list.add(entry);
        } catch (IllegalArgumentException e) {
            KMSLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Being public and static, it can be called without the reader instance. It does not catch
     * IllegalArgumentException or ArrayIndexOutOfBoundsException itself, so those reach the
     * caller.
     */
    public static AppControlCategoryEntry readAppControlCategoryEntry(final DataTransferObject dto) throws DataTransferObjectException {
        final AppControlCategoryEntry.Builder entryBuilder = new AppControlCategoryEntry.Builder();
        // Indexes by ordinal; a value outside 0..17 throws ArrayIndexOutOfBoundsException, which
        // the catch in readAppControlCategory also covers.
        entryBuilder.setCategory(AppControlCategory.values()[dto.getInt("Category")]);
        entryBuilder.setDescription(StringUtils.getNotNull(dto.getString("CategoryDesc")));
        entryBuilder.setAppControlCategoryType(AppControlCategoryType.valueOf(dto.getInt("CategoryType")));
        return entryBuilder.build();
    }

    private void readAppControlCategory(final DataTransferObject dto, final Set<AppControlCategoryEntry> list) throws DataTransferObjectException {
        // An unknown CategoryType or Category throws inside this try, so only that entry is
        // skipped.
        try {
            final AppControlCategoryEntry entry = readAppControlCategoryEntry(dto);
            KMSLog.d(TAG, "readed app control category: " + entry.toString());
            list.add(entry);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            KMSLog.e(TAG, e.getMessage(), e);
        }
    }
}
