package app.stats2;

/**
 * One remote-debug result: the operation id, its error number and message, and the response, on
 * top of the AppDetails snapshot.
 */
public class RemoteDebugRecord extends AppDetails {
    private final String opid;
    private final String errno;
    private final String errmsg;
    private final String resp;

    public RemoteDebugRecord(String opid, String errno, String errmsg, String resp) {
        this.opid = opid;
        this.errno = errno;
        this.errmsg = errmsg;
        this.resp = resp;
    }

    public String getOpid() {
        return opid;
    }

    public String getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getResp() {
        return resp;
    }
}
