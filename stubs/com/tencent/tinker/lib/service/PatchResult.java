// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the result of a patch merge that Tinker's patch service hands to the result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {

    public boolean isSuccess;

    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "\nPatchResult: \nisSuccess:" + isSuccess + "\nrawPatchFilePath:" + rawPatchFilePath + "\n";
    }
}
