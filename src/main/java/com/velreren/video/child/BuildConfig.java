package com.velreren.video.child;

public final class BuildConfig {
}
