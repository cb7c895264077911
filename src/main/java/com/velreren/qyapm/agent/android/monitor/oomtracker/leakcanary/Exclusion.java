/*
 * Holds one exclusion rule, the matching string and the alwaysExclude flag, copied from an
 * ExcludedRefs builder; the package-private constructor leaves creation to that package.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import java.io.Serializable;

public final class Exclusion implements Serializable {

  public final String matching;
  public final boolean alwaysExclude;

  Exclusion(ExcludedRefs.ExclusionBuilder builder) {
    String className = builder.className;
    String fieldName = builder.fieldName;
    boolean alwaysExclude = builder.alwaysExclude;
    String matching = builder.matching;

    this.alwaysExclude = alwaysExclude;
    this.matching = matching;
  }
}
