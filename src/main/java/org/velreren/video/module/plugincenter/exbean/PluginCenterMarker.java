/*
 * Declares no members; implementing it adds only the type.
 */
package org.velreren.video.module.plugincenter.exbean;

public interface PluginCenterMarker {
}
