/*
 * Holds the detail part of one exception report: a short description, a "top/bottom" proportion
 * string, a network code and a cloud value. serialize turns the whole object into JSON through
 * QYExceptionUtils.serizlize, and QYExceptionBizMessage.serialize stores that text as its own
 * detail.
 */
package org.velreren.android.bizexception.biz;

import org.velreren.android.bizexception.utils.QYExceptionUtils;

/**
 * 详细信息对象
 * {
 *     "desc":"",       错误简单说明
 *     "proportion":"", 上报比例，格式为 分子/分母
 *     "network":"",    当前网络
 *     "cloud":""
 * }
 */
public class QYExceptionBizMessageDetail implements IQYExceptionBizSerializable{

    /**
     * 只是一个很简单的错误说明，请其他信息写在message里面
     */
    protected String desc;
    protected String proportion;
    /**
     * Stays -10000 unless setNetwork is called, so a detail built without it serializes that
     * value.
     */
    protected int network = -10000;
    /**
     * This class has no setter for cloud, so it serializes as 0 unless set elsewhere.
     */
    protected int cloud;

    public QYExceptionBizMessageDetail(String desc) {
        this.desc = desc;
    }

    public QYExceptionBizMessageDetail setDesc(String desc){
        this.desc = desc;
        return this;
    }

    public String getDetail(){
        return this.desc;
    }

    public void setProportion(int top, int bottom){
        // setProportion(10, 100) stores "10/100"; the numbers are not checked, so a zero or a top
        // above bottom is kept as written.
        this.proportion = String.valueOf(top) + "/" + String.valueOf(bottom);
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    @Override
    public String serialize() {
        return QYExceptionUtils.serizlize(this);
    }
}
