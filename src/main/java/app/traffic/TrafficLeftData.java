/*
 * Holds an operator name, a from value and a flag, with setters for all three, getters for two,
 * and a toString that prints every field.
 */
package app.traffic;

public class TrafficLeftData {

    private String operator;
    /**
     * Starts true, so a new instance reports isLeft as true until setLeft(false) is called.
     */
    private boolean isLeft = true;
    private String from;

    public String getOperator() {
        return operator;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public String toString() {
        return "TrafficLeftData{" +
                "operator='" + operator + '\'' +
                ", isLeft=" + isLeft +
                ", from='" + from + '\'' +
                '}';
    }
}
