package com.iqiyi.iig.shai.ihuman.vacommon;

public final class R {

    private R() {
    }
}
