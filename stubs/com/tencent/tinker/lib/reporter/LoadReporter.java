// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the type of the reporter that hears how a patch was loaded at start.
package com.tencent.tinker.lib.reporter;

public interface LoadReporter {
}
