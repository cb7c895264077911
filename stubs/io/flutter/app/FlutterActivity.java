// Stand-in for the Flutter engine's host activity (the engine is not part of this build): an
// activity whose content is its Flutter view and which is the plugin registry its plugins register
// with. No Dart code runs; the view only carries the method channels the activity sets up.
package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.HashSet;
import java.util.Set;

public class FlutterActivity extends Activity implements PluginRegistry {

    private final Set<String> plugins = new HashSet<>();
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        setContentView(flutterView);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    @Override
    public boolean hasPlugin(String key) {
        return plugins.contains(key);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        plugins.add(pluginKey);
        return new Registrar() {
        };
    }
}
