// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the processor that merges an upgrade patch; the stand-in merges nothing.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
