package com.evvania.libadminkit;

import com.evvania.libadminkit.certificates.Certificates;
import com.evvania.libadminkit.certificates.X509FieldRecord;
import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Certificate checker that accepts certificates whose subject common name is
 * in the list of trusted subject names.
 * 
 */
public class TrustedSubjectsCertificateChecker implements CertificateChecker<X509Certificate> {

	private final Collection<String> mTrustedSubjectNames;

	/**
	 * Creates new {@link TrustedSubjectsCertificateChecker}.
	 * 
	 * @param trustedSubjectNames
	 *            Common names of X509 certificates.
	 */
	public TrustedSubjectsCertificateChecker(Collection<String> trustedSubjectNames) {

		mTrustedSubjectNames = new HashSet<String>(trustedSubjectNames.size());

		for (String subjectName : trustedSubjectNames) {
			mTrustedSubjectNames.add(subjectName.toLowerCase());
		}
	}

	@Override
	public void check(X509Certificate[] certs, String authType) throws CertificateException {

		X509Certificate cert = certs[0];

		cert.checkValidity();

		try {
			Map<String, X509FieldRecord> dn = Certificates.parseX509Field(cert.getSubjectDN().getName());

			X509FieldRecord commonName = dn.get("CN");

			if (null == commonName)
				throw new CertificateException("Untrusted server found in X.509 subject field record!");

			String subjectName = commonName.getValue().toLowerCase();

			if (!mTrustedSubjectNames.contains(subjectName)) {
				throw new CertificateException(subjectName + " is not trusted server!");
			}
		} catch (X509FieldRecordFormatException ex) {
			throw new CertificateException(ex);
		}
	}
}
