package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Counts the chunks of LargeTaskInteractor.uploadBlocks. Chunks go out 50 at a time (one range of
 * 50 x 512000 bytes; every range but the last holds 50 chunks of 512001 bytes); when the 50th
 * chunk of a range is in, the next range starts after rangeEnd; when every chunk of the file is in,
 * the block step succeeds. Each counted chunk moves the item's percent between the meta step (2)
 * and the completion notice (99) and is reported as progress. A failed chunk is sent once more,
 * synchronously (uploadFilePiece); when that fails too, the block step fails once (105 when
 * cancelled), later failures stay quiet.
 */
class ChunkRangeCallback implements LargeTaskInteractor.ChunkCallback {

    private static final int CHUNKS_PER_RANGE = 50;
    private static final long CHUNK_STEP = 512001L;
    private static final long RANGE_STEP = 512000L * CHUNKS_PER_RANGE + 1;

    private final LargeTaskInteractor interactor;
    private final int blockCount;
    private final LargeTaskInteractor.BlockUploadCallback callback;
    private final OkHttpClient client;
    private final Request.Builder builder;
    private final long rangeEnd;
    private final long end;

    ChunkRangeCallback(LargeTaskInteractor interactor, int blockCount, LargeTaskInteractor.BlockUploadCallback callback,
                       OkHttpClient client, Request.Builder builder, long rangeEnd, long end) {
        this.interactor = interactor;
        this.blockCount = blockCount;
        this.callback = callback;
        this.client = client;
        this.builder = builder;
        this.rangeEnd = rangeEnd;
        this.end = end;
    }

    /** Chunks uploadBlocks sends for the whole file, from the item's start position. */
    private long totalChunks() {
        long start = interactor.currentItem.getStartPos();
        long fullRanges = 0;
        long s = start;
        while (s + RANGE_STEP - 1 < end) {
            fullRanges++;
            s += RANGE_STEP;
        }
        long last = end >= s ? (end - s + CHUNK_STEP) / CHUNK_STEP : 0;
        return fullRanges * CHUNKS_PER_RANGE + last;
    }

    @Override
    public void onFinished() {
        int done;
        interactor.lock.lock();
        try {
            if (interactor.blockProgress < 0) {
                // the block step has already failed
                return;
            }
            done = ++interactor.blockProgress;
        } finally {
            interactor.lock.unlock();
        }
        int count = blockCount > 0 ? blockCount : 1;
        int percent = 2 + (int) Math.min(96L, 96L * done / count);
        interactor.currentItem.setCurrentPercent(percent);
        interactor.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                interactor.delegate.didProgressBlockModel(interactor.currentItem);
            }
        });
        if (done >= totalChunks()) {
            callback.onSuccess();
        } else if (rangeEnd < end && done % CHUNKS_PER_RANGE == 0) {
            if (interactor.isCancelled()) {
                fail();
                return;
            }
            interactor.uploadBlocks(client, builder, blockCount, rangeEnd + 1, end, callback);
        }
    }

    @Override
    public void onChunkFailed(long start, long chunkEnd) {
        if (!interactor.isCancelled() && interactor.uploadFilePiece(client, builder, start, chunkEnd)) {
            onFinished();
            return;
        }
        fail();
    }

    private void fail() {
        boolean first;
        interactor.lock.lock();
        try {
            first = interactor.blockProgress >= 0;
            if (first) {
                if (interactor.errorCode == 0) {
                    interactor.errorCode = 207;
                }
                // marks the step failed: later chunks of the same upload stay quiet
                interactor.blockProgress = Integer.MIN_VALUE / 2;
            }
        } finally {
            interactor.lock.unlock();
        }
        if (first) {
            callback.onFailure();
        }
    }
}
