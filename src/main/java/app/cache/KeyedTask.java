package app.cache;

/**
 * 可分组执行的任务
 *
 */
public abstract class KeyedTask implements Runnable {

    protected abstract String getTag();

    /**
     * 获取任务唯一标识 key为 null 时该任务不会被组去重
     *
     * @return 任务标识
     */
    public Object getKey() {
        return this;
    }

    @Override
    public void run() {
    }

    /**
     * 执行成功后，返回的结果
     *
     * @return 执行结果
     */
    protected abstract ValueHolder<?> getResult();

    /**
     * 任务执行完成回调
     *
     * @param value   任务执行结果
     * @param waiting true 代表执行完成，false 代表该任务是一个等待任务
     */
    protected abstract void onResult(ValueHolder<?> value, boolean waiting);
}
