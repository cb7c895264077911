/*
 * Narrows ResultCallback to String results by redeclaring onSuccess with a String parameter.
 */
package callback3;

/**
 * 带String类型的接口
 */
public interface StringCallback extends ResultCallback<String> {
    void onSuccess(String string);
}
