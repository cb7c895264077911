package com.mob.secverify.params;

public final class Auxiliary {

}
