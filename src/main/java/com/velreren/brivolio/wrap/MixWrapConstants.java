/*
 * Final class with no members, so it cannot be subclassed.
 */
package com.velreren.brivolio.wrap;

public final class MixWrapConstants {

}
