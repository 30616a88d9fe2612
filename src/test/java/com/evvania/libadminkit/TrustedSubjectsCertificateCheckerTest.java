package com.evvania.libadminkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

import com.evvania.libadminkit.certificates.Certificates;

public class TrustedSubjectsCertificateCheckerTest {

	/** Self-signed, subject CN=localhost, valid until 2126. */
	private static final String LOCALHOST =
			"MIIBQDCB6KADAgECAgkA5E8mMEEUrlswCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJ"
			+ "bG9jYWxob3N0MCAXDTI2MTIxNzIwMzA1MVoYDzIxMjYxMTIzMjAzMDUxWjAUMRIw"
			+ "EAYDVQQDEwlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARJo6Z7"
			+ "wDuLYAtYMU6CWmhwkMQ8D9oiDhIx8QA6XdgLsz4oP8qt+X+TmqMSF8Xn8YF47LeT"
			+ "kUxv2K4z8d5Snc5ToyEwHzAdBgNVHQ4EFgQU5DEeyMH92t0rpfiFlRsok0ofBL8w"
			+ "CgYIKoZIzj0EAwIDRwAwRAIgeMJFxvwS+2LM1evKPI6EyXLRRyUAcZkpCfFGgnVz"
			+ "qtACID71ljvyVYgzY14gKQFQPuexmn2Z82zLgVyf1yhkIAnZ";

	/**
	 * Self-signed, subject CN="a\\", OU="b,c": the escaped quote ends no quoted value for the
	 * parser, so the subject splits into a record without a key.
	 */
	private static final String MALFORMED_SUBJECT =
			"MIIBTjCB9aADAgECAghAHwMKNWPNzzAKBggqhkjOPQQDAjAbMQwwCgYDVQQLEwNi"
			+ "LGMxCzAJBgNVBAMMAmFcMCAXDTI2MTIxNzIwMzA1NFoYDzIxMjYxMTIzMjAzMDU0"
			+ "WjAbMQwwCgYDVQQLEwNiLGMxCzAJBgNVBAMMAmFcMFkwEwYHKoZIzj0CAQYIKoZI"
			+ "zj0DAQcDQgAEYKzwa39IqvvInnLdFCiWgwUUSLISmYbahpnXIAQ1656kWabpOGlY"
			+ "8aBuw8rMWOC0TNXAsZ6+pKH8DmKhE/lIMqMhMB8wHQYDVR0OBBYEFIcHkqGs3jyG"
			+ "vz9cfli+ioQaHBmBMAoGCCqGSM49BAMCA0gAMEUCIQDyWf5kM/vzkrEG2yB0QARX"
			+ "VMWd5dMYcYBqumhSuyi4CAIgDNx5CSyafp2F1SeNkTKq+/isWLrwEHnLRuhXEuN+"
			+ "mk8=";

	/** Self-signed, subject CN=localhost, valid for one day in January 2020. */
	private static final String EXPIRED =
			"MIIBPTCB5aADAgECAggqMAy1UG20dzAKBggqhkjOPQQDAjAUMRIwEAYDVQQDEwls"
			+ "b2NhbGhvc3QwHhcNMjAwMTAxMjIzNzMzWhcNMjAwMTAyMjIzNzMzWjAUMRIwEAYD"
			+ "VQQDEwlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATZh2apdlYL"
			+ "ZBWld6EJfq3vXYB/+rgzHidDnJK4JwfkyXnJ1vuqlN9mAq9vWCgeuBV8uNe6sSFi"
			+ "nyhsYPzLSX3ooyEwHzAdBgNVHQ4EFgQUsP+HKrhkf1N5UpPUvF/L8hdTbB8wCgYI"
			+ "KoZIzj0EAwIDRwAwRAIgTjT0og7lxU5X9uplH76Y+1RqGPU7V8R+hyEC4JZk+IsC"
			+ "ICHQ0cevnki7Vzr3SJKaUDmYObNEurfnzc4X/Dd5fM9B";

	/** A 512-bit RSA key in PKCS#1 form, as the RSA header names it. */
	private static final String RSA_KEY = "-----BEGIN RSA PRIVATE KEY-----\n"
			+ "MIIBOgIBAAJBAKkqSelPgheZP3g/6RK448F/JMp/PMT2kDco0EWPxpLNphOcLZJ8\n"
			+ "/nPkP00VAn3TsvPZ9gSCs8+4EO+JtRvB70MCAwEAAQJAYvtekgi2uy4tSCRFMXJD\n"
			+ "ufW2RlJa8Xi/+7aC3yD4dO6yO/onVetfmIh3GntigdqGvqXxr/xqVEjf7HXcBwGN\n"
			+ "AQIhANOwp6ml2X6QA6hkghWxo6vTRwoRS88DMxwdiFghgLOBAiEAzJLzvtoU5+8y\n"
			+ "/gf7DjII3PYSFppMNS2y5ETCLDfDNMMCICacyFhHah6Nwj0K6DdwyXvj88dAVGWU\n"
			+ "HdR5Bo+cvM8BAiBVBtMGRRAhYjr4eIqxWLx0UlYsTM9V3vuWgrmNtVOODwIhANJ8\n"
			+ "ZD6XnJ7pTdnu+M6GnP0isD1EOw61RVJkCgEfT7h8\n"
			+ "-----END RSA PRIVATE KEY-----\n";

	private static X509Certificate[] chain(String base64Der) throws CertificateException {
		CertificateFactory factory;
		try {
			// The JDK's own provider: others that the host installs write the subject in another form.
			factory = CertificateFactory.getInstance("X.509", "SUN");
		} catch (java.security.NoSuchProviderException e) {
			throw new AssertionError(e);
		}
		return new X509Certificate[] { (X509Certificate) factory.generateCertificate(
				new ByteArrayInputStream(Base64.getDecoder().decode(base64Der))) };
	}

	private static CertificateException refused(String base64Der, String... trusted) throws CertificateException {
		try {
			new TrustedSubjectsCertificateChecker(Arrays.asList(trusted)).check(chain(base64Der), "ECDHE_ECDSA");
		} catch (CertificateException e) {
			return e;
		}
		fail("certificate accepted");
		return null;
	}

	@Test
	public void acceptsACertificateWhoseCommonNameIsTheHost() throws CertificateException {
		new TrustedSubjectsCertificateChecker(Arrays.asList("LocalHost")).check(chain(LOCALHOST), "ECDHE_ECDSA");
	}

	@Test
	public void refusesAnUntrustedCommonName() throws CertificateException {
		assertTrue(refused(LOCALHOST, "example.org").getMessage().contains("localhost is not trusted"));
	}

	@Test
	public void refusesAMalformedSubject() throws CertificateException {
		assertTrue(refused(MALFORMED_SUBJECT, "a\\").getCause()
				instanceof com.evvania.libadminkit.certificates.X509FieldRecordFormatException);
	}

	@Test
	public void aKnownCertificateDoesNotVouchForAnExpiredOne() throws CertificateException {
		X509Certificate[] expired = chain(EXPIRED);
		assertThrows(CertificateExpiredException.class, () -> new DefaultLibAdminKitCertificateChecker(
				Arrays.asList(expired[0]), null).check(expired, "ECDHE_ECDSA"));
	}

	@Test
	public void readsAnRsaKeyFromItsPkcs1Pem() throws Exception {
		assertEquals(512, ((RSAPrivateKey) Certificates.readRsaPrivateKey(RSA_KEY)).getModulus().bitLength());
	}
}
