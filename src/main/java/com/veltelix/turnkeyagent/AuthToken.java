/*
 * Holds an auth token string with its expiry in milliseconds. It is built either from an
 * AuthResult or from a raw pair, and it can be passed between components as a Parcelable or as a
 * Serializable.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltelix.turnkeycore.Model.AuthResult;

import java.io.Serializable;

public final class AuthToken implements Parcelable, Serializable {
    public String token;
    public long expiresAt;

    public AuthToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public AuthToken(AuthResult result) {
        this.token = result.getToken();
        // Stores the expiry as the millisecond value from getTimeInMillis.
        this.expiresAt = result.getExpires().getTimeInMillis();
    }

    public static final Parcelable.Creator<AuthToken> CREATOR
            = new Parcelable.Creator<AuthToken>() {
        @Override
        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }

        @Override
        public AuthToken createFromParcel(Parcel source) {
            return new AuthToken(source);
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them: token, then expiresAt.
     * Changing one order without the other corrupts both fields.
     */
    private AuthToken(Parcel source) {
        this.token = source.readString();
        this.expiresAt = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeLong(this.expiresAt);
    }

    @Override
    public String toString() {
        // The returned text includes the token value itself.
        return "Veltelix token=" + token;
    }
}
