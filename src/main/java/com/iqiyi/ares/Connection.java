/*
 * Declares an empty type with no members; ConnectionProvider returns it.
 */
package com.iqiyi.ares;

public class Connection {
}
