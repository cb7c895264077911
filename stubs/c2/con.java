// Stand-in for the telecom carrier's one-tap sign-in SDK: the listener of a number request.
package c2;

public interface con {
    void onResult(String result);
}
