/*
 * A deprecated request task built on BaseIfaceDataTask that reports method code 4205. It keeps a
 * content type, which defaults to the play-info list, and a simple-model flag that defaults to
 * false and can be changed later through its setter.
 */
package com.iqiyi.video.download.http;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;

@Deprecated
public class IfaceGetAlbumLightTask extends BaseIfaceDataTask {

    private String contentType;

    private boolean simpleModel;

    private Hashtable<String, String> header;

    /**
     * The default content type: a comma-separated list one entry longer than
     * CONTENT_TYPE_PLAY_CONDITION.
     */
    public static final String CONTENT_TYPE_PLAY_INFO = "1,2,3";

    public static final String CONTENT_TYPE_PLAY_CONDITION = "1,2";

    /**
     * Starts with the play-info content type and simple mode off.
     */
    public IfaceGetAlbumLightTask(){
        this.contentType = CONTENT_TYPE_PLAY_INFO;
        this.simpleModel = false;
    }

    @Override
    protected String getUrl(Context context, Object... objs) {
        return "";
    }

    @Override
    protected int getMethod() {
        return 4205;
    }

    @Override
    public Object paras(Context context, Object obj) {
        return null;
    }

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    public void setSimpleModel(boolean simpleModel) {
        this.simpleModel = simpleModel;
    }


    @Override
    public Hashtable<String, String> getRequestHeader() {
        return header;
    }

    @Override
    public void setRequestHeader(Hashtable<String, String> header) {

    }
}
