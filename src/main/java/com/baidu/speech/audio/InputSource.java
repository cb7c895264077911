package com.baidu.speech.audio;

/**
 * An audio source of the speech recognizer (the microphone or a file): opened, read chunk by chunk
 * and closed; its status, and on an error its code and description, tell the reader how it stands.
 */
public abstract class InputSource {

    public enum SourceStatus {
        NOTOPEN, OPEN, END, CLOSED, ERROR
    }

    protected SourceStatus mSourceStatus = SourceStatus.NOTOPEN;
    protected int mSourceErrorCode;
    protected String mSourceErrorDescription;

    protected abstract void open();

    protected abstract byte[] read();

    protected abstract void close();
}
