/*
 * A named group of red-dot tree nodes. It is written to a Parcel as the name followed by the typed
 * list of nodes, and read back the same way.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * block信息
 */
public class ReddotBlock implements Parcelable {
    //第二层key
    private String name;
    //第二层value
    private List<ReddotTreeNode> nodes;


    public ReddotBlock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // A null list is written as a count of -1.
        dest.writeTypedList(nodes);
    }

    public ReddotBlock(Parcel in) {
        name = in.readString();
        // Reading always starts from a new empty list. So after unparceling, nodes is never null,
        // even if a null list was written.
        nodes = new ArrayList<>();
        // Nodes in turn hold lists of blocks, so reading recurses through both CREATORs until a
        // node with no blocks is reached.
        in.readTypedList(nodes, ReddotTreeNode.CREATOR);
    }

    public static final Parcelable.Creator<ReddotBlock> CREATOR = new Parcelable.Creator<ReddotBlock>() {
        @Override
        public ReddotBlock createFromParcel(Parcel source) {
            return new ReddotBlock(source);
        }

        @Override
        public ReddotBlock[] newArray(int size) {
            return new ReddotBlock[size];
        }
    };
}
