/*
 * One guidence entry: a progressMillii long, a screenUrl string and its contributors array.
 */
package com.iqiyi.videoview.panelservice.aifastforward.model;

import keep.KeepAnnotation;

@KeepAnnotation
public class AIFastForwardGuidence {
    public long progressMillii;
    public String screenUrl;
    public AIFastForwardContributor[] contributors;
}
