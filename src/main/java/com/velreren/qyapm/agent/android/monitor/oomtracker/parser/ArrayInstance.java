package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.NonRecursiveVisitor;

import java.util.ArrayList;
import java.util.List;

/** An array of the dump; an object array keeps its elements, a primitive array only its size. */
public class ArrayInstance extends Instance {

    final int mLength;
    /** Element ids while parsing, then the elements (null where none); null for primitive arrays. */
    Object[] mElements;

    ArrayInstance(long id, int length) {
        super(id);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }

    @Override
    List<Instance> getReferents() {
        List<Instance> out = new ArrayList<>();
        if (mElements != null) {
            for (Object element : mElements) {
                if (element instanceof Instance) {
                    out.add((Instance) element);
                }
            }
        }
        return out;
    }

    @Override
    public void accept(NonRecursiveVisitor visitor) {
        for (Instance referent : getReferents()) {
            visitor.visitLater(this, referent);
        }
    }

    @Override
    public String describeReferenceTo(Instance referent) {
        if (mElements != null) {
            for (int i = 0; i < mElements.length; i++) {
                if (mElements[i] == referent) {
                    return "[" + i + "]";
                }
            }
        }
        return "[?]";
    }

    @Override
    public String toString() {
        return "array of " + mLength;
    }
}
