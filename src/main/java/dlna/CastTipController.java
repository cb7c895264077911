package dlna;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.globals.AppContext;

import com.velreren.video.child.R;

/**
 * Shows the cast tip while a cast is starting and takes it down again when the cast stops,
 * disconnects or ends. The panels call it from their state updates, so a start while the tip is
 * already up does nothing.
 */
public class CastTipController {
    private static volatile CastTipController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast tip;

    private CastTipController() {
    }

    public static CastTipController getInstance() {
        if (instance == null) {
            synchronized (CastTipController.class) {
                if (instance == null) {
                    instance = new CastTipController();
                }
            }
        }
        return instance;
    }

    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tip != null) {
                    return;
                }
                tip = Toast.makeText(AppContext.getContext(), R.string.cast_tip_starting, Toast.LENGTH_LONG);
                tip.show();
            }
        });
    }

    public void stop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tip == null) {
                    return;
                }
                tip.cancel();
                tip = null;
            }
        });
    }
}
