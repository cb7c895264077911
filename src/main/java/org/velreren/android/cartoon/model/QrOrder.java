package org.velreren.android.cartoon.model;

/**
 * The QR pay order of the cartoon VIP page: the address of the QR code that the phone scans.
 */
public class QrOrder {
    public String qrCodeUrl = "";
}
