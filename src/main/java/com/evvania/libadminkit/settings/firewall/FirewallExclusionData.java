/*
 * Wraps one excluded package name for a firewall policy and converts it to and from a DTO with a
 * single string key, and to hash bytes. The private constructor sets the name to an empty string.
 * The nested Reader replaces that with the DTO's value, or with an empty string when the value is
 * null, so every instance has a non-null name. Equality, hashCode and the hash bytes all depend on
 * the name alone, which lets a set of exclusions hold one entry per package.
 */
package com.evvania.libadminkit.settings.firewall;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

public final class FirewallExclusionData implements SerializeableForHash, Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "MDMFirewall::" + FirewallExclusionData.class.getSimpleName();

    private static final String PACKAGE = "pkg";

    private String mFirewallExclusionPackage;

    private FirewallExclusionData() {
        mFirewallExclusionPackage = "";
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList sl = new SerializerList();
        // The hash bytes come from the package name alone, so two exclusions with the same package
        // produce identical bytes.
        sl.add(mFirewallExclusionPackage);
        return Serializer.serialize(sl);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mFirewallExclusionPackage == null) ? 0 : mFirewallExclusionPackage.hashCode());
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
        if (!(obj instanceof FirewallExclusionData)) {
            return false;
        }
        FirewallExclusionData other = (FirewallExclusionData) obj;
        if (mFirewallExclusionPackage == null) {
            if (other.mFirewallExclusionPackage != null) {
                return false;
            }
        } else if (!mFirewallExclusionPackage.equals(other.mFirewallExclusionPackage)) {
            return false;
        }
        return true;
    }

    public static DataTransferObjectReader<FirewallExclusionData> getReader() {
        return Reader.getInstance();
    }

    private final static class Reader implements DataTransferObjectReader<FirewallExclusionData> {
        private static final DataTransferObjectReader<FirewallExclusionData> sInstance = new Reader();

        private static DataTransferObjectReader<FirewallExclusionData> getInstance() {
            return sInstance;
        }

        /**
         * Maps a null value for the key to an empty string. This keeps the package non-null for
         * the sorting in FirewallData and for equals and hashCode.
         */
        private static String getNotNullString(DataTransferObject inputData, String itemName) throws DataTransferObjectException {
            String str = inputData.getString(itemName);
            return str == null ? "" : str;
        }

        @Override
        public FirewallExclusionData readFromDto(DataTransferObject inputData) throws DataTransferObjectException {
            // Each call builds a new object, so the shared singleton Reader holds no per-read
            // state.
            FirewallExclusionData data = new FirewallExclusionData();
            data.mFirewallExclusionPackage = getNotNullString(inputData, PACKAGE);
            return data;
        }
    }

    /**
     * Writes into the caller's object and returns that same object. This lets FirewallData pass in
     * a new object and store the result directly as an array element.
     */
    public <T extends MutableDataTransferObject> T writeToDto(T destination) throws DataTransferObjectException {
        Writer.getInstance().writeToDto(destination, this);
        return destination;
    }

    private final static class Writer implements DataTransferObjectWriter<FirewallExclusionData> {
        private static final Writer sInstance = new Writer();

        public static Writer getInstance() {
            return sInstance;
        }

        @Override
        public DataTransferObject writeToDto(MutableDataTransferObject destination, FirewallExclusionData source) throws DataTransferObjectException {
            // Only the package key is written. Reading the output back through the Reader
            // therefore gives an exclusion equal to this one.
            destination.setString(PACKAGE, source.mFirewallExclusionPackage);

            return destination;
        }
    }

    // common -->>

    public String getFirewallExclusionPackage() {
        return mFirewallExclusionPackage;
    }
}
