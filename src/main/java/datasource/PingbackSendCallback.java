package datasource;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * The outcome of storing a batch of pingbacks before they are sent.
 */
public interface PingbackSendCallback {

    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, String msg);
}
