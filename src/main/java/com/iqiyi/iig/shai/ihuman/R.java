package com.iqiyi.iig.shai.ihuman;

public final class R {

    private R() {
    }
}
