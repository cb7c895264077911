/*
 * Shows a form for picking a child's age and gender. Each pick and each button press is reported
 * as a click pingback, and a save builds a child record and hands it to UserControlDataOperator.
 * The constructors inflate the layout and register this view as the listener of both radio groups.
 * setListeners must then be called to attach the save and close handlers, and setBabelStatics
 * supplies the statistics object that every pingback carries. A save needs network access and an
 * age choice; the gender falls back to 1 when none is chosen.
 */
package org.teldetix.video.cartoon.view.childInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.pingback.PingbackSender;

import java.util.Calendar;

import app.globals.AppContext;

import org.teldetix.video.cartoon.view.MultiRadioGroup;

import app.util6.TextHelper;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.resources6.DrawableResourceIds;

import ui.popup.CloseListener;
import ui.popup.SaveListener;

public class ChildInfoSetView extends RelativeLayout implements MultiRadioGroup.OnCheckedChangeListener {

    FontTextView saveButton;
    ImageView closeButton;
    MultiRadioGroup ageGroup;
    MultiRadioGroup genderGroup;
    /**
     * Passed into every pingback built by notifyAge; it stays null until setBabelStatics is
     * called.
     */
    BabelStatics babelStatics;
    LinearLayout container;

    /**
     * The buttons are only found by initView, so this works only after construction; the two
     * listeners are captured by the click handlers and are not kept in fields.
     */
    public void setListeners(SaveListener saveListener, CloseListener closeListener) {
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save click is reported before the checks below, so a save that stops for
                // lack of network or age is still counted.
                notifyAge("save");
                if (NetworkUtils2.isNetworkUnavailable()) {
                    ToastUtils.showShortText("网络断掉了，请检查网络~");
                    return;
                }
                UsercontrolDataNew.ChildData childData = buildChildData();
                // buildChildData returns null only when no age button is checked, which is why the
                // toast asks for an age.
                if (childData != null) {
                    UserControlDataOperator.getInstance().updateOrInsertChild(childData);
                    saveListener.onDone();
                } else {
                    ToastUtils.showShortText("请选择年龄后保存");
                }
            }
        });


        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback runs before the pingback is sent.
                closeListener.onClose();
                notifyAge("close");
            }
        });
    }

    /**
     * Builds the record from the current radio selections. The icon and nickname are fixed values,
     * and a missing birthday is the only thing that makes the build return null.
     */
    private UsercontrolDataNew.ChildData buildChildData() {
        UsercontrolDataNew.ChildData childData = new UsercontrolDataNew.ChildData();
        String birthDay = getBirthday();
        if (TextHelper.isStringEmpty(birthDay)) {
            return null;
        }
        int gender = getGender();
        childData.birthday = birthDay;
        childData.gender = gender;
        childData.icon = "storage/null";
        childData.nickname = "宝贝";
        return childData;
    }

    /**
     * Returns 2 for the girl button and 1 for anything else, including when no gender is checked.
     */
    private int getGender() {
        if (genderGroup.getCheckedId() == R.id.gender_girl) {
            return 2;
        }
        return 1;
    }

    /**
     * Each age button passes its own age number to birthdayForAge. With no age button checked, the
     * empty string is returned, and buildChildData treats it as missing.
     */
    private String getBirthday() {
        String birthday = "";
        if (ageGroup.getCheckedId() == R.id.age_2) {
            birthday = birthdayForAge(2);
        } else if (ageGroup.getCheckedId() == R.id.age_3) {
            birthday = birthdayForAge(3);
        } else if (ageGroup.getCheckedId() == R.id.age_4) {
            birthday = birthdayForAge(4);
        } else if (ageGroup.getCheckedId() == R.id.age_5) {
            birthday = birthdayForAge(5);
        } else if (ageGroup.getCheckedId() == R.id.age_6) {
            birthday = birthdayForAge(6);
        } else if (ageGroup.getCheckedId() == R.id.age_7) {
            birthday = birthdayForAge(7);
        } else if (ageGroup.getCheckedId() == R.id.age_8) {
            birthday = birthdayForAge(8);
        }
        return birthday;
    }

    private String birthdayForAge(int age) {
        // The int subtraction happens before the string is appended. For age 4 the result is the
        // year four before the current one, followed by -01-01, so the birthday is January 1 of
        // that year.
        return Calendar.getInstance().get(Calendar.YEAR) - age + "-01-01";
    }

    /**
     * Despite the parameter name, the value is any label sent under the addage key, such as save,
     * close, boy or an age index.
     */
    private void notifyAge(String age) {
        PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(babelStatics, "addage", age));
    }

    @Override
    public void onCheckedChanged(MultiRadioGroup multiRadioGroup, int checkedId) {
        // Age buttons report an index counted from zero, so age_2 sends "0" and age_8 sends "6".
        // Gender buttons send boy or girl, and any other id sends nothing.
        if (checkedId == R.id.age_2) {
            notifyAge("0");
        } else if (checkedId == R.id.age_3) {
            notifyAge("1");
        } else if (checkedId == R.id.age_4) {
            notifyAge("2");
        } else if (checkedId == R.id.age_5) {
            notifyAge("3");
        } else if (checkedId == R.id.age_6) {
            notifyAge("4");
        } else if (checkedId == R.id.age_7) {
            notifyAge("5");
        } else if (checkedId == R.id.age_8) {
            notifyAge("6");
        } else if (checkedId == R.id.gender_boy) {
            notifyAge("boy");
        } else if (checkedId == R.id.gender_girl) {
            notifyAge("girl");
        }

    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    public ChildInfoSetView(Context context) {
        super(context);
        initView(context);
    }

    public ChildInfoSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChildInfoSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Called by all three constructors. The child views are looked up here, so every view field is
     * null until it has run.
     */
    public void initView(Context context) {
        inflate(context, R.layout.child_info_set_view, this);
        saveButton = findViewById(R.id.save_button);
        closeButton = findViewById(R.id.close_button);
        ageGroup = findViewById(R.id.age_group);
        genderGroup = findViewById(R.id.gender_group);
        container = findViewById(R.id.content_layout);
        ageGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        // Screens with a low ratio get extra horizontal padding
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            // post defers the padding change to a later pass of the UI thread. Left and right
            // become the horizontal_padding dimension, while top and bottom keep their current
            // values.
            post(new Runnable() {
                @Override
                public void run() {

                    container.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_padding),
                            container.getPaddingTop(), AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_padding), container.getPaddingBottom());
                }
            });
        }
    }

}
