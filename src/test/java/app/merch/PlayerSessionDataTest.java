package app.merch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The title the player shows for the video being played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerSessionDataTest {

    @Test
    public void albumWithoutTitleShowsTheFileNameOfThePlayAddress() {
        PlayerSessionData session = new PlayerSessionData();
        session.setPlayerInfo(new PlayerInfo.Builder()
                .albumInfo(new PlayerAlbumInfo.Builder().title("").build())
                .videoInfo(new PlayerVideoInfo.Builder().order(1).build())
                .extraInfo(new PlayerExtraInfo.Builder().playAddress("/videos/kite/ep1.mp4").build())
                .build());

        assertEquals("ep1", session.getPlayerTitle());
    }
}
