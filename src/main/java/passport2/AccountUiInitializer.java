package passport2;

import com.iqiyi.passportsdk.config.PsdkDefaultUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

/**
 * Installs the account pages' colors: the passport pages read them from {@link PsdkUIController},
 * which holds none until this runs at startup in the app's own process.
 */
public final class AccountUiInitializer {

    private AccountUiInitializer() {
    }

    /** Gives the pages the preset palette, unless one is set already. */
    public static void initialize() {
        PsdkUIController controller = PsdkUIController.getInstance();
        if (controller.getUIBean() == null) {
            controller.setUIBean(new PsdkDefaultUIBean());
        }
    }
}
