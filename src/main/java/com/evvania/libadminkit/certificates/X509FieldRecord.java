package com.evvania.libadminkit.certificates;

/**
 * Field record in x509 certificate subject DN.
 * <p>
 * Format: {@code key1 = value1} .</p>
 * 
 * 
 */
public final class X509FieldRecord {

	private static final String DOUBLE_QUOTE = "\"";
	private static final String ESCAPED_DOUBLE_QUOTE = "\\\"";

	private String mKey;
	private String mValue;

	/**
	 * Create new {@link X509FieldRecord} from string.
	 * 
	 * @param x509FieldRecord
	 *            String in format: {@code key1 = value1} .
	 * 
	 * @return X509 field record.
	 * 
	 * @throws X509FieldRecordFormatException
	 *             Wrong field record format.
	 */
	public static X509FieldRecord fromString(String x509FieldRecord) throws X509FieldRecordFormatException {
		final String KEY_VALUE_DELIMITER = "=";
		final int index = x509FieldRecord.indexOf(KEY_VALUE_DELIMITER);

		if (index < 0) {
			throw new X509FieldRecordFormatException("No " + KEY_VALUE_DELIMITER + " delimiter in record: "
					+ x509FieldRecord);
		}

		if (index == 0) {
			throw new X509FieldRecordFormatException("No key found in record: " + x509FieldRecord);
		}

		final String key = x509FieldRecord.substring(0, index);
		String value = x509FieldRecord.substring(index + 1, x509FieldRecord.length());

		if (value.length() > 0 && value.startsWith(DOUBLE_QUOTE)) {
			value = value.substring(1);
		}

		if (value.length() > 0 && value.endsWith(DOUBLE_QUOTE)) {
			value = value.substring(0, value.length() - 1);
		}

		value = value.replace(ESCAPED_DOUBLE_QUOTE, DOUBLE_QUOTE);

		return newInstance(key, value);
	}

	/**
	 * Create new {@link X509FieldRecord} from key and value.
	 */
	public static X509FieldRecord newInstance(String key, String value) {
		final X509FieldRecord result = new X509FieldRecord();
		result.mKey = key;
		result.mValue = value;
		return result;
	}

	/**
	 * Private constructor.
	 */
	private X509FieldRecord() {
	}

	/**
	 * Get key.
	 * 
	 * @return key.
	 */
	public String getKey() {
		return mKey;
	}

	/**
	 * Get value.
	 * 
	 * @return value.
	 */
	public String getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return "X509FieldRecord{" + "value='" + mValue + '\'' + ", key='" + mKey + '\'' + '}';
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o)
			;
		else if (!(o instanceof X509FieldRecord)) {
			result = false;
		} else {
			X509FieldRecord that = (X509FieldRecord) o;
			if (!mKey.equals(that.mKey)) {
				result = false;
			} else if (!mValue.equals(that.mValue)) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = mKey.hashCode();
		result = 31 * result + mValue.hashCode();
		return result;
	}
}
