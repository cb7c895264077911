package passport.multiaccount;

/**
 * Stand-in for the sign-in service's multi-account check (whether the phone of this login has
 * other accounts to offer): the service and its address are not in the tree, so nothing is offered:
 * events hears at once that there is no offer (a null result), and its page ends the login.
 */
public final class MultiAccountCheck {

    private MultiAccountCheck() {
    }

    public static void check(MultiAccountEvents events) {
        if (events != null) {
            events.onSatisfyMultiAccount(null);
        }
    }
}
