/*
 * Process-wide facade over one QosSQLiteDataSource built from the application context, created on
 * first getInstance with the same double-checked locking. Null input is ignored; with no data
 * source, load returns null and save -1.
 */
package org.velreren.android.pingback.internal.db;

import app.pingback9.AppContextHolder;
import app.qos.QosData;

import java.util.List;

public class QosDataStore {
    private final QosSQLiteDataSource dataSource;
    private static volatile QosDataStore instance;

    public static QosDataStore getInstance() {
        if (instance == null) {
            synchronized (QosDataStore.class) {
                if (instance == null) {
                    instance = new QosDataStore();
                }
            }
        }
        return instance;
    }

    private QosDataStore() {
        // AppContextHolder must already hold a context; creating the data source also initializes
        // the provider's static URIs.
        dataSource = new QosSQLiteDataSource(AppContextHolder.getAppContext());
    }

    public void removeQosData(QosData qosData) {
        if (dataSource != null && qosData != null) {
            dataSource.deleteQosData(qosData);
        }
    }

    public List<QosData> loadQosData() {
        if (dataSource != null) {
            return dataSource.loadAllQosData();
        }
        return null;
    }

    public long saveQosData(QosData qosData) {
        if (dataSource != null) {
            return dataSource.saveQosData(qosData);
        }
        return -1L;
    }
}
