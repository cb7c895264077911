/*
 * Paged reply listing ClubAiImageDraftItemEntity objects with a result code and a message; page
 * and page_size describe which slice the list holds.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import java.util.List;

import app.serialization.FieldName;

public final class AiImgDraftListResponse {

    @FieldName("resultCode")
    private String resultCode;

    @FieldName("message")
    private String message;

    @FieldName("list")
    private List<ClubAiImageDraftItemEntity> list;

    /**
     * Starts at 1, and pageSize at 20, until a setter or the serializer overwrites them; with 1 as
     * the first page, page 2 at size 20 would cover items 21 to 40.
     */
    @FieldName("page")
    private int page = 1;

    @FieldName("page_size")
    private int pageSize = 20;

    public final List<ClubAiImageDraftItemEntity> getList() {
        return list;
    }

    public final String getMessage() {
        return message;
    }

    public final int getPage() {
        return page;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final String getResultCode() {
        return resultCode;
    }

    public final void setList(List<ClubAiImageDraftItemEntity> list) {
        this.list = list;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
