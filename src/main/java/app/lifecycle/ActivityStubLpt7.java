/*
 * Declares an empty subclass of Lifecycle_Activity that adds no members or behaviour.
 */
package app.lifecycle;

import org.velreren.video.module.events.Lifecycle_Activity;

public class ActivityStubLpt7 extends Lifecycle_Activity {
}
