/*
 * Abstract task whose package-private execute just calls onExecute.
 */
package org.velreren.video.router.router;

public abstract class RouteTask
{
    void execute() {
        this.onExecute();
    }
    
    public abstract void onExecute();
}
