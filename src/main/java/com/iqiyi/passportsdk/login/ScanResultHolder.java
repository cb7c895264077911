package com.iqiyi.passportsdk.login;

/**
 * The terminal (a TV or other screen) whose QR code was scanned last, as the authorization page
 * reads it for its check-table query. Null until a scan has named one.
 */
public final class ScanResultHolder {

    private static final ScanResultHolder INSTANCE = new ScanResultHolder();

    private TerminalInfo scannedTerminal;

    private ScanResultHolder() {
    }

    public static ScanResultHolder getInstance() {
        return INSTANCE;
    }

    public TerminalInfo getScannedTerminal() {
        return scannedTerminal;
    }

    /** One scanned terminal; terminalId is its platform id (0 when unknown). */
    public static class TerminalInfo {
        public int terminalId;
    }
}
