package com.iqiyi.video.qyplayersdk.cupid.data.model;

import java.io.Serializable;

/**
 * The QR code part of an ad, kept with the ad (CupidAD is Serializable, and so is this).
 */
public class QR implements Serializable {

    private static final long serialVersionUID = 1L;
}
