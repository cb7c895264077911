package org.teldetix.video.data;

public interface IDataRequestCallBack {
    public enum STATE{
        READY, NETWORK_EXCEPTION, ERROR, EMPTY;
    }
}
