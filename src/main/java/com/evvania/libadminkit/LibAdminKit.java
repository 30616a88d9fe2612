/*
 * Process-wide entry point for talking to the security center. init stores the resource manager,
 * connection configuration, network, event bus and optional custom-command status storage, and
 * builds the certificate manager. Each public operation then makes a fresh Connection from that
 * configuration plus the caller's extra trusted subject names. It either runs a strategy through
 * execute, which reports progress and closes the connection, or drives a Proxy session directly.
 * init must come first, because newConnection reads the stored configuration and the certificate
 * manager.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.appevents.AppEventBus;
import com.dorrarex.components.interfaces.NetworkInterface;
import com.dorrarex.components.utils.SharedUtils;
import com.evvania.libadminkit.certificates.CertificateManager;
import com.evvania.libadminkit.certificates.LibAdminKitCertificateManager;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.flow.GetCertificatesStrategy;
import com.evvania.libadminkit.flow.PutCustomCommandStatusStrategy;
import com.evvania.libadminkit.flow.PutGcmRegistrationStatusStrategy;
import com.evvania.libadminkit.flow.ServerInteractionStrategy;
import com.evvania.libadminkit.proxy.CheckDomainCredentialsResponse;
import com.evvania.libadminkit.proxy.CmdRestoreData;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.ParamError;
import com.evvania.libadminkit.proxy.Proxy;
import com.evvania.libadminkit.proxy.SaveRestoreDataResponse;
import com.evvania.libadminkit.proxy.ServerConnectionException;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class LibAdminKit {

	private static final LibAdminKit instance = new LibAdminKit();

	/**
	 * Volatile so values written by init on one thread are seen by callers on other threads; each
	 * field is published on its own, not as one unit with the others.
	 */
	private volatile AppEventBus mEventBus;

	private volatile ResourceManager mResourceManager;

	private volatile NetworkInterface mNetwork;

	private volatile CertificateManager mHttpsCertificateManager;

	private volatile ConnectionConfiguration mConfiguration;

	private volatile CustomCommandStatusesStorageInterface mCustomCommandStatusesStorage;

	private LibAdminKit() {
	}

	public static LibAdminKit getInstance() {
		return instance;
	}

	public void init(final ResourceManager resourceManager, final ConnectionConfiguration configuration,
                     NetworkInterface network, AppEventBus eventBus) {
		init(resourceManager, configuration, network, eventBus, null);
	}

	public void init(final ResourceManager resourceManager, final ConnectionConfiguration configuration,
                     NetworkInterface network, AppEventBus eventBus, CustomCommandStatusesStorageInterface customCommandStatusesStorage) {
		this.mResourceManager = resourceManager;
		this.mConfiguration = configuration;
		this.mNetwork = network;
		this.mEventBus = eventBus;
		this.mCustomCommandStatusesStorage = customCommandStatusesStorage;

		// Each init replaces the certificate manager with a new one initialized from the given
		// resources.
		LibAdminKitCertificateManager certificateManager = new LibAdminKitCertificateManager();
		certificateManager.init(resourceManager);
		mHttpsCertificateManager = certificateManager;
	}

	public GeneralSyncStrategy.Result synchronizeWithSecurityCenter(
			final ConnectionStruct connectionStruct,
            final List<String> additionalTrustedSubjectNames,
            final GeneralSyncStrategy.Options... options) throws IOException {
		// Collects the varargs into an EnumSet, so passing no options gives an empty set and
		// repeated options collapse into one.
		EnumSet<GeneralSyncStrategy.Options> optionSet = EnumSet.noneOf(GeneralSyncStrategy.Options.class);
		optionSet.addAll(Arrays.asList(options));
		return synchronizeWithSecurityCenter(connectionStruct, additionalTrustedSubjectNames, optionSet);
	}

	public GeneralSyncStrategy.Result synchronizeWithSecurityCenter(
			final ConnectionStruct connectionStruct,
            final List<String> additionalTrustedSubjectNames,
			final EnumSet<GeneralSyncStrategy.Options> options) throws IOException {
		Connection connection = newConnection(additionalTrustedSubjectNames);

		// When the empty-subscriptions flag bit is set, the struct's subscriptions are ignored and
		// an empty Subscriptions object is sent instead; the policies flag below likewise sends 0
		// in place of policyFlags.
		if ((connectionStruct.flags & ConnectionStruct.CONNSTRUCT_EMPTY_SUBSCRIPTIONS) != 0) {
			connection.setSubscriptions(new Subscriptions());
		} else {
			connection.setSubscriptions(connectionStruct.subscriptions);
		}

		connection.setKeyInfo(connectionStruct.keyInfo);
		connection.setProductInfo(connectionStruct.productInfo);
		connection.setAppStateInfo(connectionStruct.appStateInfo);
		connection.setDevInfo(connectionStruct.deviceInfo);
		connection.setSmsReport(connectionStruct.smsReport);

		if ((connectionStruct.flags & ConnectionStruct.CONNSTRUCT_EMPTY_POLICIES) != 0) {
			connection.setPolicies(0);
		} else {
			connection.setPolicies(connectionStruct.policyFlags);
		}

		connection.setEvents(connectionStruct.events);
		connection.setSettings(connectionStruct.settings);
		connection.setAPN(connectionStruct.apn);
		connection.setGcmRegistrationId(connectionStruct.gcmRegistrationId);
		connection.setCustomCommandStatuses(connectionStruct.customCommandStatuses);
		// RepeatIfNoCommandSrvSettingsGet sets the connection's repeat-sync flag, while Force is
		// passed to the strategy.
		connection.setNeedSynchronizeAgain(options.contains(GeneralSyncStrategy.Options.RepeatIfNoCommandSrvSettingsGet));
		boolean force = options.contains(GeneralSyncStrategy.Options.Force);
		return execute(connection, new GeneralSyncStrategy(force));
	}

	public void sendBackupData(
			final BackupData backupData,
			final List<String> additionalTrustedSubjectNames) throws IOException {

		if (backupData == null) {
			throw new IllegalArgumentException("Backup data has not been passed");
		}

		// Runs the session directly rather than through execute, so no status is reported. The
		// save goes through the proxy returned with the session and uses its session id, and an
		// error response becomes a ServerConnectionException carrying the server's message.
		Connection connection = newConnection(additionalTrustedSubjectNames);
		CmdRestoreData cmdRestoreData = new CmdRestoreData();
		cmdRestoreData.setData2Save(backupData.getBase64EncodedData());
		Proxy proxy = Proxy.newInstance(connection);
		SessionBeginResponse sessionBeginResponse = proxy.startSession();
		SaveRestoreDataResponse response = sessionBeginResponse.getProxy().saveData(
				sessionBeginResponse.getSessionId(),
				cmdRestoreData);
		if (response.hasErrors()) {
			throw new ServerConnectionException("Failed to back up data due to " + response.getError().getMessage());
		}
		sessionBeginResponse.close();
	}

	/**
	 * The returned session is left open; the caller owns it and closes it, as the other operations
	 * here do with close().
	 */
	public SessionBeginResponse startSession(final List<String> additionalTrustedSubjectNames) throws IOException {
		Connection connection = newConnection(additionalTrustedSubjectNames);
		Proxy proxy = Proxy.newInstance(connection);
		return proxy.startSession();
	}

	public Certificate getCertificate(
			final CertificateRequestData requestData,
			final List<String> additionalTrustedSubjectNames) throws IOException {
		if (requestData == null) {
			throw new IllegalArgumentException("Certificate request data has not been passed");
		}

		Connection connection = newConnection(additionalTrustedSubjectNames);
		return execute(connection, new GetCertificatesStrategy(requestData));
	}

	public void sendGcmRegistrationStatus(
			final String gcmRegistrationId,
			final String status,
			final List<String> additionalTrustedSubjectNames) throws IOException {

		Connection connection = newConnection(additionalTrustedSubjectNames);
		execute(connection, new PutGcmRegistrationStatusStrategy(gcmRegistrationId, status));

	}

	public void sendCustomCommandStatuses(
			final Map<String, CustomCommandStatus> customCommandStatuses,
			final List<String> additionalTrustedSubjectNames) throws IOException {

		Connection connection = newConnection(additionalTrustedSubjectNames);
		execute(connection, new PutCustomCommandStatusStrategy(customCommandStatuses));
	}

	public AuthResult authorize(
			final AuthRequestData requestData,
			final List<String> additionalTrustedSubjectNames) throws IOException {

		if (requestData == null) {
			throw new IllegalArgumentException("Auth request data has not been passed");
		}

        AuthResult result;
        Connection connection = newConnection(additionalTrustedSubjectNames);
        Proxy proxy = Proxy.newInstance(connection);
        SessionBeginResponse sessionBeginResponse = proxy.startSession();
        // Credentials are checked on the original proxy with the new session's id.
        CheckDomainCredentialsResponse checkDomainCredentialsResponse = proxy.checkDomainAuthSupported(sessionBeginResponse.getSessionId(), requestData.getLogin(), requestData.getPassword());

        // A null response becomes a CommandProcessException, which ErrorCode.fromException maps to
        // CommandProcessingFailed.
        if (checkDomainCredentialsResponse == null) {
            throw new CommandProcessException("Response from server is null");
        }

        ParamError error = checkDomainCredentialsResponse.getError();
        // The error text stays null when the server reports no error, and the domain-supported
        // flag comes from the response in both cases.
        String errorMessage = error != null ? error.getMessage() : null;
        result = new AuthResult(checkDomainCredentialsResponse.isDomainSupported(), errorMessage);

        sessionBeginResponse.close();

        return result;
    }

	public CertificateManager getHttpsCertificateManager() {
		return mHttpsCertificateManager;
	}

	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	public NetworkInterface getNetwork() {
		return mNetwork;
	}

	@Deprecated
	public AppEventBus getEventBus() {
		return mEventBus;
	}

	public CustomCommandStatusesStorageInterface getCustomCommandStatusesStorage() {
		return mCustomCommandStatusesStorage;
	}

	/**
	 * Runs one strategy inside one session. Connecting is reported before the proxy exists, so
	 * failures while opening the session also reach reportError. Shutdown is reported before the
	 * session closes and reportFinished only after close returns, so an IOException from close
	 * gives reportError instead. Only IOException is reported; other exceptions skip reportError,
	 * but the finally block closes the connection in every case.
	 */
	private <T> T execute(final Connection connection, final ServerInteractionStrategy<T> strategy) throws IOException {

		T result;
		try {
			strategy.reportStatus(AsyncState.Connecting);

			Proxy proxy = Proxy.newInstance(connection);

			SessionBeginResponse sessionBeginResponse = proxy.startSession();
			result = strategy.execute(sessionBeginResponse);

			strategy.reportStatus(AsyncState.Shutdown);

			sessionBeginResponse.close();

			strategy.reportFinished(result);
		} catch (IOException e) {
			strategy.reportError(e);
			throw e;
		} finally {
			SharedUtils.close(connection);
		}

		return result;
	}

	private Connection newConnection(final List<String> additionSslTrustedSubjectNames) {
		Connection.Parameters parameters = new Connection.Parameters();

		// mConfiguration is null until init runs, and this line then throws NullPointerException.
		parameters.password = mConfiguration.getPassword();
		parameters.host = mConfiguration.getHost();
		parameters.port = mConfiguration.getPort();
		parameters.deviceId = mConfiguration.getDeviceId();
		// Known certificates are read from the certificate manager each time a connection is made.
		parameters.knownCertificates = getInstance().getHttpsCertificateManager().getCertificates();
		parameters.certificateHash = mConfiguration.getCertificateHash();
		parameters.virtualServerName = mConfiguration.getVirtualServerName();
		parameters.additionSslTrustedSubjectNames = additionSslTrustedSubjectNames;

		return new Connection(parameters);
	}
}
