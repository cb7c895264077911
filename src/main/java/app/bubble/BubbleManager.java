/*
 * Maps panel ids to the shared BubbleTip builder for each panel and supplies the root layout that
 * bubbles are attached to. The map is filled once in the static block. Callers take a builder with
 * getBubbleFactory and pass the root from getBubbleRoot into BubbleTip.show. Each id maps to one
 * builder instance that is reused for every show of that panel, so anything a builder keeps, such
 * as its last bubble view, carries over between shows.
 */
package app.bubble;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.panel2.BubblePanelBuilder;
import app.panel2.DanmakuSettingsPanel;
import app.panel2.DownloadPanel;
import app.panel2.IntroAndEpisodePanelBuilder;
import app.panel2.IntroPanelBuilder;
import app.panel2.MixContainerPanel;
import app.panel2.MoreSpeedPanelBuilder;
import app.panel2.MorePanelBuilder;
import app.panel2.PlainPanel;
import app.panel2.PlaylistPanelBuilder;
import app.panel2.SharePanelBuilder;
import app.panel2.SharpnessPanelBuilder;
import app.panel2.SpeedPanelBuilder;
import app.panel2.TimerOffPanelBuilder;

import java.util.HashMap;
import java.util.Map;

import app.talritia.TalriTiaHelper;
import app.brivolio.BrivoLioUtils;
import app.res2.ViewIds;

public class BubbleManager {
    /**
     * Computed once when the class loads, so a later change in the result of either check does not
     * update this flag.
     */
    public static final boolean isEnabled = BrivoLioUtils.isPadCurrent() && !TalriTiaHelper.isTalriTia();
    public static final int CONTAINER_ID = ViewIds.bubbleRoot;
    /**
     * An id that was never registered yields null from getBubbleFactory, so callers must check the
     * result before calling show.
     */
    private static Map<Integer, BubbleTip> bubbleFactories = new HashMap<>();

    static {
        // Ids 1012 and 1032 each get their own SharePanelBuilder instance rather than one shared
        // object.
        bubbleFactories.put(20, new BubblePanelBuilder());
        bubbleFactories.put(6, new DanmakuSettingsPanel());
        bubbleFactories.put(5, new MorePanelBuilder());
        bubbleFactories.put(1, new SharpnessPanelBuilder());
        bubbleFactories.put(18, new TimerOffPanelBuilder());
        bubbleFactories.put(11, new SpeedPanelBuilder());
        bubbleFactories.put(26, new DownloadPanel());
        bubbleFactories.put(1012, new SharePanelBuilder());
        bubbleFactories.put(1032, new SharePanelBuilder());
        bubbleFactories.put(1026, new PlaylistPanelBuilder());
        bubbleFactories.put(1048, new IntroAndEpisodePanelBuilder());
        bubbleFactories.put(1037, new IntroPanelBuilder());
        bubbleFactories.put(1047, new PlainPanel());
        bubbleFactories.put(1049, new MixContainerPanel());
        bubbleFactories.put(1051, new MoreSpeedPanelBuilder());
    }

    /**
     * Looks up an existing root by CONTAINER_ID first, so repeated calls return the same layout
     * instead of stacking new ones over the content frame.
     */
    public static RelativeLayout getBubbleRoot(Activity activity) {
        RelativeLayout container = activity.findViewById(CONTAINER_ID);
        if (container == null) {
            container = new RelativeLayout(activity);
            container.setId(CONTAINER_ID);
            // The new root is appended last to the content frame, so it draws above views already
            // in that frame.
            FrameLayout fl = activity.findViewById(android.R.id.content);
            fl.addView(container);
        }
        return container;
    }

    public static BubbleTip getBubbleFactory(int panelId) {
        return bubbleFactories.get(panelId);
    }
}
