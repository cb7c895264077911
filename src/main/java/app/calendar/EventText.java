/*
 * Plain holder of six public string fields, with no behaviour.
 */
package app.calendar;

public class EventText {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;
}
