/*
 * Declares an empty class with no fields, methods or constructors.
 */
package org.velreren.video.module.player.exbean;

public class EmptyExBean {

}
