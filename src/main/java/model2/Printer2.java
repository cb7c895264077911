/*
 * Interface with an empty body; it declares no methods or constants.
 */
package model2;

public interface Printer2 {
}
