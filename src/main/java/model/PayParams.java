package model;

/**
 * The VIP cashier page's source parameters that its show and click pingbacks carry: entry fr/fc/fv,
 * product pid and vip type, AB test, the sqpid of the video, the s2-s4 entry chain and the
 * interact source.
 */
public class PayParams {
    public String fr;
    public String fc;
    public String fv;
    public String pid;
    public String test;
    public String vipType;
    public String sqpid;
    public String s2;
    public String s3;
    public String s4;
    public String interactSource;
}
