/*
 * Abstract HttpStack implementation that leaves a no-argument onResult() hook to subclasses.
 */
package app.callback4;

import net.jalvovia.HttpStack;

public abstract class BaseCallback2 implements HttpStack {
    public abstract void onResult();
}
