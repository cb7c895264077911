// Stand-in for the phone maker's push SDK (Oppo/HeyTap push result callback, shipped minified,
// not on this host): a error, b register, c notification status, d push status, e push time,
// f unregister.
package w5;

public interface aux {

    void a(int errorCode, String message, String info, String extra);

    void b(int responseCode, String registerId, String info, String extra);

    void c(int responseCode, int status);

    void d(int responseCode, int status);

    void e(int responseCode, String pushTime);

    void f(int responseCode, String info, String extra);
}
