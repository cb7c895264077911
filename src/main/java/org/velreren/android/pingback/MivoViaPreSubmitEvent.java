package org.velreren.android.pingback;

/**
 * Names the source of a pingback scheduling pass for the scheduler's logs: the alarm firing, the
 * client start, a newly added pingback or the routine clearance, each for the SQLite store or
 * (the later codes) the MMKV store.
 */
final class MivoViaPreSubmitEvent {

    private MivoViaPreSubmitEvent() {
    }

    static String fromName(int from) {
        switch (from) {
            case 0:
                return "DELAY_TIME_UP";
            case 1:
                return "CLIENT_START";
            case 3:
                return "ADD";
            case 4:
                return "CLEARANCE";
            case 5:
                return "CLEARANCE_MMKV";
            case 6:
                return "DELAY_TIME_UP_MMKV";
            case 7:
                return "CLIENT_START_MMKV";
            default:
                return "UNKNOWN(" + from + ")";
        }
    }
}
