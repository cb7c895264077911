package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.FilePieceResponse;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;
import com.iqiyi.valrovia.sdk.cloud.upload.http.parser.JsonParse;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of one chunk request: the chunk counts as sent when the server names the same file id
 * and accepted exactly the chunk's byte count (the check uploadFilePiece makes for a synchronous
 * chunk); anything else, or no answer, reports the chunk's range as failed.
 */
class ChunkResponseCallback implements Callback {

    private final LargeTaskInteractor interactor;
    private final LargeTaskInteractor.ChunkCallback callback;
    private final long start;
    private final long chunkEnd;
    private final int byteLength;

    ChunkResponseCallback(LargeTaskInteractor interactor, LargeTaskInteractor.ChunkCallback callback, long start, long chunkEnd, int byteLength) {
        this.interactor = interactor;
        this.callback = callback;
        this.start = start;
        this.chunkEnd = chunkEnd;
        this.byteLength = byteLength;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.loge(LargeTaskInteractor.TAG, "chunk " + start + "-" + chunkEnd + " error = " + e);
        callback.onChunkFailed(start, chunkEnd);
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean accepted = false;
        try {
            if (response.body() != null) {
                String body = response.body().string();
                JsonBaseModel model = JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_POST_FILE_PIECES, body);
                if (model != null) {
                    FilePieceResponse piece = (FilePieceResponse) model.getData();
                    accepted = piece != null
                            && interactor.currentItem.getFileId().equals(piece.getFileId())
                            && byteLength == piece.getFileRangeAccept();
                }
            }
        } catch (Exception e) {
            LogUtils.loge(LargeTaskInteractor.TAG, "chunk answer error = " + e);
        } finally {
            response.close();
        }
        if (accepted) {
            callback.onFinished();
        } else {
            callback.onChunkFailed(start, chunkEnd);
        }
    }
}
