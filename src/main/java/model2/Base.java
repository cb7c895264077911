/*
 * Empty class with no fields or methods; it declares only the type.
 */
package model2;

public class Base {
}
