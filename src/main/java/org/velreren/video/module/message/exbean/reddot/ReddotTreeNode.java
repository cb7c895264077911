/*
 * A node in a red-dot tree whose levels are keyed by page, block and place. Each node carries its
 * place's ReddotInfo, a dot count, shown and clicked flags, child nodes in a string-keyed map, and
 * a list of blocks. The parceling code writes the scalars, the info, the child map, a null parent
 * slot and the block list. The reading constructor restores them in that order and points each
 * rebuilt child back at the node being built.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红点树节点
 */
public class ReddotTreeNode implements Parcelable {
    /**
     * 引用父节点
     */
    private ReddotTreeNode parentNode;
    /**
     * 第一层key
     */
    private String page;
    /**
     * 第二层key
     */
    private String block;
    /**
     * 第三层key
     */
    private String place;
    /**
     * 第三层value
     */
    private ReddotInfo reddotInfo;

    /**
     * 子节点
     */
    private HashMap<String, ReddotTreeNode> childNodes;

    /**
     * 红点数
     */
    private int reddotNum;
    /**
     * 红点是否展示
     */
    private boolean reddot;
    /**
     * 是否被点击
     */
    private boolean clicked;

    /**
     * 下一层级
     */
    private List<ReddotBlock> blocks;

    public ReddotTreeNode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only this node's own fields and its info. It does not print children, blocks or
        // the parent, so printing a node does not walk the tree.
        return "{page=" + page +
                ",block=" + block +
                ",place=" + place +
                ",reddotInfo=" + reddotInfo +
                ",reddotNum=" + reddotNum +
                ",reddot=" + reddot +
                ",clicked=" + clicked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeString(block);
        dest.writeString(place);
        // A null reddotInfo is written as a null marker and read back as null.
        dest.writeParcelable(reddotInfo, flags);
        dest.writeInt(reddotNum);
        dest.writeByte(reddot ? (byte) 1 : (byte) 0);
        dest.writeByte(clicked ? (byte) 1 : (byte) 0);
        // Each child node is written through writeValue together with its class name. That is why
        // readHashMap below needs this class's loader to find CREATOR.
        dest.writeMap(childNodes);
        // The parent is not written; children get their parent back when read.
        dest.writeParcelable(null, flags);
        dest.writeTypedList(blocks);
    }

    public ReddotTreeNode(Parcel in) {
        page = in.readString();
        block = in.readString();
        place = in.readString();
        reddotInfo = in.readParcelable(ReddotInfo.class.getClassLoader());
        reddotNum = in.readInt();
        reddot = in.readByte() != 0;
        clicked = in.readByte() != 0;
        // Returns null when a null map was written, which the check below handles.
        childNodes = in.readHashMap(ReddotTreeNode.class.getClassLoader());
        if (childNodes != null) {
            // This runs after each child has been fully built by readHashMap. So it overwrites the
            // null that each child read into its own parent slot.
            for (ReddotTreeNode child : childNodes.values()) {
                child.parentNode = this;
            }
        }
        // Consumes the null placeholder so the following block list stays aligned. After
        // unparceling, the top node's parent is null.
        parentNode = in.readParcelable(ReddotTreeNode.class.getClassLoader());
        // A new list is always used, so blocks is non-null after reading even when a null list was
        // written.
        blocks = new ArrayList<>();
        in.readTypedList(blocks, ReddotBlock.CREATOR);
    }

    public static final Creator<ReddotTreeNode> CREATOR = new Creator<ReddotTreeNode>() {
        @Override
        public ReddotTreeNode createFromParcel(Parcel source) {
            return new ReddotTreeNode(source);
        }

        @Override
        public ReddotTreeNode[] newArray(int size) {
            return new ReddotTreeNode[size];
        }
    };
}
