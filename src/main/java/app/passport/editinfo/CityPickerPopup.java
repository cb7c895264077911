package app.passport.editinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;

import java.util.ArrayList;
import java.util.List;

import passport.util.PBUtils;

/**
 * The profile page's region picker: a full-screen popup listing the provinces (Province.sProvinces)
 * and the checked province's cities (City.sCurrentCitys) side by side. A tap checks the province
 * or city (Province.check / City.check, read by the page as sCheckedProvince / sCheckedCity);
 * confirm runs the page's confirm click listener, which saves and closes, and both buttons tell
 * the confirm listener which of them was used (for the page's pingbacks).
 */
public class CityPickerPopup extends PopupWindow {

    /** Hears whether the user confirmed (true) or cancelled (false). */
    public interface ConfirmListener {
        void onConfirm(boolean isConfirm);
    }

    private final ArrayAdapter<String> provinceAdapter;
    private final ArrayAdapter<String> cityAdapter;
    private final ListView provinceList;
    private final ListView cityList;

    public CityPickerPopup(Activity activity, final ConfirmListener confirmListener, final View.OnClickListener confirmClickListener) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = (FrameLayout) getContentView();
        root.setBackgroundColor(0x80000000);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PBUtils.dipToPx(320), Gravity.BOTTOM));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int padding = PBUtils.dipToPx(16);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        TextView confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setGravity(Gravity.END);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);

        LinearLayout lists = new LinearLayout(activity);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        provinceList = new ListView(activity);
        cityList = new ListView(activity);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        provinceAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        cityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);

        // The picker opens on the saved province and city.
        Province.resetCheckState();
        City.resetCheckState();
        refreshLists();

        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < Province.sProvinces.size()) {
                Province.check(Province.sProvinces.get(position));
                refreshLists();
            }
        });
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < City.sCurrentCitys.size()) {
                City.check(City.sCurrentCitys.get(position));
                refreshLists();
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(false);
            }
        });
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(true);
            }
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
        });
    }

    private void refreshLists() {
        provinceAdapter.clear();
        provinceAdapter.addAll(names(Province.sProvinces, true));
        cityAdapter.clear();
        cityAdapter.addAll(names(City.sCurrentCitys, false));
        provinceList.setItemChecked(Province.getCheckedPositon(), Province.sCheckedProvince != null);
        if (City.sCheckedCity != null) {
            cityList.setItemChecked(City.getCheckedPositon(), true);
        } else {
            cityList.clearChoices();
        }
    }

    private static List<String> names(List<?> items, boolean provinces) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(provinces ? ((Province) item).name : ((City) item).name);
        }
        return names;
    }
}
