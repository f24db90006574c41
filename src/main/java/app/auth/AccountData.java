/*
 * Parcelable pair of an Android Account and an int session id. writeToParcel writes an object
 * header, the account as field 1 and the id as field 2, then closes the header; CREATOR reads
 * fields in any order until the object's end, skipping unknown ids, and checks it stopped exactly
 * there.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import SafeParcels.SafeParcelReader;
import parcel.ParcelWriter;

/**
 * The account a sign-in asks to resolve (field 1) and its session id (field 2), as ClientSettings
 * gives them.
 */
public final class AccountData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountData> CREATOR = new Parcelable.Creator<AccountData>() {
        @Override
        public AccountData createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.readObjectHeader(parcel);
            // Defaults kept when a field is absent: a null account and session id 0.
            Account account = null;
            int sessionId = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readFieldHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 1) {
                    // A zero-length field 1 reads as a null account.
                    account = SafeParcelReader.readParcelable(parcel, header, Account.CREATOR);
                } else if (fieldId == 2) {
                    sessionId = SafeParcelReader.readInt(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if the last field overran the object's length.
            SafeParcelReader.finishObjectHeader(parcel, end);
            return new AccountData(account, sessionId);
        }

        @Override
        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };

    private final Account account;
    private final int sessionId;

    public AccountData(Account account, int sessionId) {
        this.account = account;
        this.sessionId = sessionId;
    }

    public Account getAccount() {
        return account;
    }

    public int getSessionId() {
        return sessionId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be handed to endObject after the last field is written.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        ParcelWriter.writeIntField(parcel, 2, sessionId);
        ParcelWriter.endObject(parcel, header);
    }
}
