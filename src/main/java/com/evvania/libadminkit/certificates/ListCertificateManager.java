package com.evvania.libadminkit.certificates;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

public class ListCertificateManager implements CertificateManager{
	
	private final List<Certificate> mCertificates;
	
	public ListCertificateManager() {
		mCertificates = new ArrayList<Certificate>();
	}
	
	@Override
	public List<Certificate> getCertificates() {
		return getCertificatesCopy();
	}
	
	private List<Certificate> getCertificatesCopy() {
		synchronized (mCertificates) {
			return new ArrayList<Certificate>(mCertificates);
		}
	}

	@Override
	public void addCertificate(Certificate cert) {
		synchronized (mCertificates) {
			if (!mCertificates.contains(cert)) {
				mCertificates.add(cert);
			}
		}
	}

}
