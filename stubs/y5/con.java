// Stand-in for the phone maker's push SDK (HeyTap/Oppo push service, not on this host), under the
// SDK's short name: a data message; j() gives its content.
package y5;

public class con {

    private final String content;

    public con(String content) {
        this.content = content;
    }

    public String j() {
        return content;
    }
}
