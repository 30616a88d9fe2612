/*
 * Models one mail-server account setting and moves it between transfer objects and ExchangeProfile
 * lists. The setting is made of a server address, SSL and certificate flags, a sync interval, a
 * domain, an email, credentials and a fixed flag. Two reader/writer pairs share one nested-object
 * layout and differ only in the top-level key, one for device data and one for container data; the
 * public static getters and write methods hand out their singletons. convert turns an instance
 * into zero or one profile. equals, hashCode and serializeForHash cover the same nine fields, and
 * isDefault compares against an instance built in the static block.
 */
package com.evvania.libadminkit.settings.exchange;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ExchangeData
        implements SerializeableForHash, Serializable {
    private static final String TAG;
    private static final String SERVER_ADDRESS = "srvAddress";
    private static final String IS_USED_SSL = "ssl";
    private static final String CHECK_CERT = "checkCert";
    private static final String SYNC_INTERVAL = "interval";
    private static final String DOMAIN = "domain";
    private static final String EMAIL = "email";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String FIXED = "fixed";
    private static final String EMPTY_STRING = "";
    private static final boolean FALSE_BOOL = false;
    /**
     * A stored interval of exactly this value is mapped straight to FourHours by the reader
     * instead of going through forValue.
     */
    private static final int FOUR_HOURS_INTERVAL = 20;
    /**
     * A stored interval of this value is read as DEFAULT_INTERVAL.
     */
    private static final int EMPTY_INTERVAL = 0;
    private static final ExchangeSyncInterval DEFAULT_INTERVAL;
    /**
     * Built in the static block by newEmpty, so it holds empty strings, false flags and the
     * default interval; isDefault compares against it.
     */
    private static final ExchangeData DEFAULT_EXCHANGE_DATA;
    private static final String EXCHANGE_DEVICE_POLICY = "SamsungExchangeProfile";
    private static final String EXCHANGE_CONTAINER_POLICY = "SamsungContainerExchangeProfile";
    private static final long serialVersionUID = 1;
    private String mServerAddress = "";
    private boolean mIsUsedSSL = false;
    private boolean mIsCertificateChecked = false;
    /**
     * Copies the static DEFAULT_INTERVAL, which the static block assigns before creating
     * DEFAULT_EXCHANGE_DATA, so even that first instance gets a non-null interval.
     */
    private ExchangeSyncInterval mSyncInterval = DEFAULT_INTERVAL;
    private String mDomain = "";
    private String mEmail = "";
    private String mUsername = "";
    private String mPassword = "";
    /**
     * The reader sets this to false when the policy key is missing. Otherwise it takes the stored
     * flag, or true when that flag or the server address is absent.
     */
    private boolean mIsFixed = false;

    /**
     * Private, so instances come only from newEmpty or the readers.
     */
    private ExchangeData() {
    }

    public static ExchangeData newEmpty() {
        return new ExchangeData();
    }

    /**
     * Feeds the nine fields to the serializer in a fixed order. The interval goes in as its enum
     * ordinal, so reordering the ExchangeSyncInterval constants changes the hash bytes for the
     * same settings.
     */
    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        list.add(mServerAddress);
        list.add(mIsUsedSSL);
        list.add(mIsCertificateChecked);
        list.add(mSyncInterval.ordinal());
        list.add(mDomain);
        list.add(mEmail);
        list.add(mUsername);
        list.add(mPassword);
        list.add(mIsFixed);
        return Serializer.serialize(list);
    }

    /**
     * Combines the same nine fields that equals compares, using the usual 31 multiplier; 1231 and
     * 1237 are the values Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((mDomain == null) ? 0 : mDomain.hashCode());
        result = 31 * result + ((mEmail == null) ? 0 : mEmail.hashCode());
        result = 31 * result + (mIsCertificateChecked ? 1231 : 1237);
        result = 31 * result + (mIsFixed ? 1231 : 1237);
        result = 31 * result + (mIsUsedSSL ? 1231 : 1237);
        result = 31 * result + ((mPassword == null) ? 0 : mPassword.hashCode());
        result = 31 * result + ((mServerAddress == null) ? 0 : mServerAddress.hashCode());
        result = 31 * result + ((mSyncInterval == null) ? 0 : mSyncInterval.hashCode());
        result = 31 * result + ((mUsername == null) ? 0 : mUsername.hashCode());
        return result;
    }

    /**
     * Compares field by field and treats two null strings as equal; the interval is an enum, so an
     * identity comparison is enough.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ExchangeData)) {
            return false;
        }
        ExchangeData other = (ExchangeData) obj;
        if (mDomain == null) {
            if (other.mDomain != null) {
                return false;
            }
        } else if (!mDomain.equals(other.mDomain)) {
            return false;
        }
        if (mEmail == null) {
            if (other.mEmail != null) {
                return false;
            }
        } else if (!mEmail.equals(other.mEmail)) {
            return false;
        }
        if (mIsCertificateChecked != other.mIsCertificateChecked) {
            return false;
        }
        if (mIsFixed != other.mIsFixed) {
            return false;
        }
        if (mIsUsedSSL != other.mIsUsedSSL) {
            return false;
        }
        if (mPassword == null) {
            if (other.mPassword != null) {
                return false;
            }
        } else if (!mPassword.equals(other.mPassword)) {
            return false;
        }
        if (mServerAddress == null) {
            if (other.mServerAddress != null) {
                return false;
            }
        } else if (!mServerAddress.equals(other.mServerAddress)) {
            return false;
        }
        if (mSyncInterval != other.mSyncInterval) {
            return false;
        }
        if (mUsername == null) {
            if (other.mUsername != null) {
                return false;
            }
        } else if (!mUsername.equals(other.mUsername)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the shared reader that looks under the device policy key.
     */
    public static DataTransferObjectReader<ExchangeData> getDeviceDataReader() {
        return ExchangeData.DeviceDataReader.getInstance();
    }

    /**
     * Returns the shared reader that looks under the container policy key.
     */
    public static DataTransferObjectReader<ExchangeData> getContainerDataReader() {
        return ExchangeData.ContainerDataReader.getInstance();
    }

    /**
     * Writes this instance as a nested object under the device policy key and returns the same dto
     * for chaining.
     */
    public <T extends MutableDataTransferObject> T writeToDtoAsDeviceData(T dto)
            throws DataTransferObjectException {
        ExchangeData.DeviceDataWriter.getInstance().writeToDto(dto, this);
        return dto;
    }

    /**
     * Same as the device variant, but the nested object goes under the container policy key.
     */
    public <T extends MutableDataTransferObject> T writeToDtoAsContainerData(T dto)
            throws DataTransferObjectException {
        ExchangeData.ContainerDataWriter.getInstance().writeToDto(dto, this);
        return dto;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public boolean isUsedSSL() {
        return mIsUsedSSL;
    }

    public boolean isCertificateChecked() {
        return mIsCertificateChecked;
    }

    public ExchangeSyncInterval getSyncInterval() {
        return mSyncInterval;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Requires a non-empty server address, username and domain. Example: address "mail", domain
     * "corp" and an empty username give false. Each field must be non-null for isEmpty; the
     * initial values and the readers supply empty strings rather than null.
     */
    public boolean canBeApplied() {
        return !mServerAddress.isEmpty() && !mUsername.isEmpty() && !mDomain.isEmpty();
    }

    /**
     * True when a server is known but the username is missing. A missing domain alone does not
     * make this true, although it still blocks canBeApplied.
     */
    public boolean needAdditionalConfiguration() {
        return !mServerAddress.isEmpty() && mUsername.isEmpty();
    }

    /**
     * Compares by value through equals against the all-empty instance, so any non-empty field, a
     * true flag or a non-default interval makes this false.
     */
    public boolean isDefault() {
        return equals(DEFAULT_EXCHANGE_DATA);
    }

    public boolean isFixed() {
        return mIsFixed;
    }

    public void setFixed(boolean fixed) {
        mIsFixed = fixed;
    }

    /**
     * Returns an empty list for default or incomplete data, and otherwise a list holding one
     * profile.
     */
    public static List<ExchangeProfile> convert(ExchangeData data) {
        List<ExchangeProfile> list = new ArrayList<ExchangeProfile>();
        if (!data.isDefault()) {
            if (data.canBeApplied()) {
                final ExchangeProfile.Builder builder = new ExchangeProfile.Builder(
                        data.getUsername(),
                        data.getDomain(),
                        data.getServerAddress());
                // The email doubles as the display name, and accepting all certificates is the
                // negation of the certificate-check flag.
                builder.setDisplayName(data.getEmail())
                        .setEmail(data.getEmail())
                        .setSyncInterval(data.getSyncInterval())
                        .setUsedSsl(data.isUsedSSL())
                        .setAcceptedAllCertificates(!data.isCertificateChecked())
                        .setServerPassword(data.getPassword());
                list.add(builder.build());
            }
        }
        return list;
    }

    /**
     * Holds the shared write logic; subclasses only choose the top-level key.
     */
    private static abstract class Writer
            implements DataTransferObjectWriter<ExchangeData> {
        protected abstract String getPolicyName();

        @Override
        public DataTransferObject writeToDto(MutableDataTransferObject dto, ExchangeData data)
                throws DataTransferObjectException {
            // The fields go into a fresh nested object, so the policy key receives all nine values
            // together. The interval is stored as its numeric value, which the reader turns back
            // with forValue except for 0 and 20.
            final JsonDataTransferObject param = JsonDataTransferObject.newEmpty();
            param.setString(SERVER_ADDRESS, data.mServerAddress);
            param.setBoolean(IS_USED_SSL, data.mIsUsedSSL);
            param.setBoolean(CHECK_CERT, data.mIsCertificateChecked);
            param.setInt(SYNC_INTERVAL, data.mSyncInterval.getValue());
            param.setString(DOMAIN, data.mDomain);
            param.setString(EMAIL, data.mEmail);
            param.setString(USERNAME, data.mUsername);
            param.setString(PASSWORD, data.mPassword);
            param.setBoolean(FIXED, data.isFixed());
            dto.setObject(getPolicyName(), param);
            return dto;
        }
    }

    private final static class DeviceDataWriter
            extends Writer {
        /**
         * One instance holds no state of its own and serves every caller.
         */
        private static final DataTransferObjectWriter<ExchangeData> sInstance = new DeviceDataWriter();

        private DeviceDataWriter() {
        }

        public static DataTransferObjectWriter<ExchangeData> getInstance() {
            return sInstance;
        }

        @Override
        protected String getPolicyName() {
            return EXCHANGE_DEVICE_POLICY;
        }
    }

    private final static class ContainerDataWriter
            extends Writer {
        private static final DataTransferObjectWriter<ExchangeData> sInstance = new ContainerDataWriter();

        private ContainerDataWriter() {
        }

        public static DataTransferObjectWriter<ExchangeData> getInstance() {
            return sInstance;
        }

        @Override
        protected String getPolicyName() {
            return EXCHANGE_CONTAINER_POLICY;
        }
    }

    /**
     * Holds the shared read logic; subclasses only pick the key, mirroring the writers.
     */
    private static abstract class Reader
            implements DataTransferObjectReader<ExchangeData> {

        protected abstract String getPolicyName();

        /**
         * Turns a missing string into an empty one, so the later isEmpty checks in canBeApplied
         * and needAdditionalConfiguration always have a value to test.
         */
        private static String getNotNullString(DataTransferObject dto, String key)
                throws DataTransferObjectException {
            String value = dto.getString(key);
            if (value == null) {
                value = EMPTY_STRING;
            }
            return value;
        }

        @Override
        public ExchangeData readFromDto(DataTransferObject dto)
                throws DataTransferObjectException {
            ExchangeData result = ExchangeData.newEmpty();
            String policyName = getPolicyName();
            // Without the policy key the result keeps its defaults, except that fixed is set
            // explicitly to false.
            if (!dto.contains(policyName)) {
                result.mIsFixed = false;
            } else {
                DataTransferObject param = dto.getObject(policyName);
                result.mServerAddress = param.getString(SERVER_ADDRESS);
                // A policy object without a server address yields an empty, fixed instance, and
                // none of its other keys are read.
                if (result.mServerAddress == null) {
                    result.mServerAddress = EMPTY_STRING;
                    result.mIsFixed = true;
                } else {
                    result.mIsUsedSSL = param.getBoolean(IS_USED_SSL);
                    result.mIsCertificateChecked = param.getBoolean(CHECK_CERT);
                    // Example: 0 becomes the default AutomaticPush, 20 becomes FourHours, and any
                    // other number is resolved by forValue.
                    int interval = param.getInt(SYNC_INTERVAL);
                    if (interval == EMPTY_INTERVAL) {
                        result.mSyncInterval = DEFAULT_INTERVAL;
                    } else if (interval == FOUR_HOURS_INTERVAL) {
                        result.mSyncInterval = ExchangeSyncInterval.FourHours;
                    } else {
                        result.mSyncInterval = ExchangeSyncInterval.forValue(interval);
                    }
                    result.mDomain = getNotNullString(param, DOMAIN);
                    result.mEmail = getNotNullString(param, EMAIL);
                    result.mUsername = getNotNullString(param, USERNAME);
                    result.mPassword = getNotNullString(param, PASSWORD);
                    // Data written without the fixed key is treated as fixed.
                    if (param.contains(FIXED)) {
                        result.mIsFixed = param.getBoolean(FIXED);
                    } else {
                        result.mIsFixed = true;
                    }
                }
            }
            return result;
        }
    }

    private static final class ContainerDataReader
            extends Reader {
        private static final DataTransferObjectReader<ExchangeData> sInstance = new ContainerDataReader();

        private ContainerDataReader() {
        }

        private static DataTransferObjectReader<ExchangeData> getInstance() {
            return sInstance;
        }

        @Override
        protected String getPolicyName() {
            return EXCHANGE_CONTAINER_POLICY;
        }
    }

    private final static class DeviceDataReader
            extends Reader {
        private static final DataTransferObjectReader<ExchangeData> sInstance = new DeviceDataReader();

        private DeviceDataReader() {
        }

        private static DataTransferObjectReader<ExchangeData> getInstance() {
            return sInstance;
        }

        @Override
        protected String getPolicyName() {
            return EXCHANGE_DEVICE_POLICY;
        }
    }

    static {
        TAG = "MDMExchange::" + ExchangeData.class.getSimpleName();
        // Must run before DEFAULT_EXCHANGE_DATA is built, because the instance field initializer
        // copies DEFAULT_INTERVAL. In the other order the default instance would get a null
        // interval.
        DEFAULT_INTERVAL = ExchangeSyncInterval.AutomaticPush;
        DEFAULT_EXCHANGE_DATA = newEmpty();
    }
}
