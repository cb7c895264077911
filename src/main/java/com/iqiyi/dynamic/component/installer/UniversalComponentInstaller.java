/*
 * Process-wide installer that picks a delegate by RemoteComponent type: 0 reads from assets, 1
 * from a URL and 2 from a file path. The three delegates are StreamComponentInstaller subclasses
 * that differ only in how openStream opens the location. install() first installs each dependency
 * recursively, found by package name through ComponentManager, and then the component itself. One
 * delegate per type is created on first use and cached. getInstance returns null until init has
 * been called.
 */
package com.iqiyi.dynamic.component.installer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.RemoteComponent;
import com.iqiyi.dynamic.component.exception.ComponentInstallException;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UniversalComponentInstaller implements ComponentInstaller {


    /**
     * Holds only the Application passed to init, so the static reference keeps no Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static UniversalComponentInstaller instance;

    /**
     * 按组件类型缓存的installer。
     */
    private SparseArray<ComponentInstaller> installers = new SparseArray<>();

    private final Context context;

    private UniversalComponentInstaller(Context context) {
        this.context = context;
    }

    public static void init(Application application) {
        // The first init wins; later calls are ignored.
        if (instance == null) {
            instance = new UniversalComponentInstaller(application);
        }
    }

    public static UniversalComponentInstaller getInstance() {
        return instance;
    }

    @Override
    public Component install(RemoteComponent remoteComponent) throws ComponentInstallException {
        // Depth-first: if A depends on B and B on C, install(A) calls install(B), which calls
        // install(C), so C is installed first, then B, then A.
        for (String dependencyPackage : remoteComponent.getDependencies()) {
            try {
                RemoteComponent dependency = ComponentManager.get().findRemoteComponentByPkgName(dependencyPackage);
                install(dependency);
            } catch (ComponentNotFoundException e) {
                // A dependency package that ComponentManager cannot find aborts the whole install.
                throw new ComponentInstallException(e);
            }
        }
        // Results of dependency installs are not returned; only this component's Component is.
        return getInstaller(remoteComponent).install(remoteComponent);
    }


    private ComponentInstaller getInstaller(RemoteComponent remoteComponent)
            throws ComponentInstallException {
        // The cache is keyed by the int type, so all components of one type share a delegate.
        ComponentInstaller installer = installers.get(remoteComponent.getType());
        if (installer == null) {
            switch (remoteComponent.getType()) {
                case 0:
                    installer = new AssetComponentInstaller(context);
                    break;
                case 1:
                    installer = new UrlComponentInstaller(context);
                    break;
                case 2:
                    installer = new FileComponentInstaller(context);
                    break;
                default:
                    // An unknown type throws before anything is cached.
                    throw new ComponentInstallException("unknown type " + remoteComponent.getType());
            }
            installers.put(remoteComponent.getType(), installer);
        }
        return installer;
    }


    private static class AssetComponentInstaller extends StreamComponentInstaller {

        AssetComponentInstaller(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected InputStream openStream(String location) throws IOException {
            // The location is a path inside the assets of the context given to init.
            return getContext().getAssets().open(location);
        }
    }

    private static class UrlComponentInstaller extends StreamComponentInstaller {

        UrlComponentInstaller(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected InputStream openStream(String location) throws IOException {
            // The location must be a full URL string; new URL throws MalformedURLException, an
            // IOException, otherwise.
            URL url = new URL(location);
            URLConnection conn = url.openConnection();
            return conn.getInputStream();
        }
    }

    private static class FileComponentInstaller extends StreamComponentInstaller {

        FileComponentInstaller(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected InputStream openStream(String location) throws IOException {
            // The location is a filesystem path; a relative path resolves against the process
            // working directory.
            return new FileInputStream(new File(location));
        }
    }
}
