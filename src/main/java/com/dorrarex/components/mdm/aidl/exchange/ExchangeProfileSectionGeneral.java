/*
 * Holds the general settings of an Exchange profile and carries them across a Parcel. An instance
 * starts from the server name, and the setters fill the rest. writeToParcel and the Parcel
 * constructor must keep the same sequence: four strings, two int flags, two more strings, then the
 * size. A Parcel is read back by position, so any change to that sequence has to be made on both
 * sides. The retrieval size travels as its constant name, so the receiving side needs an
 * ExchangeEmailSize with the same constant names.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * General section of an Exchange profile: the server, how it is reached and how much mail is
 * retrieved.
 */
public class ExchangeProfileSectionGeneral implements Parcelable {

    public static final Parcelable.Creator<ExchangeProfileSectionGeneral> CREATOR = new Parcelable.Creator<ExchangeProfileSectionGeneral>() {

        @Override
        public ExchangeProfileSectionGeneral createFromParcel(Parcel source) {
            return new ExchangeProfileSectionGeneral(source);
        }

        @Override
        public ExchangeProfileSectionGeneral[] newArray(int size) {
            return new ExchangeProfileSectionGeneral[size];
        }

    };

    private String mProtocolVersion;
    private String mServer;
    private boolean mUsedSsl;
    private boolean mUsedTls;
    private String mServerPassword;
    private String mServerPathPrefix;
    private ExchangeEmailSize mEmailRetrivalSize;

    /**
     * Only the server is set here; the other strings stay null, the flags false and the size null
     * until the setters run.
     */
    public ExchangeProfileSectionGeneral(String server) {
        mServer = server;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; an unset size comes back null.
     */
    public ExchangeProfileSectionGeneral(Parcel in) {
        mProtocolVersion = in.readString();
        mServer = in.readString();
        // Flags travel as ints, and any nonzero value reads back as true.
        mUsedSsl = in.readInt() != 0;
        mUsedTls = in.readInt() != 0;
        mServerPassword = in.readString();
        mServerPathPrefix = in.readString();
        String size = in.readString();
        // Enum.valueOf throws IllegalArgumentException for a name that no ExchangeEmailSize
        // constant has, for example a size that exists only on the writing side.
        mEmailRetrivalSize = size != null ? ExchangeEmailSize.valueOf(size) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProtocolVersion);
        dest.writeString(mServer);
        dest.writeInt(mUsedSsl ? 1 : 0);
        dest.writeInt(mUsedTls ? 1 : 0);
        dest.writeString(mServerPassword);
        dest.writeString(mServerPathPrefix);
        // The size goes by constant name, for example FiftyKb, and null is written as a null
        // string.
        dest.writeString(mEmailRetrivalSize != null ? mEmailRetrivalSize.name() : null);
    }

    public void setProtocolVersion(String protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void setUsedSsl(boolean usedSsl) {
        mUsedSsl = usedSsl;
    }

    public void setUsedTls(boolean usedTls) {
        mUsedTls = usedTls;
    }

    public void setServerPassword(String serverPassword) {
        mServerPassword = serverPassword;
    }

    public void setServerPathPrefix(String serverPathPrefix) {
        mServerPathPrefix = serverPathPrefix;
    }

    public void setEmailRetrivalSize(ExchangeEmailSize emailRetrivalSize) {
        mEmailRetrivalSize = emailRetrivalSize;
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields that equals compares, so equal instances hash alike.
        return Objects.hash(mProtocolVersion, mServer, mUsedSsl, mUsedTls, mServerPassword, mServerPathPrefix,
                mEmailRetrivalSize);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExchangeProfileSectionGeneral)) {
            return false;
        }
        ExchangeProfileSectionGeneral other = (ExchangeProfileSectionGeneral) obj;
        // Strings compare with Objects.equals, so two nulls count as equal. The size compares by
        // identity, which for enum constants matches equality.
        return Objects.equals(mProtocolVersion, other.mProtocolVersion) && Objects.equals(mServer, other.mServer)
                && mUsedSsl == other.mUsedSsl && mUsedTls == other.mUsedTls
                && Objects.equals(mServerPassword, other.mServerPassword)
                && Objects.equals(mServerPathPrefix, other.mServerPathPrefix)
                && mEmailRetrivalSize == other.mEmailRetrivalSize;
    }

    /**
     * The password is left out.
     */
    @Override
    public String toString() {
        return "[ExchangeProfileSectionGeneral/mProtocolVersion=" + mProtocolVersion + ", mServer=" + mServer
                + ", mUsedSsl=" + mUsedSsl + ", mUsedTls=" + mUsedTls + ", mServerPathPrefix=" + mServerPathPrefix
                + ", mEmailRetrivalSize=" + mEmailRetrivalSize + "]";
    }
}
