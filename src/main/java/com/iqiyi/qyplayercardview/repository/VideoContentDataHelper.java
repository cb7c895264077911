/*
 * Holds a page data manager in a private field and exposes it through one getter.
 */
package com.iqiyi.qyplayercardview.repository;

public class VideoContentDataHelper {
    private VideoContentPageDataMgr pageDataMgr;

    public VideoContentPageDataMgr getPageDataMgr() {
        return pageDataMgr;
    }
}
