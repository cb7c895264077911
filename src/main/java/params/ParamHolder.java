/*
 * Mutable holder of six string values, each starting as an empty string and replaced by its
 * setter. The class has setters only and no getters.
 */
package params;

public class ParamHolder {
    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String fourthValue = "";
    private String fifthValue = "";
    private String sixthValue = "";

    public void setSixthValue(String str) {
        // Setters store their argument as given, including null, so only the initial value is
        // guaranteed non-null.
        sixthValue = str;
    }

    public void setFifthValue(String str) {
        fifthValue = str;
    }

    public void setFourthValue(String str) {
        fourthValue = str;
    }

    public void setThirdValue(String str) {
        thirdValue = str;
    }

    public void setSecondValue(String str) {
        secondValue = str;
    }

    public void setFirstValue(String str) {
        firstValue = str;
    }
}
