/*
 * Handles the patch result delivered to this service: a null result ends handling at once;
 * otherwise it calls con.e with the application context and, on success, passes the raw patch file
 * to d(). c() returns false instead of letting a TinkerRuntimeException from the parent escape.
 */
package com.iqiyi.hotfix.tinker;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.aux;
import com.tencent.tinker.lib.util.con;
import com.tencent.tinker.loader.TinkerRuntimeException;

import java.io.File;

/** 补丁处理结果回调 */
public class TinkerResultServiceEx extends DefaultTinkerResultService {

    @Override
    public void a(PatchResult result) {
        if (result == null) {
            aux.a("HotFix:TinkerResultService", "CustomizedTinkerResultService received null result!!!!");
            return;
        }

        con.e(getApplicationContext());

        if (result.isSuccess) {
            File file = new File(result.rawPatchFilePath);
            d(file);
            aux.b("HotFix:TinkerResultService", "tinker wait to restart process");
        }
    }

    @Override
    public boolean c(PatchResult result) {
        try {
            return super.c(result);
        } catch (TinkerRuntimeException ignored) {
            return false;
        }
    }

}
