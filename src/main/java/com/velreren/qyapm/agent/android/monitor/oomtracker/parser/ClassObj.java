package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.NonRecursiveVisitor;

import java.util.ArrayList;
import java.util.List;

/** A class of the dump: its name, super class, instance fields and static field values. */
public class ClassObj extends Instance {

    final String mClassName;
    final long mSuperClassId;
    final int mInstanceSize;
    /** Instance field names and types, in dump order (this class's own fields only). */
    final String[] mFieldNames;
    final int[] mFieldTypes;
    final List<ClassInstance.FieldValue> mStaticValues = new ArrayList<>();
    final List<Instance> mInstances = new ArrayList<>();
    ClassObj mSuperClass;

    ClassObj(long id, String className, long superClassId, int instanceSize, String[] fieldNames, int[] fieldTypes) {
        super(id);
        mClassName = className;
        mSuperClassId = superClassId;
        mInstanceSize = instanceSize;
        mFieldNames = fieldNames;
        mFieldTypes = fieldTypes;
    }

    public String getClassName() {
        return mClassName;
    }

    public ClassObj getSuperClassObj() {
        return mSuperClass;
    }

    public List<Instance> getInstancesList() {
        return mInstances;
    }

    /** True for this class or a class it extends named {@code name}. */
    public boolean isSubclassOf(String name) {
        for (ClassObj c = this; c != null; c = c.mSuperClass) {
            if (name.equals(c.mClassName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    List<Instance> getReferents() {
        List<Instance> out = new ArrayList<>();
        for (ClassInstance.FieldValue value : mStaticValues) {
            if (value.getValue() instanceof Instance) {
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
        for (ClassInstance.FieldValue value : mStaticValues) {
            if (value.getValue() == referent) {
                return "static " + value.getName();
            }
        }
        return "static ?";
    }

    @Override
    public String toString() {
        return "class " + mClassName;
    }
}
