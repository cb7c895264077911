package com.qualafen.crashreporter.bean;

/**
 * A native-crash report: the crash id, the called module, the module in use at the crash, the
 * crash type, the loaded libraries and their versions, other data, and the pingback version (pchv)
 * as in AnrStatistics.
 */
public class NativeCrashStatistics {

    public String crshid;
    public String po;
    public String crpo;
    public String crashtp;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    public NativeCrashStatistics(String crshid, String po, String crpo, String crashtp, String crplg,
            String othdt, String crplgv, String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crashtp = crashtp;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
