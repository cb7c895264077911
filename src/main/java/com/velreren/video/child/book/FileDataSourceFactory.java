package com.velreren.video.child.book;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

/**
 * Hands the player the file source that AudioExoPlayerService opened for the current uri.
 */
class FileDataSourceFactory implements DataSource.Factory {

    private final FileDataSource dataSource;

    FileDataSourceFactory(Context context, FileDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        return dataSource;
    }
}
