/*
 * Has no methods; implementing it only marks a type as a Token.
 */
package core.task;

public interface Token {
}
