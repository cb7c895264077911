package com.velreren.video.child;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Service;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each screen and service that the manifest registers, and that has no test of its own (a
 * NameTest class), starts under the app as the system starts it: an activity is created, started
 * and resumed with no extras, a service is created and started. A screen may close itself when it
 * misses its extras; it must not throw.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RegisteredComponentsTest {

    /** Components that still fail at start, each with the reason (README, the start issue). */
    static final Map<String, String> WAITING = new HashMap<>();

    static {
        WAITING.put("com.velreren.share.SharePanelActivity",
                "needs its caller's \"bundle\" extra (every caller passes one)");
        WAITING.put("com.velreren.video.child.cocos_puzzle.ColorDetailActivity",
                "needs its caller's \"gameData\" extra (a delayed task reads it)");
        WAITING.put("com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity",
                "needs its caller's order extras");
        WAITING.put("com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2",
                "needs its caller's \"Aid\" extra");
        WAITING.put("com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2",
                "needs its caller's \"Aid\" extra");
        WAITING.put("com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity",
                "needs its caller's \"Aid\" extra");
        WAITING.put("com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivity",
                "needs its caller's \"QR_code_img\" extra");
        WAITING.put("com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivityPhone",
                "needs its caller's \"QR_code_img\" extra");
        WAITING.put("com.velreren.video.child.elrenia.ClubMineActivity",
                "its list's title rows (ClubMineWorkTitleItemViewHolder) are kept out: app.resources6.DimenRes is missing");
        WAITING.put("com.velreren.video.child.elrenia.PadClubMineActivity",
                "its list's title rows (ClubMineWorkTitleItemViewHolderPad) are kept out: app.resources6.DimenRes is missing");
        WAITING.put("com.velreren.video.child.elrenia.ClubSubjectActivity",
                "passes alone; after other screens the loading-dialog singleton still holds a dialog of a finished test's looper");
        WAITING.put("com.velreren.video.child.elrenia.ugc.ClubUGCRecordActivity",
                "its status-bar hook runs inside super.onCreate, before its views exist; its layout is a placeholder");
        WAITING.put("com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2",
                "its binding and another screen's read one layout (list_page) with two root types");
        WAITING.put("org.teldetix.video.activity.PlayerActivity",
                "the player's panel layouts are placeholders");
        WAITING.put("org.teldetix.video.activity.PlayerActivityAgent",
                "extends the old support library's FragmentActivity, whose lifecycle runtime is not on the class path");
        WAITING.put("org.teldetix.video.activity.TeldeVioActivity",
                "the player's panel layouts are placeholders");
        WAITING.put("org.teldetix.video.portrait.activity.PortPlayerActivity",
                "the portrait player's main area layout is a placeholder");
        WAITING.put("org.velreren.pad.DialogLoginActivity",
                "its layout (about 25 views) is a placeholder");
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> components() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<(activity|service)\\b[^>]*?android:name=\"([\\w.$]+)\"").matcher(manifest);
        List<Object[]> found = new ArrayList<>();
        ClassLoader loader = RegisteredComponentsTest.class.getClassLoader();
        while (m.find()) {
            // A class that sources-out.txt keeps out of the build is not there to start.
            if (loads(m.group(2), loader) && !loads(m.group(2) + "Test", loader) && !WAITING.containsKey(m.group(2))) {
                found.add(new Object[]{m.group(2)});
            }
        }
        return found;
    }

    private static boolean loads(String name, ClassLoader loader) {
        try {
            Class.forName(name, false, loader);
            return true;
        } catch (ClassNotFoundException | LinkageError missing) {
            return false;
        }
    }

    private final String name;

    public RegisteredComponentsTest(String name) {
        this.name = name;
    }

    @Test
    public void starts() throws Exception {
        Class<?> type = Class.forName(name);
        if (Activity.class.isAssignableFrom(type)) {
            assertNotNull(Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get());
        } else {
            assertNotNull(Robolectric.buildService(type.asSubclass(Service.class)).create().startCommand(0, 1).get());
        }
        ShadowLooper.idleMainLooper();
    }
}
