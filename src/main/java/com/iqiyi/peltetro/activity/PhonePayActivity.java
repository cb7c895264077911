package com.iqiyi.peltetro.activity;

import com.iqiyi.peltetro.pad.GpadPayActivity;

/**
 * The phone host of the VIP cashier: the address CashierJump builds opens the same VIP page that
 * the pad host shows.
 */
public class PhonePayActivity extends GpadPayActivity {
}
