/*
 * Fetches a certificate from the server inside an already opened session, using the login and
 * password from the given CertificateRequestData. It rejects a null response, a response with
 * errors, or one without a certificate command, and fires the InstallingCert status only after
 * that. Outcomes reach listeners as a Finished event whose getResult returns the certificate or
 * rethrows the IOException passed to reportError.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.appevents.AppEvent;
import com.dorrarex.components.appevents.AppEventBus;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateRequestData;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.GetCertificatesResponse;
import com.evvania.libadminkit.proxy.Proxy;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;

public class GetCertificatesStrategy implements ServerInteractionStrategy<Certificate> {
    private final AppEventBus mEventBus;
    /**
     * Read only in execute, which takes the login and password from it.
     */
    private final CertificateRequestData mRequestData;

    public interface StatusChanged extends AppEvent {
        AsyncState getStatus();
    }

    public interface Finished extends AppEvent {
        Certificate getResult() throws Exception;
    }

    public GetCertificatesStrategy(CertificateRequestData requestData) {
        mEventBus = LibAdminKit.getInstance().getEventBus();
        mRequestData = requestData;
    }

    /**
     * InstallingCert is reported only after the certificate was obtained. If getCertificates
     * throws, this method fires no status.
     */
    @Override
    public Certificate execute(SessionBeginResponse sessionResponse) throws IOException {
        Certificate certificate = getCertificates(sessionResponse, mRequestData.getLogin(), mRequestData.getPassword());
        reportStatus(AsyncState.InstallingCert);
        return certificate;
    }

    @Override
    public void reportStatus(final AsyncState newState) {
        mEventBus.fireAppEvent(new StatusChanged() {
            @Override
            public AsyncState getStatus() {
                return newState;
            }
        });
    }

    @Override
    public void reportError(final IOException e) {
        // getResult rethrows the captured exception, so listeners handle success and failure
        // through the same event type.
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Certificate getResult() throws Exception {
                throw e;
            }
        });
    }

    @Override
    public void reportFinished(final Certificate result) {
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Certificate getResult() {
                return result;
            }
        });
    }

    /**
     * Получение сертификата
     *
     * @throws IOException
     */
    private Certificate getCertificates(SessionBeginResponse sessionResponse, String login, String password) throws IOException {
        Proxy proxy = sessionResponse.getProxy();
        GetCertificatesResponse certificatesResponse = proxy.getCertificates(sessionResponse.getSessionId(), login, password);
        if(certificatesResponse == null)
            throw new CommandProcessException("Server responce is null");

        // Server-side errors become CertificateRequestException with the server's message. This
        // keeps them apart from the CommandProcessException used for null or incomplete responses.
        if(certificatesResponse.hasErrors()) {
            throw new CertificateRequestException(certificatesResponse.getError().getMessage());
        }

        if( certificatesResponse.getCertificateCmd() == null )
            throw new CommandProcessException("No certificate in response");
        // The certificate is unwrapped from the certificate command, which the previous check
        // guarantees is present.
        return certificatesResponse.getCertificateCmd().getCertificate();
    }
}
