package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.NonRecursiveVisitor;

import java.util.ArrayList;
import java.util.List;

/** An ordinary object of the dump with its field values (own class's fields first). */
public class ClassInstance extends Instance {

    /** One field value: a boxed primitive, an Instance, or null. */
    public static class FieldValue {
        private final String mName;
        private Object mValue;

        FieldValue(String name, Object value) {
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public Object getValue() {
            return mValue;
        }

        void setValue(Object value) {
            mValue = value;
        }
    }

    final List<FieldValue> mValues = new ArrayList<>();
    ClassObj mClassObj;

    ClassInstance(long id) {
        super(id);
    }

    public List<FieldValue> getValues() {
        return mValues;
    }

    public ClassObj getClassObj() {
        return mClassObj;
    }

    /** The referent of a Reference is held softly and is not one of its strong referents. */
    boolean isSoftField(FieldValue value) {
        return mIsSoftReference && "referent".equals(value.getName());
    }

    @Override
    List<Instance> getReferents() {
        List<Instance> out = new ArrayList<>();
        for (FieldValue value : mValues) {
            if (value.getValue() instanceof Instance && !isSoftField(value)) {
                out.add((Instance) value.getValue());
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
        for (FieldValue value : mValues) {
            if (value.getValue() == referent) {
                return value.getName();
            }
        }
        return "?";
    }

    @Override
    public String toString() {
        return (mClassObj == null ? "?" : mClassObj.getClassName()) + " instance";
    }
}
