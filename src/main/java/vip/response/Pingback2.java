/*
 * Holds one cover's pingback fields, filled by CoverStrategy.
 */
package vip.response;

public class Pingback2 {
    public String event;
    public String bucket;
    public String area;
    public String extra;
}
