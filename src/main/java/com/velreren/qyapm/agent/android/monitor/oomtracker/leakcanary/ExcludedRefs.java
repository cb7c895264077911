package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

/**
 * References that the leak analysis leaves out of its paths. Each exclusion is described by a
 * builder: the class it names, the field of that class (null for the whole class), whether it is
 * always left out, and the text it matches.
 */
public final class ExcludedRefs {

    private ExcludedRefs() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the set of exclusions; the analysis here uses the empty default set. */
    public static final class Builder {
        public ExcludedRefs build() {
            return new ExcludedRefs();
        }
    }

    public static final class ExclusionBuilder {
        final String className;
        final String fieldName;
        final String matching;
        boolean alwaysExclude;

        ExclusionBuilder(String className, String fieldName) {
            this.className = className;
            this.fieldName = fieldName;
            // A field is matched as "Class#field", a whole class by its name.
            this.matching = fieldName == null ? className : className + "#" + fieldName;
        }
    }
}
