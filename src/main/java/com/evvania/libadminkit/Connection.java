/*
 * Holds one device's session with an administration server: credentials and endpoint given at
 * construction, an HTTPS client built lazily on the first request, and the device, product,
 * settings, subscription and command data that other code reads and replaces between exchanges.
 * sendRequest posts an XML body to the server URL and returns the fully buffered response. close
 * releases the client, and the next sendRequest then builds a new one. A volatile alive flag, set
 * in the constructor and cleared only by die, is independent of close.
 */
package com.evvania.libadminkit;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.proxy.CustomCommand;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Connection implements Closeable {

    /**
     * Connect and read timeout for the lazily built client, in milliseconds as
     * HttpConnectionParams expects, so 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    // General
    private volatile boolean mAlive;
    private String mDeviceId;
    private String mPassword;
    private String mUrl;
    private String mCertificateHash;
    private String mVirtualServerName;
    private String mHost;
    private int mPort;
    /**
     * These info objects and mSubscriptions start as empty instances, and their package-private
     * setters swap null for a new instance, so their getters never return null.
     */
    private KeyInfo mKeyInfo = new KeyInfo();
    private DeviceInfo mDevInfo = new DeviceInfo();
    private ProductInfo mProductInfo = new ProductInfo();
    private AppStateInfo mAppStateInfo = new AppStateInfo();
    private Settings mSettings = new Settings();
    /**
     * Unlike the info objects, events, backup data, SMS report, custom command data and the GCM
     * ids start null, and their setters store null as given.
     */
    private EventReader mEventReader = null;
    private int mPolicies = 0;
    private Subscriptions mSubscriptions = new Subscriptions();
    private int mConnectionStatus;
    /**
     * Both are built on the first sendRequest and dropped by close; mHttpClient is taken from
     * mHttpsConnection and is replaced by it during the retry in sendRequest.
     */
    private HttpsConnection mHttpsConnection = null;
    private HttpClient mHttpClient = null;
    /**
     * Never null after construction: a missing list becomes an immutable empty list, and a given
     * list is stored by reference, not copied.
     */
    private final List<String> mAdditionSslTrustedSubjectNames;
    private List<java.security.cert.Certificate> mKnownCertificates;
    private boolean mNeedSynchronizeAgain;
    private Map<String, CustomCommandStatus> mCustomCommandStatuses;
    private List<CustomCommand> mCustomCommands;
    private String mGcmSenderId;
    private String mGcmRegistrationId;
    /** Backup storage information */
    private BackupData mBackupData;
    /** SMS report attached to this connection */
    private SmsReport mSmsReport;

    /**
     * Only deviceId and password are required; if either is null a NullPointerException is thrown,
     * so no Connection is returned even though the two lists were already assigned. Host and port
     * are not checked, and a null host ends up as the text "null" inside the URL.
     */
    public Connection(Parameters parameters) {
        if (null != parameters.additionSslTrustedSubjectNames) {
            mAdditionSslTrustedSubjectNames = parameters.additionSslTrustedSubjectNames;
        } else {
            mAdditionSslTrustedSubjectNames = Collections.emptyList();
        }

        if (null != parameters.knownCertificates) {
            mKnownCertificates = parameters.knownCertificates;
        } else {
            mKnownCertificates = Collections.emptyList();
        }

        if (null != parameters.deviceId && null != parameters.password) {
            mDeviceId = parameters.deviceId;
            mPassword = parameters.password;
            {
                mHost = parameters.host;
                mPort = parameters.port;
            }
            mCertificateHash = parameters.certificateHash;
            mVirtualServerName = parameters.virtualServerName;
            mUrl = "https://" + parameters.host + ":" + parameters.port;
            mAlive = true;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Synchronized so that the lazy client setup, the retry that swaps mHttpClient and the send
     * itself do not interleave between threads using one Connection. The response body is read
     * fully into a byte array, so the returned stream stays usable after close; null is returned
     * when the response has no entity. The HTTP status code is not inspected, so an error response
     * with a body is returned the same way as a success.
     */
    public synchronized InputStream sendRequest(String request) throws IOException {
        if (null == mHttpClient) {
            // Reuses an existing HttpsConnection when only the client is missing.
            if (null == mHttpsConnection) {
                mHttpsConnection = new HttpsConnection(mHost, mPort, mAdditionSslTrustedSubjectNames,
                        mKnownCertificates);
            }

            mHttpClient = mHttpsConnection.getHttpClient();
            // Timeouts are applied only when the client is obtained here, not to the client
            // created by the retry below.
            HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(), TIMEOUT);
            HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), TIMEOUT);
        }

        HttpPost httpPost = null;
        try {
            // HttpPost rejects a malformed URI with IllegalArgumentException; mapping it to
            // InvalidUrlException keeps the failure within the declared IOException.
            httpPost = new HttpPost(mUrl);
        } catch (IllegalArgumentException exc) {
            // mUrl is corrupted
            throw new InvalidUrlException();
        }

        httpPost.addHeader("User-Agent", "KAV Mobile");
        httpPost.addHeader("Accept", "*/*");
        httpPost.addHeader("Content-Type", "text/xml; charset=utf-8");
        // The body is the request string encoded as UTF-8, matching the charset declared in
        // Content-Type.
        httpPost.setEntity(new StringEntity(request, "UTF-8"));

        HttpResponse httpResponse = null;
        try {
            try {
                // Only one retry is made: an IllegalStateException from the second attempt
                // propagates unwrapped, while an IOException from either attempt is wrapped as
                // RequestToServerException.
                httpResponse = mHttpClient.execute(httpPost, mHttpsConnection.getHttpContext());
            } catch (IllegalStateException e) {
                KMSLog.ex(e);
                // reinit the client and re-execute the HTTP request
                mHttpClient = mHttpsConnection.getHttpClient(true);
                httpResponse = mHttpClient.execute(httpPost, mHttpsConnection.getHttpContext());
            }
        } catch (IOException exc) {
            throw new RequestToServerException(exc);
        }
        final HttpEntity resEntity = httpResponse.getEntity();
        final InputStream in;
        if (null != resEntity) {
            in = new ByteArrayInputStream(EntityUtils.toByteArray(resEntity));
        } else {
            in = null;
        }
        return in;
    }

    /**
     * Shuts down the connection manager to free its sockets, then clears both references so the
     * next sendRequest builds a new HttpsConnection and client. A second call finds both null and
     * does nothing. The alive flag is left unchanged.
     */
    @Override
    public void close() throws IOException {
        if (null != mHttpClient) {
            mHttpClient.getConnectionManager().shutdown();
            mHttpClient = null;
        }
        if (null != mHttpsConnection) {
            mHttpsConnection = null;
        }
    }

    // General
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getURL() {
        return mUrl; // "https://HOST:PORT"
    }

    public String getCertificateHash() {
        return mCertificateHash;
    }

    public String getVirtualServerName() {
        return mVirtualServerName;
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    // Settings
    public Settings getSettings() {
        return mSettings;
    }

    void setSettings(Settings settings) {
        mSettings = settings != null ? settings : new Settings();
    }

    // Policies
    public int getPolicies() {
        return mPolicies;
    }

    public void setPolicies(int policies) {
        mPolicies = policies;
    }

    // Subscriptions
    public Subscriptions getSubscriptions() {
        return mSubscriptions;
    }

    void setSubscriptions(Subscriptions subscriptions) {
        mSubscriptions = (subscriptions == null) ? new Subscriptions() : subscriptions;
    }

    /**
     * Gets the sms report information.
     * @return Sms sending report.
     */
    public SmsReport getSmsReport() {
        return mSmsReport;
    }

    /**
     * Sets the sms report to current connection structs.
     * @param report Sms report.
     */
    public void setSmsReport(final SmsReport report) {
        mSmsReport = report;
    }

    // ProductInfo
    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    void setProductInfo(ProductInfo productInfo) {
        mProductInfo = (productInfo == null) ? new ProductInfo() : productInfo;
    }

    // KeyInfo
    public KeyInfo getKeyInfo() {
        return mKeyInfo;
    }

    void setKeyInfo(KeyInfo keyInfo) {
        mKeyInfo = (keyInfo == null) ? new KeyInfo() : keyInfo;
    }

    /**
     * Sets map of {@link CustomCommandStatus} values.
     * 
     * @param customCommandStatuses
     *            custom command statuses.
     */
    public void setCustomCommandStatuses(Map<String, CustomCommandStatus> customCommandStatuses) {
        mCustomCommandStatuses = customCommandStatuses;
    }

    /**
     * Gets map of custom command statuses.
     */
    public Map<String, CustomCommandStatus> getCustomCommandStatuses() {
        // Returns the map as stored, which is null until set.
        return mCustomCommandStatuses;
    }

    /**
     * Sets the list of {@link CustomCommand} which server want us to execute.
     * 
     * @param customCommands
     *            custom commands.
     */
    public void setCustomCommands(List<CustomCommand> customCommands) {
        mCustomCommands = customCommands;
    }

    /**
     * Gets the list of custom commands to execute.
     */
    public List<CustomCommand> getCustomCommands() {
        return mCustomCommands;
    }

    /**
     * Sets the GCM sender id
     */
    public void setGcmSenderId(final String senderId) {
        mGcmSenderId = senderId;
    }

    /**
     * Gets the GCM sender id
     */
    public String getGcmSenderId() {
        return mGcmSenderId;
    }

    /**
     * Sets the application's GCM registration id
     */
    public void setGcmRegistrationId(final String registrationId) {
        mGcmRegistrationId = registrationId;
    }

    /**
     * Gets the application's GCM registration id
     */
    public String getGcmRegistrationId() {
        return mGcmRegistrationId;
    }

    // APN
    @SuppressWarnings("unused")
    public void setAPN(int value) {
    }

    // AppStateInfo
    public AppStateInfo getAppStateInfo() {
        return mAppStateInfo;
    }

    void setAppStateInfo(AppStateInfo appState) {
        mAppStateInfo = (appState != null) ? appState : new AppStateInfo();
    }

    // DeviceInfo
    public DeviceInfo getDevInfo() {
        return mDevInfo;
    }

    void setDevInfo(DeviceInfo deviceInfo) {
        mDevInfo = (deviceInfo != null) ? deviceInfo : new DeviceInfo();
    }

    public BackupData getBackupData() {
        return mBackupData;
    }

    public void setBackupData(BackupData backupData) {
        mBackupData = backupData;
    }

    // synchronize again flow
    public void setNeedSynchronizeAgain(boolean value) {
        mNeedSynchronizeAgain = value;
    }

    /**
     * Plain flag; nothing in this class reads it.
     */
    public boolean needSynchronizeAgain() {
        return mNeedSynchronizeAgain;
    }

    /**
     * Only clears the volatile flag; the HTTP client stays open until close is called.
     */
    public void die() {
        mAlive = false;
    }

    public boolean isAlive() {
        return mAlive;
    }

    public void setEvents(EventReader events) {
        mEventReader = events;
    }

    public EventReader getEvents() {
        return mEventReader;
    }

    /**
     * Input to the constructor. Its fields are copied once, so later changes to this object do not
     * affect a built Connection, except for the two lists, which are shared by reference.
     */
    public static class Parameters {
        public String deviceId;
        public String password;
        public String host;
        public int port;
        public String certificateHash;
        public String virtualServerName;
        /**
         * Additional allowed subject domain names for SSL certificate
         * verification
         */
        public List<String> additionSslTrustedSubjectNames;
        /**
         * Both list fields are optional: the constructor turns null into an empty list.
         */
        public List<java.security.cert.Certificate> knownCertificates;
    }

    /**
     * Extends IOException so that sendRequest can report a malformed URL through its declared
     * throws clause.
     */
    public static class InvalidUrlException extends IOException {
    }

    /**
     * The Throwable constructor keeps the failed request's exception as the cause.
     */
    public static class RequestToServerException extends ServerConnectionException {

        public RequestToServerException() {
        }

        public RequestToServerException(Throwable throwable) {
            super(throwable);
        }
    }
}
