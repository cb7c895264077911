package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * A block of user data that the player core found in the stream: its type, its bytes and size,
 * and the JSON that describes it.
 */
public class CommonUserData {
    private final int mUserDataType;
    private final byte[] mData;
    private final int mDataSize;
    private final String mDataDescritionJson;

    public CommonUserData(int userDataType, byte[] data, int dataSize, String dataDescritionJson) {
        mUserDataType = userDataType;
        mData = data;
        mDataSize = dataSize;
        mDataDescritionJson = dataDescritionJson;
    }

    public int getUserDataType() {
        return mUserDataType;
    }

    public byte[] getData() {
        return mData;
    }

    public int getDataSize() {
        return mDataSize;
    }

    public String getDataDescritionJson() {
        return mDataDescritionJson;
    }
}
