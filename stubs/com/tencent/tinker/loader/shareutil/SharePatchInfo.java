// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the record of the installed patch's versions (none here).
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
}
