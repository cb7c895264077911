/*
 * Contract for turning a downloaded RemoteComponent into an installed Component, with every
 * failure reported as ComponentInstallException.
 */
package com.iqiyi.dynamic.component.installer;

import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.RemoteComponent;
import com.iqiyi.dynamic.component.exception.ComponentInstallException;

public interface ComponentInstaller {


    /**
     * 执行安装操作。
     *
     * @param remoteComponent 远端下载的组件。
     * @return 如果步骤成功，返回安装的组件。
     * @throws ComponentInstallException 安装组件过程中抛出的异常。
     */
    Component install(RemoteComponent remoteComponent) throws ComponentInstallException;
}
