/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package org.velreren.video.module.download.exbean;

public interface EmptyMarker {

}
