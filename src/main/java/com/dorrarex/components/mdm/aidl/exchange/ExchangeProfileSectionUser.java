/*
 * Holds the user settings of an Exchange profile and carries them across a Parcel. An instance
 * starts from the account name and the user name, and setters fill the remaining seven fields.
 * writeToParcel and the Parcel constructor must keep the same sequence: six strings, one int flag,
 * then two strings. A Parcel is read by position, so the two sides must change together. equals
 * and hashCode cover all nine fields.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * User section of an Exchange profile: account name, user and how the user appears in mail.
 */
public class ExchangeProfileSectionUser implements Parcelable {

    public static final Parcelable.Creator<ExchangeProfileSectionUser> CREATOR = new Parcelable.Creator<ExchangeProfileSectionUser>() {

        @Override
        public ExchangeProfileSectionUser createFromParcel(Parcel source) {
            return new ExchangeProfileSectionUser(source);
        }

        @Override
        public ExchangeProfileSectionUser[] newArray(int size) {
            return new ExchangeProfileSectionUser[size];
        }

    };

    private String mName;
    private String mUserName;
    private String mDisplayName;
    private String mEmail;
    private String mEasUser;
    private String mEasDomain;
    private boolean mDefault;
    private String mSenderName;
    private String mSignature;

    /**
     * The other string fields start null, and the default flag false, until their setters run.
     */
    public ExchangeProfileSectionUser(String name, String userName) {
        mName = name;
        mUserName = userName;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ExchangeProfileSectionUser(Parcel in) {
        mName = in.readString();
        mUserName = in.readString();
        mDisplayName = in.readString();
        mEmail = in.readString();
        mEasUser = in.readString();
        mEasDomain = in.readString();
        // The default flag travels as an int, and any nonzero value reads back as true.
        mDefault = in.readInt() != 0;
        mSenderName = in.readString();
        mSignature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mUserName);
        dest.writeString(mDisplayName);
        dest.writeString(mEmail);
        dest.writeString(mEasUser);
        dest.writeString(mEasDomain);
        // Written between the EAS domain and the sender name, and the Parcel constructor reads it
        // at that same position.
        dest.writeInt(mDefault ? 1 : 0);
        dest.writeString(mSenderName);
        dest.writeString(mSignature);
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setEasUser(String easUser) {
        mEasUser = easUser;
    }

    public void setEasDomain(String easDomain) {
        mEasDomain = easDomain;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances hash alike. Null
        // strings are allowed and hash as 0.
        return Objects.hash(mName, mUserName, mDisplayName, mEmail, mEasUser, mEasDomain, mDefault, mSenderName,
                mSignature);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExchangeProfileSectionUser)) {
            return false;
        }
        ExchangeProfileSectionUser other = (ExchangeProfileSectionUser) obj;
        // Strings compare with Objects.equals, so two nulls count as equal and a null never equals
        // a non-null value.
        return Objects.equals(mName, other.mName) && Objects.equals(mUserName, other.mUserName)
                && Objects.equals(mDisplayName, other.mDisplayName) && Objects.equals(mEmail, other.mEmail)
                && Objects.equals(mEasUser, other.mEasUser) && Objects.equals(mEasDomain, other.mEasDomain)
                && mDefault == other.mDefault && Objects.equals(mSenderName, other.mSenderName)
                && Objects.equals(mSignature, other.mSignature);
    }

    @Override
    public String toString() {
        // Prints all nine fields, including the email address and the signature, so the output
        // shows the user's identity.
        return "[ExchangeProfileSectionUser/mName=" + mName + ", mUserName=" + mUserName + ", mDisplayName="
                + mDisplayName + ", mEmail=" + mEmail + ", mEasUser=" + mEasUser + ", mEasDomain=" + mEasDomain
                + ", mDefault=" + mDefault + ", mSenderName=" + mSenderName + ", mSignature=" + mSignature + "]";
    }
}
