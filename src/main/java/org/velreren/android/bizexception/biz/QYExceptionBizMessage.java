package org.velreren.android.bizexception.biz;

import android.text.TextUtils;

import org.velreren.android.bizexception.utils.QYExceptionUtils;

/**
 * 异常上报统计消息，进行各类信息的封装，为上报做项目相关业务的适配
 */
public class QYExceptionBizMessage implements IQYExceptionBizSerializable {

    /**
     * 上报的模块名
     */
    protected String        module;
    /**
     * 具体信息，多层调用时，可添加多个层级
     */
    protected String        detail;
    /**
     * 用于标记上报来源的tag,一般与上报的Exception请求对应
     */
    protected String        tag;
    /**
     * 上报为单个ERROR或EXCEPTION时,添加的一般参数
     */
    protected String        level = String.valueOf(3);

    /**
     * Marked transient so Gson leaves it out. Its content reaches the JSON only through the detail
     * string that serialize copies in.
     */
    private transient QYExceptionBizMessageDetail bizDetail;

    public QYExceptionBizMessage() {
    }

    /**
     * 设置上报的模块名
     * @param module 上报的模块名
     * @return message builder
     */
    public QYExceptionBizMessage setModule(String module){
        this.module = module;
        return this;
    }

    /**
     * 设置上报等级
     * @param level level of this report
     * @return message builder
     */
    public final QYExceptionBizMessage setLevel(int level){
        // The level is stored as a string, so 4 becomes "4". It starts as "3" if this setter is
        // never called.
        this.level = String.valueOf(level);
        return this;
    }

    /**
     * 用于标记上报来源的tag
     * @param tag tag of this report
     * @return message builder
     */
    public QYExceptionBizMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置上报信息
     * @param detail message dtail
     * @return message builder
     */
    public QYExceptionBizMessage setDetail(QYExceptionBizMessageDetail detail) {
        this.bizDetail = detail;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String serialize(){
        // Stays empty if anything below throws, so callers get "" instead of an exception.
        String res = "";
        try{
            if(this.bizDetail != null){
                String detailStr = this.bizDetail.serialize();
                // An empty serialized detail leaves any earlier detail value unchanged.
                if(!TextUtils.isEmpty(detailStr)){
                    this.detail = detailStr;
                }
            }
            // This must run after detail is copied from bizDetail, or the JSON would not include
            // it.
            res = QYExceptionUtils.serizlize(this);
        }catch (Exception e){
        }
        return res;
    }
}
