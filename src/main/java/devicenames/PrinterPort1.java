package devicenames;

public final class PrinterPort1 {

    // Reading the companion makes PingbackComponents initialize together with this class
    static {
        PingbackComponents.Companion companion = PingbackComponents.Companion;
    }

    public static PingbackComponents getPrinterPort() {
        return PingbackComponents.Companion.getInstance();
    }
}
