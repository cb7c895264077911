// Stand-in for the telecom carrier's one-tap sign-in SDK: the logger it reports through.
package c2;

public interface nul {
    void a(String tag, String msg, Throwable throwable);

    void info(String tag, String msg);
}
