/*
 * Avatar and child-profile helpers. An avatar URL is replaced by a built-in default chosen by
 * gender (2 selects the female picture) when it is empty, lacks "http", or is a photo-host URL
 * naming a gender. The same rule applies both when building URLs and when loading images into a
 * FrescoImageView through ImageLoader. getAgeGroup maps a stored or computed age to section A, B
 * or C. bindChildInfo fills the name, age and avatar views and writes age preferences through
 * PrefsStore.
 */
package app.util6;

import com.velreren.video.child.utils.StringUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import app.logging.Logger2;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import org.velreren.context.QyContext;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.VipHeadView;

import java.io.File;

public class PortraitUtil {
    static void setResourceImage(FrescoImageView icon, int res) {
        loadResourceImage(icon, res);
    }

    public static String getPortraitUrl(int gender, String url) {
        // A missing URL, or one without "http", gets the gender default.
        if (StringUtils.isNullString(url) || !url.contains("http")) {
            return gender == 2 ? "https://pic1.photos.example/portrait/home_portrait_female.png" : "https://pic2.photos.example/portrait/home_portrait.png";
        }
        // A photo-host URL that names a gender is treated as a default as well. Because "female"
        // contains "male", the male check alone already matches both.
        if ((url.contains("female") || url.contains("male")) && url.matches(".*(www|pic\\d)\\.photos\\.example.*")) {
            return gender == 2 ? "https://pic1.photos.example/portrait/home_portrait_female.png" : "https://pic2.photos.example/portrait/home_portrait.png";
        }
        return url;
    }

    public static String getAgeGroup() {
        String section = PrefsStore.getString(QyContext.getAppContext(), CartoonConstants.HomeAgeSelectSP, "");
        if (!StringUtils.isNullString(section)) {
            // a stored "D" is replaced with "C"
            if ("D".equals(section)) {
                section = "C";
                // The replacement is written back, so later reads get "C" directly.
                PrefsStore.put(QyContext.getAppContext(), CartoonConstants.HomeAgeSelectSP, section);
            }
        } else {
            UsercontrolDataNew.ChildData currentChild = com.velreren.video.child.data.UserControlDataOperator.getInstance().getCurrentChild();
            // With no stored section, a missing child or birthday gives B. Otherwise an age up to
            // 3 gives A, 4 to 6 gives B and 7 or more gives C, so age 5 gives B. The computed
            // section is not stored.
            if (currentChild == null || TextUtils.isEmpty(currentChild.birthday)) {
                section = "B";
            } else {
                int age = DateUtils2.computeAgeYears(QyContext.getAppContext(), currentChild.birthday);
                if (age <= 3) {
                    section = "A";
                } else if (age <= 6) {
                    section = "B";
                } else {
                    section = "C";
                }
            }
        }
        return section;
    }

    private static void loadLocalImage(final FrescoImageView head, String imageFilePath, int defaultHead) {
        if (StringUtils.isNullString(imageFilePath)) {
            loadResourceImage(head, defaultHead);
        } else {
            File file = new File(imageFilePath);
            // A path that is not an existing file falls back to the default resource, just as an
            // empty path does.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                ImageLoader.loadBitmapDefault(head.getContext(), uri.toString(), new ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        head.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url) {
                    }
                });
                return;
            }
            loadResourceImage(head, defaultHead);
        }
    }

    private static void loadResourceImage(final FrescoImageView head, int defaultHead) {
        // Resource images go through the same ImageLoader path, with the resource id encoded as
        // the path of a res-scheme URI.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(defaultHead)).build();
        ImageLoader.loadBitmapDefault(head.getContext(), uri.toString(), new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                head.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(String url) {
            }
        });
    }

    public static String getLoginInfo() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return "";
        }
        // A logged-in user is identified by the passport user id; a logged-out state yields "".
        return CartoonPassportUtils.getUserId();
    }

    public static String trimAgeSuffix(String oldAge) {
        Logger2.debug("UserUtil", "oldAge = " + oldAge);
        // keep the text up to and including the age unit
        int i = oldAge.indexOf("\u5c81");
        // Text without the unit character is returned unchanged.
        return i == -1 ? oldAge : oldAge.substring(0, i + 1);
    }

    public static boolean isCurrentUser(String userName) {
        if (StringUtils.isNullString(userName)) {
            return false;
        }
        // An empty name never matches, even when the user is logged out and getLoginInfo returns
        // "".
        return StringUtils.contentEquals(userName, getLoginInfo());
    }

    public static void bindChildInfo(TextView nameTV, TextView ageTV, VipHeadView headIconIV,
                                     UsercontrolDataNew.ChildData childData) {
        String userName = ResourceUtils.getString(CartoonPassportUtils.isLoggedIn() ? R.string.child_name_logged_in
                : R.string.child_name_logged_out);
        String birthday = "", headIcon = "";
        String age = CartoonPassportUtils.isLoggedIn() ? ResourceUtils.getString(R.string.child_age_logged_in) :
                "登录管理宝贝信息";
        int gender = 1;
        // Without child data the logged-in or logged-out default name and age text stay, gender
        // stays 1 and the icon stays empty.
        if (null != childData) {
            if (!StringUtils.isNullString(childData.nickname)) {
                userName = ResourceUtils.getFormattedString(R.string.child_nickname_format, childData.nickname);
            }
            birthday = childData.birthday;
            if (!StringUtils.isNullString(birthday)) {
                // saveAgeParams stores the age, and the displayed age text is then read back from
                // the "age_month_params" preference, so the view shows whatever that preference
                // holds.
                int oldAge = DateUtils2.computeAgeYears(QyContext.getAppContext(), birthday);
                DateUtils2.saveAgeParams(QyContext.getAppContext(), oldAge);
                age = (String) PrefsStore.get(QyContext.getAppContext(), "age_month_params", "");
            }
            gender = childData.gender;
            headIcon = childData.icon;
        }
        // Without a birthday the age preferences are reset: age 0, section "all" and real age 0.
        if (StringUtils.isNullString(birthday)) {
            PrefsStore.put(QyContext.getAppContext(), "age_params", 0);
            PrefsStore.put(QyContext.getAppContext(), "age_section_params", "all");
            PrefsStore.put(QyContext.getAppContext(), "real_age", 0);
        }
        if (nameTV != null) nameTV.setText(userName);
        // Empty age text skips the update, so ageTV keeps its previous text. The text views may be
        // null, but headIconIV must not be.
        if (ageTV != null&&!StringUtils.isNullString(age)) ageTV.setText(PortraitUtil.trimAgeSuffix(age));
        setHeadImageForGender(headIconIV.getAvatar(), gender, headIcon);

    }

    public static void setHeadImageForGender(FrescoImageView frescoImageView, int gender, String icon) {
        if (StringUtils.isNullString(icon)) {
            frescoImageView.loadImageResource(R.drawable.head_default);
        } else if ((icon.contains("female") || icon.contains("male")) && icon.matches(".*(www|pic\\d)\\.photos\\.example.*")) {
            frescoImageView.loadImageResource(R.drawable.head_default);
        } else {
            frescoImageView.setImageUrlWithPlaceholder(icon, R.drawable.head_default);
        }
    }

    @Deprecated
    public static void setHeadImage(FrescoImageView frescoImageView, String icon) {
        // The passport mode is passed as the gender argument, which setHeadImageForGender does not
        // read.
        setHeadImageForGender(frescoImageView, CartoonPassportUtils.getPassportMode(), icon);
    }

    public static void loadHeadImage(final FrescoImageView head, final int gender, String imageFilePath) {
        // Non-http paths and photo-host gender URLs go through loadLocalImage. It treats them as a
        // file path and otherwise loads the gendered default.
        if (StringUtils.isNullString(imageFilePath) || !imageFilePath.contains("http")) {
            loadLocalImage(head, imageFilePath, gender == 2 ? R.drawable.head_female : R.drawable.head_male);
        } else if ((imageFilePath.contains("female") || imageFilePath.contains("male")) && imageFilePath.matches(".*(www|pic\\d)\\.photos\\.example.*")) {
            loadLocalImage(head, imageFilePath, gender == 2 ? R.drawable.head_female : R.drawable.head_male);
        } else {
            ImageLoader.loadBitmapDefault(head.getContext(), imageFilePath, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    head.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(String url) {
                    // A failed remote load falls back to the gendered default resource.
                    setResourceImage(head, gender == 2 ? R.drawable.head_female : R.drawable.head_male);
                }
            });
        }
    }

}
