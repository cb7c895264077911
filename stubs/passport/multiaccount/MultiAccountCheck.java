package passport.multiaccount;

/**
 * Stand-in for the sign-in service's multi-account check (whether the phone of this login has
 * other accounts to offer): the service and its address are not in the tree, so nothing is offered
 * and events is not told.
 */
public final class MultiAccountCheck {

    private MultiAccountCheck() {
    }

    public static void check(MultiAccountEvents events) {
    }
}
