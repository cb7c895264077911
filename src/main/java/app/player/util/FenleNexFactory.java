/*
 * Shortcuts that build RequestParam objects. The default and plain variants use the one-argument
 * constructor; the others pass a second value of 10, 5 or 1 with the given rate or with 1.
 */
package app.player.util;

import app.player.presenter.RequestParam;

public class FenleNexFactory {

    public static RequestParam createDefaultRate(){
        return new RequestParam(1);
    }

    public static RequestParam createRate(int rate){
        return new RequestParam(rate);
    }

    public static RequestParam createRateWithStep(int rate){
        return new RequestParam(rate, 10);
    }

    public static RequestParam createRateWithFive(){
        return new RequestParam(1, 5);
    }

    public static RequestParam createRateWithLimit(int rate) {
        return new RequestParam(rate, 1);
    }
}
