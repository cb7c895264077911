// Stand-in for the AI module's AR engine (its detection models and their loader are a native
// engine that can't be had here): loading its data does nothing, so the data never counts as
// loaded.
package com.velreren.cartoon.ai.engine;

public class AREngine {
    private static final AREngine INSTANCE = new AREngine();

    private AREngine() {
    }

    public static AREngine getInstance() {
        return INSTANCE;
    }

    public void loadData() {
    }
}
