/*
 * Tests a dash st value against a fixed set of codes and formats any st as a string with the
 * prefix "DA00000-".
 */
package com.iqiyi.video.download.parser;

public class DashCodeSt {

    public static boolean filter(int st) {
        return st == 401 || st == 430 || st == 725 || st == 405 || st == 406 || st == 408 || st == 409 || st == 411 || st == 412 || st == 413 || st == 414 || st == 421 || st == 422 || st == 423 || st == 424 || st == 491 || st == 492 || st == 493 || st == 501 || st == 502 || st == 503 || st == 504 || st == 505 || st == 506 || st == 507 || st == 508 || st == 509 || st == 510 || st == 511;
    }

    public static String format(int st) {
        // For example st 401 gives "DA00000-401".
        return "DA00000-" + st;
    }
}
