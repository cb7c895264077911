// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the default result service; its own handling of a result does nothing here.
package com.tencent.tinker.lib.service;

public class DefaultTinkerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
    }
}
