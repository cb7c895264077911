package com.iqiyi.passportsdk.mdevice.model;

/**
 * The device and account state the server reports for the main-device pages (MdeviceInfoParser):
 * whether this device is the main one, the account's protection state, and the state of an
 * account change in process, if any.
 */
public class MdeviceInfo {

    public int device_state;
    public int account_state;
    public boolean has_phone;
    public String area_code;
    /**
     * Null when no account change is in process.
     */
    public Account_in_process account_in_process;

    public static class Account_in_process {
        public boolean ret;
        public int status;
    }
}
