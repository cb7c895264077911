package org.teldetix.video.test;

import org.robolectric.annotation.Config;

import com.velreren.video.child.StartApp;

/** The start command (README) for the player demo app: StartApp's run, booting VideoApplication. */
@Config(application = VideoApplication.class)
public class StartDemo extends StartApp {
}
