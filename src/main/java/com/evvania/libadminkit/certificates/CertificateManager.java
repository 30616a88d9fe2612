package com.evvania.libadminkit.certificates;

import java.security.cert.Certificate;
import java.util.List;

public interface CertificateManager {
	
	public static final String TAG = CertificateManager.class.getSimpleName();

	/**
	 * Add trusted certificate to this manager
	 */
	void addCertificate(Certificate cert);
	
	/**
	 * 
	 * @return A list of trusted certificates.
	 */
	List<Certificate> getCertificates();
}
