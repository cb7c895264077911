package org.velreren.android.bizexception.utils;

import org.velreren.android.bizexception.ExceptionReportRunnable;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYExceptionFactory;
import org.velreren.android.bizexception.SimpleExceptionReporter;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * 异常上报工具类，提供简单的静态方法以供调者使用
 */
@SuppressWarnings("unused")
public class QYExceptionReportUtils {

    static QYExceptionFactory factory;

    private QYExceptionReportUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 对Throwable进行上报
     * @param module 上报信息中的模块，用以区分具体的信息来源
     * @param t 对应的Throwable
     */
    public static void report(String module, Throwable t){
        // A null throwable sends nothing. The overloads that take a ratio do not make this check.
        if(t == null){
            return;
        }
        // Fixed settings for this overload: tag "try/catch", level 4, proportion 10/100.
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag("try/catch")
                .setLevel(4)
                .setProportion(10, 100)
                .setThrowable(t, true)
                .report();
    }

    /**
     * 对Throwable进行上报
     * @param level 上报信息的错误等级
     * @param module 上报信息中的模块，用以区分具体的信息来源
     * @param tag  来自于哪，错误格式一般建议为 "包名-类名-方法/来自哪个逻辑"
     * @param detail  一起上报的详细信息
     * @param t 对应的Throwable
     */
    public static void report(int level, String module, String tag, String detail, Throwable t){
        if(t == null){return;}
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(10, 100)
                .setDetail(detail)
                .setThrowable(t, true)
                .report();
    }

    /**
     * 对Throwable进行上报,给与较大的自由权限
     * @param ratio  指定的分子，不能大于分母，可以为0
     * @param level 异常等级
     * @param module 模块名称
     * @param tag 具体位置，如 FRE,EXC
     * @param detail 详细说明消息
     * @param t 对应的Throwable
     * @param needExcep 是否需要抛出异常
     */
    public static void report(int ratio, int level, String module, String tag, String detail, Throwable t, boolean needExcep){
        // Uses setRatio rather than setProportion, so only the numerator is given here.
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setRatio(ratio)
                .setDetail(detail)
                .setThrowable(t, needExcep)
                .report();
    }

    /**
     * 对Throwable进行上报,给与较大的自由权限
     * @param ratio  指定的分子，不能大于分母，可以为0
     * @param level 异常等级
     * @param module 模块名称
     * @param tag 具体位置，如 FRE,EXC
     * @param t 对应的Throwable
     * @param needExcep 是否需要抛出异常
     * @param detail 详细说明消息
     */
    public static void report(int ratio, int level, String module, String tag, Throwable t, boolean needExcep, QYExceptionBizMessageDetail detail){
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setRatio(ratio)
                .setDetail(detail)
                .setThrowable(t, needExcep)
                .report();;
    }

    /**
     * 用于频率与比例上报，在特定区间内，上报率会在百分率内随机浮动。
     * @param module 模块名称
     * @param tag 具体位置，FRE/EXC 以此类推
     * @param level 异常等级
     * @param ratio 指定的分子，不能大于分母，可以为0
     * @param all 上报分母
     */
    public static void report(String module, String tag, int level, int ratio, int all){
        // No throwable is passed in, so a new Exception is attached that captures the stack at
        // this call. Its second flag is false.
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(ratio, all)
                .setThrowable(new Exception(), false)
                .report();
    }

    /**
     * 用于频率与比例上报，在特定区间内，上报率会在百分率内随机浮动。
     * @param module 模块名称
     * @param detail 详细说明消息
     * @param tag 具体位置，FRE/EXC 以此类推
     * @param level 异常等级
     * @param ratio 指定的分子，不能大于分母，可以为0
     * @param all 上报分母
     */
    public static void report(String module, String tag, String detail, int level, int ratio, int all){
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(ratio, all)
                .setDetail(detail)
                .setThrowable(new Exception(), false)
                .report();
    }

    /**
     * 用于频率与比例上报，在特定区间内，上报率会在百分率内随机浮动。并能携带Throwable信息
     * @param module 模块名称
     * @param tag 具体位置，FRE/EXC 以此类推
     * @param level 异常等级
     * @param t 携带的throwable
     * @param needCache 向上抛出
     * @param ratio 指定的分子，不能大于分母，可以为0
     * @param all 上报分母
     */
    public static void report(String module, String tag, int level, Throwable t, boolean needCache, int ratio, int all){
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(ratio, all)
                .setThrowable(t, needCache)
                .report();
    }

    /**
     * 用于频率与比例上报，在特定区间内，上报率会在百分率内随机浮动。并能携带Throwable信息
     * @param module 模块名称
     * @param detail 详细说明消息
     * @param tag 具体位置，FRE/EXC 以此类推
     * @param level 异常等级
     * @param t 携带的throwable
     * @param needCache 向上抛出
     * @param ratio 指定的分子，不能大于分母，可以为0
     * @param all 上报分母
     */
    public static void report(String module, String tag, String detail, int level, Throwable t, boolean needCache, int ratio, int all){
        // Same fields as the string-detail overload above, except that detail is set after the
        // throwable.
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(ratio, all)
                .setThrowable(t, needCache)
                .setDetail(detail)
                .report();
    }

    /**
     * 用于频率与比例上报，在特定区间内，上报率会在百分率内随机浮动。并能携带Throwable信息
     * @param module 模块名称
     * @param detail 详细说明消息
     * @param tag 具体位置，FRE/EXC 以此类推
     * @param level 异常等级
     * @param t 携带的throwable
     * @param needCache 向上抛出
     * @param ratio 指定的分子，不能大于分母，可以为0
     * @param all 上报分母
     */
    public static void report(String module, String tag, QYExceptionBizMessageDetail detail, int level, Throwable t, boolean needCache, int ratio, int all){
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(ratio, all)
                .setThrowable(t, needCache)
                .setDetail(detail)
                .report();
    }

    /**
     * 用于上报数据组装对象，可定制上报信息的组装方式
     * @param builder 消息组装对象
     */
    public static void report(IQYExceptionMessageBuilder builder) {
        // Null builders, and builders whose reportable() returns false, are dropped before any job
        // is queued.
        if(builder == null || !builder.reportable()){
            return;
        }
        // Sending runs as a posted job, so this method returns without waiting for the report.
        ExceptionReportRunnable clubRequestCallback = new ExceptionReportRunnable(builder);
        JobManagerUtils.postRunnable(clubRequestCallback, "QYExceptionReportUtils");
    }

}
