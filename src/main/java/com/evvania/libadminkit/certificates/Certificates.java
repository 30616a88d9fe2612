package com.evvania.libadminkit.certificates;

import android.util.Base64;

import com.dorrarex.components.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Certificates {

	private Certificates() {
		throw new AssertionError();
	}

	public static Map<String, X509FieldRecord> parseX509Field(String subjectName) throws X509FieldRecordFormatException {
		Map<String, X509FieldRecord> result;
		if (!StringUtils.isEmpty(subjectName)) {
			result = new HashMap<String, X509FieldRecord>();
			int semicolonIndex = subjectName.indexOf(';');
			int commaIndex = subjectName.indexOf(',');
			int index = 0;
			int i = 0;
			int quoteCount = 0;
			while (commaIndex >= 0 || semicolonIndex >= 0) {
				if (semicolonIndex >= 0) {
					commaIndex = commaIndex >= 0 ? Math.min(commaIndex, semicolonIndex) : semicolonIndex;
				}

				quoteCount += countQuotes(subjectName, i, commaIndex);

				if (commaIndex < 0 || quoteCount == 1 || escaped(subjectName, i, commaIndex)) {
					i = commaIndex + 1;
					commaIndex = subjectName.indexOf(',', i);
					semicolonIndex = subjectName.indexOf(';', i);
				} else {
					final X509FieldRecord record = X509FieldRecord.fromString(subjectName.substring(index, commaIndex).trim());
					result.put(record.getKey(), record);
					i = commaIndex + 1;
					index = i;
					quoteCount = 0;
					commaIndex = subjectName.indexOf(',', i);
					semicolonIndex = subjectName.indexOf(';', i);
				}
			}

			// trim removes spaces that follow a delimiter.
			final String recordStr = subjectName.substring(index).trim();

			if (!StringUtils.isEmpty(recordStr)) {
				final X509FieldRecord record = X509FieldRecord.fromString(recordStr);
				result.put(record.getKey(), record);
			}

		} else {
			result = Collections.emptyMap();
		}

		return result;
	}

	private static int countQuotes(String dn, int i, int ends) {
		int total = 0;
		for (int n = i; n < ends; n++) {
			boolean quote = dn.charAt(n) == '"';
			if (quote && n == i) {
				total++;
			} else if (n > 0 && quote && dn.charAt(n - 1) != '\\') {
				total++;
			}
		}
		return total;
	}

	private static boolean escaped(String dn, int beg, int curr) {
		boolean result = false;
		if (curr == 1 && dn.charAt(curr - 1) == '\\' || curr > 1 && dn.charAt(curr - 1) == '\\'
				&& dn.charAt(curr - 2) != '\\') {
			result = true;
		} else if (curr > 1 && dn.charAt(curr - 1) == '\\' && dn.charAt(curr - 2) == '\\') {
			int backslashes = 0;
			for (int i = curr - 1; i >= beg; i--) {
				boolean backslash = dn.charAt(i) == '\\';
				if (backslash)
					backslashes++;
			}
			result = backslashes % 2 != 0;
		}
		return result;
	}

	private static final char BACKSLASH = '\\';

	public static Certificate readX509Certificate(String certFileContent) throws CertificateException {
		final byte[] certificateBytes = decode(certFileContent, CERTIFICATE_PATTERN);
		final CertificateFactory cf = CertificateFactory.getInstance("X.509");
		final ByteArrayInputStream is = new ByteArrayInputStream(certificateBytes);
		return cf.generateCertificate(is);
	}

	public static byte[] decode(String data, Pattern pattern) {
		final Matcher matcher = pattern.matcher(data);
		final String base64String;
		if (matcher.find()) {
			base64String = matcher.group(1);
		} else {
			base64String = data;
		}
		return Base64.decode(base64String, Base64.DEFAULT);
	}

	public static PrivateKey readRsaPrivateKey(String value) throws InvalidKeySpecException, NoSuchAlgorithmException {
		byte[] keyBytes = decode(value, PVT_KEY_PATTERN);
		if (value.contains("-----BEGIN RSA PRIVATE KEY-----")) {
			// PKCS#1 data: the key spec reads it inside a PKCS#8 structure naming RSA
			keyBytes = pkcs1ToPkcs8(keyBytes);
		}
		final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
	}

	/**
	 * Wraps a PKCS#1 RSA key (at least 256 bytes long, as every RSA key of 512 bits or more is) in
	 * a PKCS#8 PrivateKeyInfo: version 0, the rsaEncryption algorithm, the key as an octet string.
	 */
	private static byte[] pkcs1ToPkcs8(byte[] pkcs1) {
		final byte[] head = { 0x30, (byte) 0x82, 0, 0, 0x02, 0x01, 0x00, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86,
				0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00, 0x04, (byte) 0x82, 0, 0 };
		final byte[] result = Arrays.copyOf(head, head.length + pkcs1.length);
		System.arraycopy(pkcs1, 0, result, head.length, pkcs1.length);
		result[2] = (byte) ((result.length - 4) >> 8);
		result[3] = (byte) (result.length - 4);
		result[head.length - 2] = (byte) (pkcs1.length >> 8);
		result[head.length - 1] = (byte) pkcs1.length;
		return result;
	}

	private static final Pattern PVT_KEY_PATTERN = Pattern.compile(
			"-----BEGIN (?:RSA )?PRIVATE KEY-----\\s*(.+)\\s*-----END (?:RSA )?PRIVATE KEY-----", Pattern.DOTALL);

	private static final Pattern CERTIFICATE_PATTERN = Pattern.compile(
			"-----BEGIN CERTIFICATE-----\\s*(.+)\\s*-----END CERTIFICATE-----", Pattern.DOTALL);

}
