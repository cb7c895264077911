/*
 * Declares a module API, registered by numeric id and name, exposing one GET method.
 */
package drarorio;

import markers.Marker2;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(id = 184549376, name = "huge_screen_ads")
public interface DraroRioApi {

    /**
     * Method id 0 of this module; returns a Marker2.
     */
    @Method(id = 0, type = MethodType.GET)
    Marker2 getAdInfo();

}
