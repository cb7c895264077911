package com.iqiyi.video.qyplayersdk.cupid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.AdInvokerImpl;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObservable;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayer;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;

import player.QYVideoViewFactory;

/**
 * The player page's video view holds an ad controller whose facade, with the stand-in ad engine
 * serving nothing, reports no ad. Set up as the player sets it up, the controller hands the
 * player's ad calls to its presenter, which takes them to the app's ad listeners: a listener set
 * for one kind of call stays when a default listener comes later, and the default fills the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class QYAdFacadeTest {

    @Test
    public void thePlayerPageAdFacadeShowsNoAdAndKeepsTheAppsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId("202861101").setTvId("1017835400").build();
        PlayerUIConfig config = new PlayerUIConfig.Builder().setPlayMode(0).setFromType(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(app, playData, config, null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        PlayerActivity activity = page.get();
        QYVideoView video = QYVideoViewFactory.get(activity.getPlayerHashCode());
        assertNotNull(video);

        QYAdFacade facade = QYAdFacade.getAdFacade(video);
        assertNotNull(facade);
        assertFalse(facade.isAdPlaying());
        assertFalse(facade.isAccelerateOriginalAd());
        assertNull(facade.getCurrentContentAd());
        facade.switchToPip(true);
        facade.switchToPip(false);

        // The controller set up on the player's container, with the player's ad invoker.
        AdsController controller = (AdsController) video.getQYAd();
        AdInvokerImpl invoker = new AdInvokerImpl(new QYMediaPlayer(video));
        List<Object> observers = new ArrayList<>();
        controller.init(activity, video.getParentView(), invoker, new PlayStates(observers),
                new ActivityStates(observers), new BusinessEvents(observers), QYPlayerADConfig.getDefault());
        assertEquals(3, observers.size());
        assertSame(facade, QYAdFacade.getAdFacade(video));
        controller.updateCurrentVvId(video.getCurrentVvId());
        controller.onSurfaceChanged(640, 360);
        assertFalse(facade.isAdPlaying());
        assertEquals(0, facade.getAdCountDown());

        final List<String> heard = new ArrayList<>();
        facade.setAdClickedListener(params -> {
            heard.add("click:app");
            return true;
        });
        facade.setAdDefaultListener(new AdDefaultListener() {
            @Override
            public boolean onAdClicked(PlayerCupidAdParams adParams) {
                heard.add("click:default");
                return false;
            }

            @Override
            public boolean onAdUIEventWithMapParams(int eventType, Map<String, Object> params) {
                heard.add("ui:default:" + eventType);
                return true;
            }
        });
        assertTrue(invoker.onAdClicked(new PlayerCupidAdParams()));
        assertTrue(invoker.adUIEventWithMapParams(7, new HashMap<>()));
        assertEquals("[click:app, ui:default:7]", heard.toString());

        // The page closes as the system closes it: the player releases its ad controller.
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertNull(QYAdFacade.getAdFacade(video));
    }

    private static final class PlayStates implements IPlayStateObservable {
        private final List<Object> observers;

        PlayStates(List<Object> observers) {
            this.observers = observers;
        }

        @Override
        public void subscribe(IPlayStateObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unsubscribe(IPlayStateObserver observer) {
            observers.remove(observer);
        }
    }

    private static final class ActivityStates implements IActivityLifecycleObservable {
        private final List<Object> observers;

        ActivityStates(List<Object> observers) {
            this.observers = observers;
        }

        @Override
        public void subscribe(IActivityLifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unsubscribe(IActivityLifecycleObserver observer) {
            observers.remove(observer);
        }
    }

    private static final class BusinessEvents implements IPlayerBusinessEventObservable {
        private final List<Object> observers;

        BusinessEvents(List<Object> observers) {
            this.observers = observers;
        }

        @Override
        public void subscribe(IPlayerBusinessEventObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unsubscribe(IPlayerBusinessEventObserver observer) {
            observers.remove(observer);
        }
    }
}
