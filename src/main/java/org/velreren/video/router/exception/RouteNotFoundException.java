package org.velreren.video.router.exception;

/**
 * A route that the router's tables do not know.
 */
public class RouteNotFoundException extends RuntimeException {

    public RouteNotFoundException(String message) {
        super(message);
    }
}
