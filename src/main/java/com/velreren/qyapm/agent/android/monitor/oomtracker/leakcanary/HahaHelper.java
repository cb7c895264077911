package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.ClassInstance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.Collections;
import java.util.List;

/** Reads field values of a parsed instance. */
public final class HahaHelper {

    private HahaHelper() {
    }

    /** The instance's field values; none for an array, a class or a root. */
    public static List<ClassInstance.FieldValue> classInstanceValues(Instance instance) {
        if (instance instanceof ClassInstance) {
            return ((ClassInstance) instance).getValues();
        }
        return Collections.emptyList();
    }

    /** The value of the first field named {@code fieldName}, or null when there is none. */
    public static Object fieldValue(List<ClassInstance.FieldValue> values, String fieldName) {
        for (ClassInstance.FieldValue value : values) {
            if (value.getName() != null && value.getName().equals(fieldName)) {
                return value.getValue();
            }
        }
        return null;
    }
}
