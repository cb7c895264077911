/*
 * Describes a chat session by id and type, together with its last BusinessMessage and an unread
 * count. Equality and hashing use only the id and type, so two objects for one session with
 * different last messages or counts are equal. Parcelling writes the four fields in a fixed order
 * that the Parcel constructor reads back.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSession implements Parcelable {
    private long sessionId;
    private int sessionType;
    private BusinessMessage lastMessage;
    private int unreadCount;

    public int getSessionType() {
        return sessionType;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BusinessSession)) {
            return false;
        }

        BusinessSession businessSession = (BusinessSession) obj;

        return businessSession.getSessionId() == sessionId &&
                businessSession.getSessionType() == sessionType;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17/31 mix over the same two fields equals compares, which keeps hashing
        // consistent with equality; Long.hashCode folds the 64-bit id into an int.
        int result = 17;
        result = 31 * result + Long.valueOf(sessionId).hashCode();
        result = 31 * result + sessionType;

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BusinessMessage{");
        sb.append("sessionId=").append(sessionId);
        sb.append(", unreadCount=").append(unreadCount);
        sb.append(", sessionType=").append(sessionType);
        // Only the last message's text is shown, or null when there is no last message.
        sb.append(", msgContent=").append(lastMessage != null? lastMessage.getMessage(): null);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sessionId);
        dest.writeInt(this.sessionType);
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeInt(this.unreadCount);
    }

    protected BusinessSession(Parcel in) {
        this.sessionId = in.readLong();
        this.sessionType = in.readInt();
        // A null last message written by writeParcelable comes back as null here, so lastMessage
        // may be null after unparcelling.
        this.lastMessage = in.readParcelable(BusinessMessage.class.getClassLoader());
        this.unreadCount = in.readInt();
    }

    public BusinessSession() {
    }

    public static final Creator<BusinessSession> CREATOR = new Creator<BusinessSession>() {
        @Override
        public BusinessSession createFromParcel(Parcel in) {
            return new BusinessSession(in);
        }

        @Override
        public BusinessSession[] newArray(int size) {
            return new BusinessSession[size];
        }
    };
}
