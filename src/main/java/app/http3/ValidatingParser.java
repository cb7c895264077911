package app.http3;

/**
 * 具备校验能力的Parser
 *
 */
public interface ValidatingParser<T> extends Parser<T> {

    /**
     * 判断返回的数据是否是成功的数据
     */
    boolean isSuccessData(T data);
}
