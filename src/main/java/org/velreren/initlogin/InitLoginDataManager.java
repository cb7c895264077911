/*
 * Holds one process-wide InitAppNew instance in a static field.
 */
package org.velreren.initlogin;

public class InitLoginDataManager {
    public static InitAppNew initAppNew = new InitAppNew();
}
