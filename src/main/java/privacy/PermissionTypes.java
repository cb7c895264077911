package privacy;

/**
 * Kinds of runtime permission shown by the scene permission dialog, one icon each; -1 stands for
 * none.
 */
public final class PermissionTypes {

    public static final int contacts = 0;

    public static final int storage = 1;

    public static final int location = 2;

    public static final int camera = 3;

    public static final int recordAudio = 4;

    public static final int calendar = 5;

    private PermissionTypes() {
    }
}
