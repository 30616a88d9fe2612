package com.evvania.libadminkit.certificates;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.List;

public class LibAdminKitCertificateManager implements CertificateManager {
	
	private static final String CERTIFICATE_FILE_NAME = "klsrvmob.cer";
	
	private final CertificateManager mNestedManager = new ListCertificateManager();
	
	private volatile boolean mInitialized = false;
	
	public void init(ResourceManager resourceManager) {
		if (!mInitialized) {
			boolean loaded = false;

			InputStream certIs = null;

			try {
				certIs = resourceManager.openAssetsFile(CERTIFICATE_FILE_NAME);
				String content = StringUtils.fromStream(certIs);
				mNestedManager.addCertificate(Certificates.readX509Certificate(content));
				loaded = true;
			} catch (IOException e) {
				// swallow
			} catch (CertificateException e) {
				KMSLog.e(TAG, e);
			} finally {
				if (certIs != null) {
					try {
						certIs.close();
					} catch (IOException e) {
						KMSLog.e(TAG, e);
					}
				}
			}
			if (loaded) {
				KMSLog.i(TAG, "LibAdminKit certificate successfully installed!");
			} else {
				KMSLog.i(TAG, "LibAdminKit certificate not installed!");
			}

			mInitialized = true;
		}
	}

	@Override
	public List<Certificate> getCertificates() {
		checkInit();
		return mNestedManager.getCertificates();
	}

	private void checkInit() {
		if (!mInitialized) {
			throw new IllegalStateException(LibAdminKitCertificateManager.class
					+ " should be initialized before usage!");
		}
	}

	@Override
	public void addCertificate(Certificate cert) {
		checkInit();
		mNestedManager.addCertificate(cert);
	}

}
