/*
 * Declares DanmakuController as an empty interface with no methods.
 */
package app.contract2;

public interface DanmakuController {

}
