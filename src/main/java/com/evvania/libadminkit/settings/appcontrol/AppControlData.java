/*
 * Aggregates the app control policy: a list mode, individual app entries, category entries and two
 * flags. AppControlDataDtoReader, reached through getReader(), fills a fresh instance.
 * serializeForHash reduces the whole policy to bytes for hashing.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.dorrarex.components.dto.DataTransferObjectReader;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class AppControlData implements SerializeableForHash, Serializable{
    /**
     * These ids run opposite to AppControlCategoryType: here BlackList is 0, while category type
     * Black is 1.
     */
    public static enum Mode {
        BlackList(0),
        WhiteList(1);

        public static Mode valueOf(int value) {
            final Mode result;
            switch (value) {
                case 0:
                    result = BlackList;
                    break;
                case 1:
                    result = WhiteList;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            return result;
        }

        private final int mId;

        private Mode(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    public Mode mode = Mode.BlackList;
    /**
     * Insertion order follows AppControlList in the transferred data. Items that are equal under
     * AppControlEntry.equals are stored only once.
     */
    public final Set<AppControlEntry> appList = new LinkedHashSet<AppControlEntry>();
    public final Set<AppControlCategoryEntry> categoriesList = new LinkedHashSet<AppControlCategoryEntry>();
    public boolean reportOnlyForBlackList = false;
    public boolean blockSystemAppsInWhiteMode = false;

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        // The mode contributes its name, so renaming a constant changes the hash. Each set
        // contributes only its hashCode, which under the Set contract is the sum of its element
        // hashes, so element order does not affect the result.
        list.add(mode.name());
        list.add(appList.hashCode());
        list.add(categoriesList.hashCode());
        list.add(reportOnlyForBlackList);
        list.add(blockSystemAppsInWhiteMode);
        return Serializer.serialize(list);
    }

    public static DataTransferObjectReader<AppControlData> getReader() {
        return AppControlDataDtoReader.getInstance();
    }
}
