/*
 * Mutable holder of an int type code and four display strings, with no behaviour.
 */
package garritor;

public class GarriTorRecord {
    public int type;
    public String hint;
    public String title;
    public String subtitle;
    public String text;
}
