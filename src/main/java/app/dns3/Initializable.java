/*
 * Declares a single init() method for types that need initialization.
 */
package app.dns3;

public interface Initializable {

    /**
     * 初始化
     */
    void init();
}
