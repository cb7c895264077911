// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the service that receives a merge result. Started with a result under RESULT_EXTRA (as Tinker's
// patch service starts it), it hands that result to onPatchResult; the stand-in itself starts it
// with nothing.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

public abstract class AbstractResultService extends IntentService {

    public static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super(AbstractResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public abstract void onPatchResult(PatchResult result);
}
