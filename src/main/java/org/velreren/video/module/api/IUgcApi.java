/*
 * Declares the ugc module's three GET calls: one downloads MUSES files and reports whether the
 * command was issued, one initializes Nle and returns an int, and one reports whether Nle is
 * initialized.
 */
package org.velreren.video.module.api;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(
        id = 260046848,
        name = "ugc"
)
@KeepAnnotation
public interface IUgcApi {
    /**
     * 下载MUSES文件
     *
     * @return true（命令成功下发）false
     */
    @Method(
            id = 2001,
            type = MethodType.GET
    )
    boolean downloadMusesFiles();

    @Method(
            id = 2002,
            type = MethodType.GET
    )
    public int initializeNle();

    @Method(
            id = 2003,
            type = MethodType.GET
    )
    public boolean isNleInitialized();
}
