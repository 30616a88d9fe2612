/*
 * Holds the certificate settings of an Exchange profile and carries them across a Parcel. Setters
 * fill a default-constructed instance. writeToParcel and the Parcel constructor must handle the
 * flag, the certificate bytes and the password in the same order, since a Parcel is read back by
 * position. equals and hashCode compare the byte array by content, so two instances built from
 * separate copies of the same certificate are equal.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

/**
 * Certificate section of an Exchange profile: whether any server certificate is accepted, and the
 * client certificate with its password.
 */
public class ExchangeProfileSectionCertificate implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a Parcel; it hands the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ExchangeProfileSectionCertificate> CREATOR = new Parcelable.Creator<ExchangeProfileSectionCertificate>() {

        @Override
        public ExchangeProfileSectionCertificate createFromParcel(Parcel source) {
            return new ExchangeProfileSectionCertificate(source);
        }

        @Override
        public ExchangeProfileSectionCertificate[] newArray(int size) {
            return new ExchangeProfileSectionCertificate[size];
        }

    };

    private boolean mAcceptedAllCertificates;
    private byte[] mCertificateData;
    private String mCertificatePassword;

    public ExchangeProfileSectionCertificate() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; absent certificate data stays null.
     */
    public ExchangeProfileSectionCertificate(Parcel in) {
        // The flag travels as an int, 1 for true and 0 for false, and any nonzero int reads back
        // as true.
        mAcceptedAllCertificates = in.readInt() != 0;
        mCertificateData = in.createByteArray();
        mCertificatePassword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAcceptedAllCertificates ? 1 : 0);
        dest.writeByteArray(mCertificateData);
        dest.writeString(mCertificatePassword);
    }

    public void setAcceptedAllCertificates(boolean acceptedAllCertificates) {
        mAcceptedAllCertificates = acceptedAllCertificates;
    }

    public void setCertificateData(byte[] certificateData) {
        mCertificateData = certificateData;
    }

    public void setCertificatePassword(String certificatePassword) {
        mCertificatePassword = certificatePassword;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the bytes by content, which matches Arrays.equals in equals. Null
        // data gives 0 and an empty array gives 1, so absent and empty certificates hash apart,
        // just as they compare unequal.
        return 31 * Objects.hash(mAcceptedAllCertificates, mCertificatePassword) + Arrays.hashCode(mCertificateData);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExchangeProfileSectionCertificate)) {
            return false;
        }
        ExchangeProfileSectionCertificate other = (ExchangeProfileSectionCertificate) obj;
        return mAcceptedAllCertificates == other.mAcceptedAllCertificates
                && Arrays.equals(mCertificateData, other.mCertificateData)
                && Objects.equals(mCertificatePassword, other.mCertificatePassword);
    }

    /**
     * The certificate is shown by its length only, and the password is left out.
     */
    @Override
    public String toString() {
        // For example, a 512-byte certificate prints as mCertificateData=512 bytes, and absent
        // data prints as null.
        return "[ExchangeProfileSectionCertificate/mAcceptedAllCertificates=" + mAcceptedAllCertificates
                + ", mCertificateData=" + (mCertificateData != null ? mCertificateData.length + " bytes" : null) + "]";
    }
}
