/*
 * Holds one access point configuration and moves it to and from a data transfer object. The nested
 * Writer copies every field except the empty flag into a new JSON object stored under the
 * APN_PROFILE key. The nested Reader rebuilds an instance from such an object, turning null
 * strings into the empty string. Enum fields travel as PersistEnum integer ids, so ApnType and
 * ApnAuthType ids must stay stable. equals, hashCode and serializeForHash all cover the same
 * fifteen fields, and Reader and Writer are stateless singletons.
 */
package com.evvania.libadminkit.settings.apn;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

public final class ApnData implements SerializeableForHash, Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "MDMApn::" + ApnData.class.getSimpleName();
    private static final String USER_NAME = "user";
    private static final String USER_PASSWORD = "password";
    private static final String ACCESS_POINT_NAME = "name";
    private static final String AUTH_TYPE = "authType";
    private static final ApnAuthType DEFAULT_AUTH_TYPE = ApnAuthType.NotSet;
    private static final String SERVER = "srvAddress";
    private static final String ACCESS_POINT_TYPE = "type";
    private static final String PROXY = "proxy";
    private static final String PORT = "proxyPort";
    private static final String MMS_PROXY = "mmsProxy";
    private static final String MMS_PORT = "mmsPort";
    private static final String MMS_SERVER = "mmsSrv";
    private static final String MCC = "mcc";
    private static final String MNC = "mnc";
    private static final String FIXED = "fixed";
    /**
     * An empty string marks an unset text value and -1 an unset port; these are also what
     * readFromDto falls back to.
     */
    private static final String DEFAULT_STRING = "";
    private static final int DEFAULT_INT = -1;
    /**
     * The outer DTO gets only this one key from this class, and all other keys live inside the
     * nested object under it.
     */
    private static final String APN_PROFILE = "SamsungApnProfile";
    private String mUserName = DEFAULT_STRING;
    private String mUserPassword = DEFAULT_STRING;
    private String mAccessPointName = DEFAULT_STRING;
    private ApnAuthType mAuthType = DEFAULT_AUTH_TYPE;
    private String mServer = DEFAULT_STRING;
    private ApnType mAccessPointType = ApnType.NotSet;
    private String mProxy = DEFAULT_STRING;
    private int mPort = DEFAULT_INT;
    private String mMmsProxy = DEFAULT_STRING;
    private String mMmsPort = DEFAULT_STRING;
    private String mMmsServer = DEFAULT_STRING;
    private String mMcc = DEFAULT_STRING;
    private String mMnc = DEFAULT_STRING;
    private boolean mIsFixed = false;
    /**
     * This stays true only for instances from newEmpty or after setEmpty(true), because
     * readFromDto clears it in both of its branches.
     */
    private boolean mIsEmpty = true;

    private ApnData() {
    }

    /**
     * Returns an instance with every default and the empty flag set, unlike readFromDto, whose
     * result always has the empty flag false.
     */
    public static ApnData newEmpty() {
        return new ApnData();
    }

    /**
     * Adds all fields in a fixed order to build bytes for hashing. Enums go in by ordinal, so
     * reordering the constants of ApnType or ApnAuthType changes the bytes for the same data.
     * Unlike hashCode, this does not depend on the identity-based enum hash codes, which can
     * differ between runs.
     */
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        list.add(this.mUserName);
        list.add(this.mUserPassword);
        list.add(this.mAccessPointName);
        list.add(this.mAuthType.ordinal());
        list.add(this.mServer);
        list.add(this.mAccessPointType.ordinal());
        list.add(this.mProxy);
        list.add(this.mPort);
        list.add(this.mMmsProxy);
        list.add(this.mMmsPort);
        list.add(this.mMmsServer);
        list.add(this.mMcc);
        list.add(this.mMnc);
        list.add(this.mIsFixed);
        list.add(this.mIsEmpty);
        return Serializer.serialize(list);
    }

    public int hashCode() {
        // Folds the fields that equals compares, using the multiply-by-31 scheme, in this order:
        // name, access point type, auth type, empty, fixed, MCC, MMS port, MMS proxy, MMS server,
        // MNC, port, proxy, server, user name, password. A null string adds 0, and 31 is added to
        // the name hash before the first multiply.
        int result = (((((this.mAccessPointName == null ? 0 : this.mAccessPointName.hashCode()) + 31) * 31 + (this.mAccessPointType == null ? 0 : this.mAccessPointType.hashCode())) * 31) + (this.mAuthType == null ? 0 : this.mAuthType.hashCode())) * 31;
        // Booleans hash to 1231 for true and 1237 for false, as Boolean.hashCode does. The
        // variable i is reused below for the password hash.
        int i = this.mIsEmpty ? 1231 : 1237;
        result = (((((((((((((((((((((result + i) * 31) + (!this.mIsFixed ? 1237 : 1231)) * 31) + (this.mMcc == null ? 0 : this.mMcc.hashCode())) * 31) + (this.mMmsPort == null ? 0 : this.mMmsPort.hashCode())) * 31) + (this.mMmsProxy == null ? 0 : this.mMmsProxy.hashCode())) * 31) + (this.mMmsServer == null ? 0 : this.mMmsServer.hashCode())) * 31) + (this.mMnc == null ? 0 : this.mMnc.hashCode())) * 31) + this.mPort) * 31) + (this.mProxy == null ? 0 : this.mProxy.hashCode())) * 31) + (this.mServer == null ? 0 : this.mServer.hashCode())) * 31) + (this.mUserName == null ? 0 : this.mUserName.hashCode())) * 31;
        if (this.mUserPassword == null) {
            i = 0;
        } else {
            i = this.mUserPassword.hashCode();
        }
        return result + i;
    }

    /**
     * Compares the same fifteen fields that hashCode uses, so equal objects always share a hash
     * code. Strings use null-safe equals, while enums, ints and booleans are compared directly.
     * Two instances from newEmpty are equal, but an instance read from a DTO without a profile
     * differs from them because its empty flag is false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ApnData)) {
            return false;
        }
        ApnData other = (ApnData) obj;
        if (this.mAccessPointName == null) {
            if (other.mAccessPointName != null) {
                return false;
            }
        } else if (!this.mAccessPointName.equals(other.mAccessPointName)) {
            return false;
        }
        if (this.mAccessPointType != other.mAccessPointType) {
            return false;
        }
        if (this.mAuthType != other.mAuthType) {
            return false;
        }
        if (this.mIsEmpty != other.mIsEmpty) {
            return false;
        }
        if (this.mIsFixed != other.mIsFixed) {
            return false;
        }
        if (this.mMcc == null) {
            if (other.mMcc != null) {
                return false;
            }
        } else if (!this.mMcc.equals(other.mMcc)) {
            return false;
        }
        if (this.mMmsPort == null) {
            if (other.mMmsPort != null) {
                return false;
            }
        } else if (!this.mMmsPort.equals(other.mMmsPort)) {
            return false;
        }
        if (this.mMmsProxy == null) {
            if (other.mMmsProxy != null) {
                return false;
            }
        } else if (!this.mMmsProxy.equals(other.mMmsProxy)) {
            return false;
        }
        if (this.mMmsServer == null) {
            if (other.mMmsServer != null) {
                return false;
            }
        } else if (!this.mMmsServer.equals(other.mMmsServer)) {
            return false;
        }
        if (this.mMnc == null) {
            if (other.mMnc != null) {
                return false;
            }
        } else if (!this.mMnc.equals(other.mMnc)) {
            return false;
        }
        if (this.mPort != other.mPort) {
            return false;
        }
        if (this.mProxy == null) {
            if (other.mProxy != null) {
                return false;
            }
        } else if (!this.mProxy.equals(other.mProxy)) {
            return false;
        }
        if (this.mServer == null) {
            if (other.mServer != null) {
                return false;
            }
        } else if (!this.mServer.equals(other.mServer)) {
            return false;
        }
        if (this.mUserName == null) {
            if (other.mUserName != null) {
                return false;
            }
        } else if (!this.mUserName.equals(other.mUserName)) {
            return false;
        }
        if (this.mUserPassword == null) {
            if (other.mUserPassword != null) {
                return false;
            }
        } else if (!this.mUserPassword.equals(other.mUserPassword)) {
            return false;
        }
        return true;
    }

    public static DataTransferObjectReader<ApnData> getReader() {
        return Reader.getInstance();
    }

    /**
     * Replaces a null string from the DTO with the empty string, so the fields read through this
     * are never null and canBeApplied can call isEmpty on them.
     */
    private static String getNotNullString(DataTransferObject object, String name) throws DataTransferObjectException {
        String value = object.getString(name);
        return value != null ? value : DEFAULT_STRING;
    }

    /**
     * Adds this APN under APN_PROFILE to the given object and returns that same object, so the
     * call can be chained.
     */
    public <T extends MutableDataTransferObject> T writeToDto(T object) throws DataTransferObjectException {
        Writer.getInstance().writeToDto(object, this);
        return object;
    }

    public String getUserName() {
        return this.mUserName;
    }

    public String getUserPassword() {
        return this.mUserPassword;
    }

    public String getAccessPointName() {
        return this.mAccessPointName;
    }

    public ApnAuthType getAuthType() {
        return this.mAuthType;
    }

    public String getServer() {
        return this.mServer;
    }

    public ApnType getAccessPointType() {
        return this.mAccessPointType;
    }

    public String getProxy() {
        return this.mProxy;
    }

    public int getPort() {
        return this.mPort;
    }

    public String getMmsProxy() {
        return this.mMmsProxy;
    }

    public String getMmsPort() {
        return this.mMmsPort;
    }

    public String getMmsServer() {
        return this.mMmsServer;
    }

    public String getMcc() {
        return this.mMcc;
    }

    public String getMnc() {
        return this.mMnc;
    }

    public boolean isFixed() {
        return this.mIsFixed;
    }

    public void setFixed(boolean isFixed) {
        this.mIsFixed = isFixed;
    }

    /**
     * True only when the name, server, MCC and MNC are all non-empty; user, password, proxy and
     * MMS values may stay empty. For example, name "internet" with server "" gives false.
     */
    public boolean canBeApplied() {
        return (this.mAccessPointName.isEmpty() || this.mServer.isEmpty() || this.mMcc.isEmpty() || this.mMnc.isEmpty()) ? false : true;
    }

    public boolean isEmpty() {
        return this.mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.mIsEmpty = isEmpty;
    }

    private static final class Writer implements DataTransferObjectWriter<ApnData> {
        private static final Writer sInstance = new Writer();

        private Writer() {
        }

        public static Writer getInstance() {
            return sInstance;
        }

        /**
         * The empty flag is not written, so a round trip through readFromDto always comes back
         * with it false. The auth type and access point type are stored as PersistEnum ids, and
         * the port as an int.
         */
        public DataTransferObject writeToDto(MutableDataTransferObject dto, ApnData model) throws DataTransferObjectException {
            JsonDataTransferObject apnProfile = JsonDataTransferObject.newEmpty();
            apnProfile.setString(ApnData.USER_NAME, model.getUserName());
            apnProfile.setString(ApnData.USER_PASSWORD, model.getUserPassword());
            apnProfile.setString(ApnData.ACCESS_POINT_NAME, model.getAccessPointName());
            apnProfile.setInt(ApnData.AUTH_TYPE, PersistEnum.getId(model.getAuthType()));
            apnProfile.setString(ApnData.SERVER, model.getServer());
            apnProfile.setInt(ApnData.ACCESS_POINT_TYPE, PersistEnum.getId(model.getAccessPointType()));
            apnProfile.setString(ApnData.PROXY, model.getProxy());
            apnProfile.setInt(ApnData.PORT, model.getPort());
            apnProfile.setString(ApnData.MMS_PROXY, model.getMmsProxy());
            apnProfile.setString(ApnData.MMS_PORT, model.getMmsPort());
            apnProfile.setString(ApnData.MMS_SERVER, model.getMmsServer());
            apnProfile.setString(ApnData.MCC, model.getMcc());
            apnProfile.setString(ApnData.MNC, model.getMnc());
            apnProfile.setBoolean(ApnData.FIXED, model.isFixed());
            dto.setObject(ApnData.APN_PROFILE, apnProfile);
            return dto;
        }
    }

    private static final class Reader implements DataTransferObjectReader<ApnData> {
        private static final DataTransferObjectReader<ApnData> sInstance = new Reader();

        private Reader() {
        }

        private static DataTransferObjectReader<ApnData> getInstance() {
            return sInstance;
        }

        /**
         * Starts from the defaults. If the profile key is present, it copies each field and clears
         * the empty flag; if not, every value stays at its default and both flags end up false.
         */
        public ApnData readFromDto(DataTransferObject dto) throws DataTransferObjectException {
            ApnData apnData = new ApnData();
            if (dto.contains(ApnData.APN_PROFILE)) {
                DataTransferObject apnProfile = dto.getObject(ApnData.APN_PROFILE);
                apnData.mUserName = ApnData.getNotNullString(apnProfile, ApnData.USER_NAME);
                apnData.mUserPassword = ApnData.getNotNullString(apnProfile, ApnData.USER_PASSWORD);
                apnData.mAccessPointName = ApnData.getNotNullString(apnProfile, ApnData.ACCESS_POINT_NAME);
                // Unlike the string fields, the auth type has no fallback, and the stored int goes
                // straight to getById.
                apnData.mAuthType = PersistEnum.valuesOf(ApnAuthType.class).getById(apnProfile.getInt(ApnData.AUTH_TYPE));
                apnData.mServer = ApnData.getNotNullString(apnProfile, ApnData.SERVER);
                // The access point type is read as a string. An empty string maps to NotSet;
                // otherwise the text is parsed as a PersistById id, so "2" gives InternetAndMms,
                // and non-numeric text makes Integer.parseInt throw NumberFormatException.
                String type = ApnData.getNotNullString(apnProfile, ApnData.ACCESS_POINT_TYPE);
                if (type.equals(ApnData.DEFAULT_STRING)) {
                    apnData.mAccessPointType = ApnType.NotSet;
                } else {
                    apnData.mAccessPointType = PersistEnum.valuesOf(ApnType.class).getById(Integer.parseInt(type));
                }
                apnData.mProxy = ApnData.getNotNullString(apnProfile, ApnData.PROXY);
                // The variable type is reused for the port text. An empty string gives DEFAULT_INT
                // (-1); otherwise the number is parsed, so "8080" gives 8080.
                type = ApnData.getNotNullString(apnProfile, ApnData.PORT);
                if (type.equals(ApnData.DEFAULT_STRING)) {
                    apnData.mPort = DEFAULT_INT;
                } else {
                    apnData.mPort = Integer.parseInt(type);
                }
                apnData.mMmsProxy = ApnData.getNotNullString(apnProfile, ApnData.MMS_PROXY);
                apnData.mMmsPort = ApnData.getNotNullString(apnProfile, ApnData.MMS_PORT);
                apnData.mMmsServer = ApnData.getNotNullString(apnProfile, ApnData.MMS_SERVER);
                apnData.mMcc = ApnData.getNotNullString(apnProfile, ApnData.MCC);
                apnData.mMnc = ApnData.getNotNullString(apnProfile, ApnData.MNC);
                // A profile without the fixed key is treated as fixed, and only an explicit false
                // clears the flag.
                if (apnProfile.contains(ApnData.FIXED)) {
                    apnData.mIsFixed = apnProfile.getBoolean(ApnData.FIXED);
                } else {
                    apnData.mIsFixed = true;
                }
                apnData.mIsEmpty = false;
            } else {
                // With no profile, the result is marked neither fixed nor empty, even though all
                // its values stay at their defaults.
                apnData.mIsFixed = false;
                apnData.mIsEmpty = false;
            }
            return apnData;
        }
    }
}
