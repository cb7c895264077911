/*
 * Implements DownloadCallback2 by forwarding parse and status events to a DownloadDelegateImpl
 * built around this adapter, and selection to an AudioPanelView. startDownload and download both
 * stop LocalAudioPlayer and release VoiceCallbackRegistry, then start new playback of a TrackItem.
 * That playback is either a local file or goes through the registry, with a TtsCallback2 that
 * toggles the item's enabled flag and tells the view when play starts or stops. release() drops
 * both references, after which forwarding does nothing and pending callbacks only update the item.
 */
package download2;

import panel.AudioPanelView;

import app.playback2.TrackItem;

import app.voice2.TtsCallback2;

import app.voice2.VoiceCallbackRegistry;

import delegate.DownloadDelegate;
import delegate.DownloadDelegateImpl;

import audio.LocalAudioPlayer;

import java.io.File;

import org.json.JSONArray;

public class DownloadCallbackAdapter implements DownloadCallback2 {
    private AudioPanelView listener;
    /**
     * Set to null by release(), which is why each forwarding method checks it before use.
     */
    private DownloadDelegate delegate;

    public DownloadCallbackAdapter(AudioPanelView listener) {
        this.delegate = new DownloadDelegateImpl(this);
        this.listener = listener;
    }

    @Override
    public void onParsed(final TrackItem item, JSONArray jsonArr) {
        if (delegate != null) {
            delegate.onParsed(item, jsonArr);
        }
    }

    @Override
    public void onStatus(String status, boolean showToast) {
        if (delegate != null) {
            delegate.onStatus(status, showToast);
        }
    }

    @Override
    public void startDownload(TrackItem item) {
        // Read once before playback starts; true keeps onDurationReady from enabling the item and
        // is passed to the registry as its flag.
        boolean wasPlaying = listener != null && listener.isPlaying();
        TtsCallback2 speakCb = new TtsCallback2() {
            @Override
            public void onFinished() {
                item.setEnabled(false);
                if (listener != null) {
                    listener.onPlayStopped(item);
                }
            }

            @Override
            public void onError(int code, String what) {
                item.setEnabled(false);
                if (listener != null) {
                    listener.onPlayStopped(item);
                }
            }

            @Override
            public void onCanceled() {
                item.setEnabled(false);
                if (listener != null) {
                    listener.onPlayStopped(item);
                }
            }

            @Override
            public void onDurationReady(int duration) {
                if (!wasPlaying) {
                    item.setEnabled(true);
                }
                // Only this path and the registry path in download() store the reported duration
                // on the item; the local file path in download() does not.
                item.setCount(duration);
                if (listener != null) {
                    listener.onPlayStarted(item);
                }
            }
        };
        // Whatever is playing is stopped and registered voice callbacks are released before the
        // new callback is handed over.
        LocalAudioPlayer.getInstance().stop();
        VoiceCallbackRegistry.release();
        // A nonzero index selects index-based registration; index 0 speaks the item's URL instead,
        // both with the wasPlaying flag.
        if (item.getIndex() != 0) {
            VoiceCallbackRegistry.registerWithFlag(item.getIndex(), speakCb, wasPlaying);
        } else {
            VoiceCallbackRegistry.speakWithFlag(item.getUrl(), speakCb, wasPlaying);
        }
    }

    @Override
    public void onSelected(TrackItem dataItem) {
        if (listener != null) {
            listener.onItemSelected(dataItem);
        }
    }

    @Override
    public void download(final TrackItem item) {
        LocalAudioPlayer.getInstance().stop();
        VoiceCallbackRegistry.release();

        // Rank 0 treats the item's title as a local file path and plays it with LocalAudioPlayer;
        // any other rank goes through VoiceCallbackRegistry.
        if (item.getRank() == 0) {
            LocalAudioPlayer.getInstance().playFile(new File(item.getTitle()), new TtsCallback2() {
                @Override
                public void onFinished() {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onError(int code, String what) {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onCanceled() {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onDurationReady(int duration) {
                    // Unlike startDownload, this always enables the item on start, whatever was
                    // playing before.
                    item.setEnabled(true);
                    if (listener != null) {
                        listener.onPlayStarted(item);
                    }
                }
            });
        } else {
            TtsCallback2 speakCb = new TtsCallback2() {
                @Override
                public void onFinished() {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onError(int code, String what) {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onCanceled() {
                    item.setEnabled(false);
                    if (listener != null) {
                        listener.onPlayStopped(item);
                    }
                }

                @Override
                public void onDurationReady(int duration) {
                    item.setCount(duration);
                    item.setEnabled(true);
                    if (listener != null) {
                        listener.onPlayStarted(item);
                    }
                }
            };

            // Index 0 speaks the URL with the flag fixed to false; other indexes register without
            // any flag, unlike startDownload, which passes wasPlaying in both cases.
            if (item.getIndex() == 0) {
                VoiceCallbackRegistry.speakWithFlag(item.getUrl(), speakCb, false);
            } else {
                VoiceCallbackRegistry.register(item.getIndex(), speakCb);
            }
        }
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
        // After this, the forwarding methods become no-ops, and callbacks still in flight skip the
        // view but still set the item's enabled flag.
        delegate = null;
        listener = null;
    }
}
