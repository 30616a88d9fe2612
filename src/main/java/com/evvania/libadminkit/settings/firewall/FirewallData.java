/*
 * Holds a firewall policy and converts it to and from DTOs and to hash bytes. The policy is a set
 * of excluded packages, an integer mode, a notify-user flag, and empty and fixed flags. Instances
 * come only from newEmpty or from the nested Reader, which fills a fresh object field by field.
 * writeToDto hands the object to the nested Writer, which writes the exclusions as an array of
 * sub-objects followed by the scalar keys. FirewallExclusionData reads, writes and hashes each
 * exclusion, and serializeForHash, equals and hashCode all cover the same five fields.
 */
package com.evvania.libadminkit.settings.firewall;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FirewallData implements SerializeableForHash, Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "MDMFirewall::" + FirewallData.class.getSimpleName();

    private static final String EXCLUSIONS = "SamsungFirewallExclusions";
    private static final String MODE = "SamsungFirewallMode";
    private static final String NOTIFY = "SamsungFirewallNotify";
    private static final String FIXED = "fixed";

    /**
     * Exclusions are equal when their package names are equal, so the set keeps one entry per
     * package. A DTO that lists the same package twice reads back as a single exclusion.
     */
    private final Set<FirewallExclusionData> mFirewallExclusions;
    private int mFirewallMode;
    private boolean mNotifyUser;
    private boolean mIsEmpty;
    private boolean mIsFixed;

    /**
     * The object starts empty and not fixed, with no exclusions and mode 0. newEmpty returns
     * exactly this state, while the Reader always clears the empty flag before returning.
     */
    private FirewallData(){
        mFirewallExclusions = new HashSet<>();
        mFirewallMode = 0;
        mNotifyUser = false;
        mIsEmpty = true;
        mIsFixed = false;
    }

    public static FirewallData newEmpty() {
        return new FirewallData();
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList sl = new SerializerList();
        // Exclusions go into the hash bytes in the order of their packages, as HashSet iteration
        // order is not defined.
        List<FirewallExclusionData> exclusions = new ArrayList<>(mFirewallExclusions);
        // Exclusions built by the Reader never have a null package, and the set holds at most one
        // exclusion per package, so this comparison yields one fixed order. For example, a set
        // holding "b" and "a" is always hashed as "a" then "b".
        Collections.sort(exclusions, (a, b) -> a.getFirewallExclusionPackage().compareTo(b.getFirewallExclusionPackage()));
        for (FirewallExclusionData firewallExclusionData : exclusions) {
            sl.add(firewallExclusionData);
        }
        // The scalar fields follow the exclusions in a fixed order. Reordering these calls or
        // adding a field changes the hash bytes of every policy.
        sl.add(mFirewallMode);
        sl.add(mNotifyUser);
        sl.add(mIsEmpty);
        sl.add(mIsFixed);
        return Serializer.serialize(sl);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mFirewallExclusions == null) ? 0 : mFirewallExclusions.hashCode());
        result = prime * result + mFirewallMode;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
        // adds its own term.
        result = prime * result + (mIsEmpty ? 1231 : 1237);
        result = prime * result + (mIsFixed ? 1231 : 1237);
        result = prime * result + (mNotifyUser ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FirewallData)) {
            return false;
        }
        FirewallData other = (FirewallData) obj;
        // The exclusion sets are compared by content, so neither insertion order nor the element
        // order in the source DTO affects equality.
        if (mFirewallExclusions == null) {
            if (other.mFirewallExclusions != null) {
                return false;
            }
        } else if (!mFirewallExclusions.equals(other.mFirewallExclusions)) {
            return false;
        }
        if (mFirewallMode != other.mFirewallMode) {
            return false;
        }
        if (mIsEmpty != other.mIsEmpty) {
            return false;
        }
        if (mIsFixed != other.mIsFixed) {
            return false;
        }
        if (mNotifyUser != other.mNotifyUser) {
            return false;
        }
        return true;
    }

    // reading -->>

    public static DataTransferObjectReader<FirewallData> getReader() {
        return Reader.getInstance();
    }

    private final static class Reader implements DataTransferObjectReader<FirewallData> {
        private static final DataTransferObjectReader<FirewallData> sInstance = new Reader();

        private static DataTransferObjectReader<FirewallData> getInstance() {
            return sInstance;
        }

        @Override
        public FirewallData readFromDto(DataTransferObject inputData) throws DataTransferObjectException {
            FirewallData data = new FirewallData();
            // With no exclusions key the result is marked neither empty nor fixed. Mode and notify
            // keep their defaults of 0 and false, because the other keys are not read at all.
            if (!inputData.contains(EXCLUSIONS)) {
                data.mIsEmpty = false;
                data.mIsFixed = false;
            } else {
                DataTransferArray array = inputData.getArray(EXCLUSIONS);
                // If the key is present but its array reads as null, there are no exclusions.
                // Mode, notify and fixed are still read below.
                if (array != null) {
                    DataTransferObjectReader<FirewallExclusionData> reader = FirewallExclusionData.getReader();
                    for (int i = 0, size = array.size(); i < size; i++) {
                        data.mFirewallExclusions.add(reader.readFromDto(array.getObject(i)));
                    }
                }


                data.mFirewallMode = inputData.getInt(MODE);
                data.mNotifyUser = inputData.getBoolean(NOTIFY);

                // A policy that carries the exclusions key but no fixed key counts as fixed. Only
                // an explicit fixed value of false turns the flag off.
                if (inputData.contains(FIXED)) {
                    data.mIsFixed = inputData.getBoolean(FIXED);
                } else {
                    data.mIsFixed = true;
                }
                data.mIsEmpty = false;
            }

            return data;
        }
    }

    // writing -->>

    public <T extends MutableDataTransferObject> T writeToDto(T destination) throws DataTransferObjectException {
        Writer.getInstance().writeToDto(destination, this);
        return destination;
    }

    private final static class Writer implements DataTransferObjectWriter<FirewallData> {
        private static final Writer sInstance = new Writer();

        public static Writer getInstance() {
            return sInstance;
        }

        @Override
        public DataTransferObject writeToDto(MutableDataTransferObject destination, FirewallData source) throws DataTransferObjectException {
            // The array is sized to the set, and index fills slots 0 to size-1 in HashSet
            // iteration order. The element order in the output is therefore not defined, but every
            // slot is filled.
            MutableDataTransferArray firewallExclusionsArray = destination.newArray(source.mFirewallExclusions.size());
            int index = 0;
            for (FirewallExclusionData exclusion : source.mFirewallExclusions) {
                MutableDataTransferObject objectDataFirewallExclusion = exclusion.writeToDto(destination.newObject());
                firewallExclusionsArray.setObject(index++, objectDataFirewallExclusion);
            }

            // The empty flag is never written. Because the exclusions key is always set here,
            // reading this output back gives a non-empty object whose fixed flag comes from the
            // value written below.
            destination.setArray(EXCLUSIONS, firewallExclusionsArray);
            destination.setInt(MODE, source.mFirewallMode);
            destination.setBoolean(NOTIFY, source.mNotifyUser);
            destination.setBoolean(FIXED, source.mIsFixed);

            return destination;
        }
    }

    // common -->>

    public Set<FirewallExclusionData> getFirewallExclusions() {
        // Returns a read-only view rather than a copy. Callers can't add or remove exclusions, and
        // the view reflects the set's current contents.
        return Collections.unmodifiableSet(mFirewallExclusions);
    }

    public int getFirewallMode() {
        return mFirewallMode;
    }

    public boolean needNotifyUser() {
        return mNotifyUser;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    public boolean isFixed() {
        return mIsFixed;
    }

    public void setFixed(boolean isFixed) {
        mIsFixed = isFixed;
    }
}
