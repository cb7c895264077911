/*
 * An empty public class that declares no fields, constructors or methods.
 */
package app.callback5;

public class Placeholder {
}
