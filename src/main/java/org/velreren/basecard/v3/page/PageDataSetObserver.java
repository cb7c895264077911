package org.velreren.basecard.v3.page;

import android.database.DataSetObserver;

/**
 * Told when a page's data set changes or becomes invalid.
 */
public abstract class PageDataSetObserver extends DataSetObserver {
}
