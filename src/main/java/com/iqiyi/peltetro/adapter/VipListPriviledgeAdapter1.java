/*
 * Shows the names of a privilege model as a column of text rows. Row 0 is a bold header with a
 * gradient background, the row at privilegeModel.rows - 1 gets a rounded bottom corner, and the
 * other rows use the plain theme background. getCount reports zero until setPrivilegeModel
 * supplies nameList and the rows value that getView reads. Each view saves its layout padding in
 * its tag when it is first inflated, so a recycled header can be turned back into a body row.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iqiyi.peltetro.model.ListPrivilegeModel;

import utils.BaseCoreUtils;
import utils.GradientDrawableUtils;

import java.util.List;

import theme.ThemeColors;

import vipres.Ids;
import vipres.Layouts;

public class VipListPriviledgeAdapter1 extends BaseAdapter {
    private android.content.Context context;
    private ListPrivilegeModel privilegeModel;
    private List<String> nameList;


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public String getItem(int i) {
        return nameList.get(i);
    }

    @Override
    public int getCount() {
        return nameList == null ? 0 : nameList.size();
    }

    public VipListPriviledgeAdapter1(Context context) {
        this.context = context;
    }

    public void setPrivilegeModel(ListPrivilegeModel privilegeModel) {
        this.privilegeModel = privilegeModel;
        // The adapter keeps the model's nameList reference from this moment, while rows is read
        // from privilegeModel on every bind.
        this.nameList = privilegeModel.nameList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, Layouts.p_vip_list_privilege_unit, null);
            final TextView title = (TextView) view.findViewById(Ids.title);
            // Stored only on first inflation, in the order left, top, right, bottom, before any
            // header padding can overwrite the layout values.
            view.setTag(new int[] {title.getPaddingLeft(), title.getPaddingTop(),
                    title.getPaddingRight(), title.getPaddingBottom()});
        }
        final TextView textView = (TextView) view.findViewById(Ids.title);
        textView.setText(getItem(i));
        textView.setTextColor(ThemeColors.textColor);
        if (i == 0) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The header drops its side and bottom padding and uses a top padding of 14dp,
            // converted to pixels for this context.
            textView.setPadding(0, BaseCoreUtils.dipToPx(context, 14), 0, 0);
            GradientDrawableUtils.setGradient(textView, -1183757, -525828, 0);
        } else {
            // Restores the saved layout padding, because this view may have been the header row on
            // an earlier bind.
            final int[] padding = (int[]) view.getTag();
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            textView.setBackgroundColor(ThemeColors.backgroundColor);
        }
        // Row 0 gets its gradient again with corner arguments 6, 0, 0, 0, and the last row gets
        // the theme background with 0, 0, 0, 6. With rows equal to 1, only the row 0 branch runs.
        // Middle rows keep the plain background set above.
        if (i == 0) {
            GradientDrawableUtils.setGradientWithCorners(textView, -1183757, -525828, 6, 0, 0, 0);
        } else if (i == (privilegeModel.rows - 1)) {
            GradientDrawableUtils.setCorners(textView, ThemeColors.backgroundColor, 0, 0, 0, 6);
        }
        return view;
    }
}
