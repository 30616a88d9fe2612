/*
 * Holds one VPN profile plus empty and fixed flags, and converts it to and from DTOs and to hash
 * bytes. The profile has names, a type, a PPTP encryption flag, L2TP and IPsec credentials, and
 * semicolon-joined lists of search domains, DNS servers and forward routes. Every string field
 * starts as an empty string, and the nested Reader turns null DTO strings into empty strings, so
 * the list getters and canBeApplied call string methods without null checks. The Writer nests all
 * profile fields under one object key, and the Reader expects that same layout. serializeForHash,
 * equals and hashCode cover the same twelve fields.
 */
package com.evvania.libadminkit.settings.vpn;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class VpnData implements SerializeableForHash, Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "MDMVpn::" + VpnData.class.getSimpleName();

    private static final Boolean DEFAULT_BOOLEAN = false;
    /**
     * A profile read without a type key, or with no profile key at all, keeps this type.
     */
    private static final VpnType DEFAULT_VPN_TYPE = VpnType.Pptp;

    private static final String VPN_PROFILE = "SamsungVpnProfile";
    private static final String PROFILE_NAME = "name";
    private static final String SERVER_NAME = "srvAddress";
    private static final String VPN_TYPE = "type";
    private static final String IS_PPTP_ENCRYPTION_ENABLED = "ssl";
    private static final String L2TP_SECRET = "key";
    private static final String IP_SEC_ID = "ipSecId";
    private static final String IP_SEC_PRESHARED_KEY = "sharedKey";
    private static final String SEARCH_DOMAINS = "searchDomains";
    private static final String DNS_SERVERS = "dns";
    private static final String FORWARD_ROUTES = "forwardRoutes";
    private static final String FIXED = "fixed";

    private static final String DEFAULT_STRING = "";
    /**
     * The list getters split the stored search domains, DNS servers and forward routes on this
     * separator.
     */
    private static final String SEPARATOR = ";";

    private String mProfileName;
    private String mServerName;
    private VpnType mVpnType;
    private boolean mIsPPTPEncryptionEnabled;
    private String mL2TPSecret;
    private String mIPSecPreSharedKey;
    private String mIPSecId;
    private String mSearchDomains;
    private String mDnsServers;
    private String mForwardRoutes;
    private boolean mIsFixed;
    private boolean mIsEmpty;

    /**
     * New objects are empty and not fixed, with every string empty. The Reader starts from this
     * state and overwrites only what the DTO provides.
     */
    private VpnData() {
        mProfileName = DEFAULT_STRING;
        mServerName = DEFAULT_STRING;
        mVpnType = DEFAULT_VPN_TYPE;
        mIsPPTPEncryptionEnabled = DEFAULT_BOOLEAN;
        mL2TPSecret = DEFAULT_STRING;
        mIPSecPreSharedKey = DEFAULT_STRING;
        mIPSecId = DEFAULT_STRING;
        mSearchDomains = DEFAULT_STRING;
        mDnsServers = DEFAULT_STRING;
        mForwardRoutes = DEFAULT_STRING;
        mIsFixed = false;
        mIsEmpty = true;
    }

    public static VpnData newEmpty() {
        return new VpnData();
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList sl = new SerializerList();
        sl.add(mProfileName);
        sl.add(mServerName);
        // The hash uses the enum's ordinal, which follows the declaration order in VpnType, while
        // the DTO stores the PersistEnum id instead. Reordering the enum constants changes these
        // hash bytes.
        sl.add(mVpnType.ordinal());
        sl.add(mIsPPTPEncryptionEnabled);
        sl.add(mL2TPSecret);
        sl.add(mIPSecPreSharedKey);
        sl.add(mIPSecId);
        sl.add(mSearchDomains);
        sl.add(mDnsServers);
        sl.add(mForwardRoutes);
        // The flags come last and in a fixed order. Moving any of these calls changes the hash
        // bytes for every profile.
        sl.add(mIsFixed);
        sl.add(mIsEmpty);
        return Serializer.serialize(sl);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mDnsServers == null) ? 0 : mDnsServers.hashCode());
        result = prime * result + ((mForwardRoutes == null) ? 0 : mForwardRoutes.hashCode());
        result = prime * result + ((mIPSecId == null) ? 0 : mIPSecId.hashCode());
        result = prime * result + ((mIPSecPreSharedKey == null) ? 0 : mIPSecPreSharedKey.hashCode());
        result = prime * result + (mIsEmpty ? 1231 : 1237);
        result = prime * result + (mIsFixed ? 1231 : 1237);
        result = prime * result + (mIsPPTPEncryptionEnabled ? 1231 : 1237);
        result = prime * result + ((mL2TPSecret == null) ? 0 : mL2TPSecret.hashCode());
        result = prime * result + ((mProfileName == null) ? 0 : mProfileName.hashCode());
        result = prime * result + ((mSearchDomains == null) ? 0 : mSearchDomains.hashCode());
        result = prime * result + ((mServerName == null) ? 0 : mServerName.hashCode());
        // The enum term uses the constant's identity-based hashCode. It is consistent within one
        // run, which is all equals/hashCode agreement needs.
        result = prime * result + ((mVpnType == null) ? 0 : mVpnType.hashCode());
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
        if (!(obj instanceof VpnData)) {
            return false;
        }
        VpnData other = (VpnData) obj;
        if (mDnsServers == null) {
            if (other.mDnsServers != null) {
                return false;
            }
        } else if (!mDnsServers.equals(other.mDnsServers)) {
            return false;
        }
        if (mForwardRoutes == null) {
            if (other.mForwardRoutes != null) {
                return false;
            }
        } else if (!mForwardRoutes.equals(other.mForwardRoutes)) {
            return false;
        }
        if (mIPSecId == null) {
            if (other.mIPSecId != null) {
                return false;
            }
        } else if (!mIPSecId.equals(other.mIPSecId)) {
            return false;
        }
        if (mIPSecPreSharedKey == null) {
            if (other.mIPSecPreSharedKey != null) {
                return false;
            }
        } else if (!mIPSecPreSharedKey.equals(other.mIPSecPreSharedKey)) {
            return false;
        }
        if (mIsEmpty != other.mIsEmpty) {
            return false;
        }
        if (mIsFixed != other.mIsFixed) {
            return false;
        }
        if (mIsPPTPEncryptionEnabled != other.mIsPPTPEncryptionEnabled) {
            return false;
        }
        if (mL2TPSecret == null) {
            if (other.mL2TPSecret != null) {
                return false;
            }
        } else if (!mL2TPSecret.equals(other.mL2TPSecret)) {
            return false;
        }
        if (mProfileName == null) {
            if (other.mProfileName != null) {
                return false;
            }
        } else if (!mProfileName.equals(other.mProfileName)) {
            return false;
        }
        if (mSearchDomains == null) {
            if (other.mSearchDomains != null) {
                return false;
            }
        } else if (!mSearchDomains.equals(other.mSearchDomains)) {
            return false;
        }
        if (mServerName == null) {
            if (other.mServerName != null) {
                return false;
            }
        } else if (!mServerName.equals(other.mServerName)) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough for the type.
        if (mVpnType != other.mVpnType) {
            return false;
        }
        return true;
    }

    // reading -->>

    public static DataTransferObjectReader<VpnData> getReader() {
        return Reader.getInstance();
    }

    private final static class Reader implements DataTransferObjectReader<VpnData> {
        private static final DataTransferObjectReader<VpnData> sInstance = new Reader();

        private static DataTransferObjectReader<VpnData> getInstance() {
            return sInstance;
        }

        private static String getNotNullString(DataTransferObject inputData, String itemName) throws DataTransferObjectException {
            String str = inputData.getString(itemName);
            return str == null ? DEFAULT_STRING : str;
        }

        @Override
        public VpnData readFromDto(DataTransferObject inputData) throws DataTransferObjectException {
            VpnData data = new VpnData();
            // With no profile key the object is marked neither empty nor fixed, and every field
            // keeps its default, including the default type.
            if (!inputData.contains(VPN_PROFILE)) {
                data.mIsFixed = false;
                data.mIsEmpty = false;
            } else {

                // All profile fields are read from this nested object, which matches the layout
                // the Writer produces.
                DataTransferObject profile = inputData.getObject(VPN_PROFILE);
                data.mProfileName = getNotNullString(profile, PROFILE_NAME);
                data.mServerName  = getNotNullString(profile, SERVER_NAME);

                // The type is read only when its key is present; otherwise the default type stays.
                // The stored value is a PersistEnum id, not an ordinal.
                if (profile.contains(VPN_TYPE)) {
                    int typeId = profile.getInt(VPN_TYPE);
                    data.mVpnType = PersistEnum.valuesOf(VpnType.class).getById(typeId);
                }

                data.mIsPPTPEncryptionEnabled = profile.getBoolean(IS_PPTP_ENCRYPTION_ENABLED);
                data.mL2TPSecret = getNotNullString(profile, L2TP_SECRET);
                data.mIPSecId = getNotNullString(profile, IP_SEC_ID);
                data.mIPSecPreSharedKey = getNotNullString(profile, IP_SEC_PRESHARED_KEY);
                data.mSearchDomains = getNotNullString(profile, SEARCH_DOMAINS);
                data.mDnsServers = getNotNullString(profile, DNS_SERVERS);
                data.mForwardRoutes = getNotNullString(profile, FORWARD_ROUTES);

                // A profile without a fixed key counts as fixed. Only an explicit false makes it
                // not fixed.
                if (profile.contains(FIXED)) {
                    data.mIsFixed = profile.getBoolean(FIXED);
                } else {
                     data.mIsFixed = true;
                }
                // The empty flag is cleared whenever a profile key exists, even when every string
                // inside the profile is missing.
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

    private final static class Writer implements DataTransferObjectWriter<VpnData> {
        private static final Writer sInstance = new Writer();

        public static Writer getInstance() {
            return sInstance;
        }

        @Override
        public DataTransferObject writeToDto(MutableDataTransferObject destination, VpnData source) throws DataTransferObjectException {
            // The profile fields go into a separate JSON object, which is then stored under the
            // profile key. The destination therefore gets one nested entry rather than flat keys.
            JsonDataTransferObject profile = JsonDataTransferObject.newEmpty();
            profile.setString(PROFILE_NAME, source.mProfileName);
            profile.setString(SERVER_NAME, source.mServerName);
            // The type is stored by its PersistEnum id, which the Reader maps back with getById.
            profile.setInt(VPN_TYPE, PersistEnum.getId(source.mVpnType));
            profile.setBoolean(IS_PPTP_ENCRYPTION_ENABLED, source.mIsPPTPEncryptionEnabled);
            profile.setString(L2TP_SECRET, source.mL2TPSecret);
            profile.setString(IP_SEC_ID, source.mIPSecId);
            profile.setString(IP_SEC_PRESHARED_KEY, source.mIPSecPreSharedKey);
            profile.setString(SEARCH_DOMAINS, source.mSearchDomains);
            profile.setString(DNS_SERVERS, source.mDnsServers);
            profile.setString(FORWARD_ROUTES, source.mForwardRoutes);
            // The empty flag is not written. Because the profile key is always set, reading this
            // output back yields a non-empty object whose fixed flag matches the value written
            // here.
            profile.setBoolean(FIXED, source.mIsFixed);

            destination.setObject(VPN_PROFILE, profile);

            return destination;
        }
    }

    // common -->>

    public String getProfileName() {
        return mProfileName;
    }

    public String getServerName() {
        return mServerName;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public boolean isPPTPEncryptionEnabled() {
        return mIsPPTPEncryptionEnabled;
    }

    public String getL2TPSecret() {
        return mL2TPSecret;
    }

    public String getIPSecId() {
        return mIPSecId;
    }

    public String getIPSecPreSharedKey() {
        return mIPSecPreSharedKey;
    }

    /**
     * String.split drops trailing empty pieces. "a;b;" gives [a, b], ";a" gives ["", a], and an
     * empty field gives a list holding one empty string rather than an empty list. Arrays.asList
     * returns a fixed-size list, so add and remove throw.
     */
    public List<String> getSearchDomains() {
        return Arrays.asList(mSearchDomains.split(SEPARATOR));
    }

    /**
     * Uses the same splitting rules as getSearchDomains, so "x;y" gives two entries and "x;;y"
     * gives three, with an empty string in the middle.
     */
    public List<String> getDnsServers() {
        return Arrays.asList(mDnsServers.split(SEPARATOR));
    }

    /**
     * Uses the same splitting rules as getSearchDomains. With no routes stored, the list still
     * holds one empty element.
     */
    public List<String> getForwardRoutes() {
        return Arrays.asList(mForwardRoutes.split(SEPARATOR));
    }

    public boolean isFixed() {
        return mIsFixed;
    }

    public void setFixed(boolean isFixed) {
        mIsFixed = isFixed;
    }
    /**
     * Requires only a non-empty profile name and server name; the type and credentials are not
     * checked. Both fields are non-null here because the constructor and the Reader never leave
     * them null.
     */
    public boolean canBeApplied() {
        return !mProfileName.isEmpty() && !mServerName.isEmpty();
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * The empty flag is caller-set state that the Writer never stores, yet it still takes part in
     * equals, hashCode and the hash bytes.
     */
    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }
}
