/*
 * Four RepoType constants, exposed in declaration order through a list built once from values() at
 * class load.
 */
package com.iqiyi.videoview.player.status;

import enumlist.EnumList;
import enumlist.EnumEntriesFactory;

public enum RepoType {

    
    AUDIO_MODE,

    
    ONLY_YOU,

    
    DOLBY,

    
    AD;

    private static final EnumList<RepoType> entries = EnumEntriesFactory.of(RepoType.values());

    public static EnumList<RepoType> getEntries() {
        return entries;
    }
}
