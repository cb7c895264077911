/*
 * Renders a comparison grid of privileges, with a header column, a title row and cells holding
 * either text or an image, as a flat RecyclerView list of model.totalCount items. Each flat
 * position is turned into a row and column using model.colums. getCell then fetches the cell from
 * model.dataList, which is indexed by column first and then by row. PrivilegeHolder.bind sizes the
 * text or image view, then styles the cell by its place. Header-column cells return early with a
 * white background, title-row cells use larger bold text, and other cells use normal 12dp text,
 * with the column at model.selectedIndex highlighted.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.ListPrivilegeModel;
import com.iqiyi.peltetro.model.PrivilegeCell;

import java.util.List;

import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class VipListPriviledgeAdapter extends RecyclerView.Adapter<VipListPriviledgeAdapter.PrivilegeHolder> {

    private ListPrivilegeModel model;
    /**
     * Same list as model.dataList. The outer list holds columns, and each inner list holds the
     * cells of one column from top to bottom.
     */
    private List<List<PrivilegeCell>> dataGrid;
    private Context context;

    public VipListPriviledgeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Splits the flat position by the column count and reads column first. With colums 3, position
     * 7 is row 2, column 1, so the cell comes from dataGrid.get(1).get(2).
     */
    public PrivilegeCell getCell(int position) {
        int ncol = model.colums;
        int icol = position % ncol;
        int irow = position / ncol;

        List<PrivilegeCell> row = dataGrid.get(icol);
        PrivilegeCell cell = row.get(irow);
        return cell;
    }

    /**
     * Skips the call when the visibility already matches; a null view is ignored.
     */
    private static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Afterwards exactly one of the two views is visible: text cells show the TextView, while
     * image cells and a null cell show the ImageView.
     */
    private static void bindCellVisibility(PrivilegeCell cell, ImageView imageView, TextView textView) {
        if (cell != null && cell.isTextCell()) {
            setVisibilityIfChanged(imageView, View.GONE);
            setVisibilityIfChanged(textView, View.VISIBLE);
        } else {
            setVisibilityIfChanged(textView, View.GONE);
            setVisibilityIfChanged(imageView, View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(PrivilegeHolder privilegeHolder, int position) {
        // The bound argument rather than the adapter position is used; the latter is NO_POSITION (-1)
        // during pending layout changes, which getCell cannot index.
        int ipos = position;
        PrivilegeCell cell = getCell(ipos);
        privilegeHolder.bind(context, cell, model, ipos);
    }

    @Override
    public PrivilegeHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layoutPrivilegeCell, viewGroup, false);
        return new PrivilegeHolder(view);
    }

    /**
     * Until this runs, dataGrid is null and the list has no items. Afterwards getCell and bind
     * read colums, rows and selectedIndex from this model. It does not call notifyDataSetChanged
     * itself.
     */
    public void setModel(ListPrivilegeModel model) {
        this.model = model;
        this.dataGrid = model.dataList;
    }

    @Override
    public int getItemCount() {
        // With no model yet the list is empty. Once a model is set, the count comes from
        // totalCount rather than from the grid sizes, so totalCount must not exceed the cells
        // present in dataList or getCell would index past the end.
        if (dataGrid == null) {
            return 0;
        }
        return model.totalCount;
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        View divider;

        public PrivilegeHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.titleText);
            imageView = (ImageView) itemView.findViewById(R.id.privilegeImage);
            divider = itemView.findViewById(R.id.privilegeDivider);
        }

        public int getRow(ListPrivilegeModel model, int position) {
            int irow = position / model.colums;
            return irow;
        }

        public int getColumn(ListPrivilegeModel model, int position) {
            int icol = position % model.colums;
            return icol;
        }

        private static int identity(int x) {
            return x;
        }

        /**
         * True only for text cells whose text holds a newline. That newline can be a real one or
         * the two-character backslash-n sequence, which is converted first.
         */
        private static boolean hasMultipleLines(PrivilegeCell cell) {
            if (cell == null || !cell.isTextCell()) {
                return false;
            }

            String content = cell.text;
            if (content != null) {
                content = content.replace("\\n", "\n");
            }

            boolean isMultiline = content.contains("\n");

            return isMultiline;
        }

        /**
         * Applies the same left and right margin while keeping the top and bottom margins, and
         * sets the view's minimum height. Views whose params have no margins are left unchanged.
         */
        private void setHorizontalMargin(View view, int margin, int minHeight) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;

                mParams.setMargins(margin, mParams.topMargin, margin, mParams.bottomMargin);
                view.setMinimumHeight(minHeight);

                view.setLayoutParams(params);
            }
        }

        public void bind(Context context, PrivilegeCell cell, ListPrivilegeModel model, int position) {
            final int irow = getRow(model, position);
            final int icol = getColumn(model, position);

            boolean isTextCell = cell.isTextCell();

            //是否是文字cell
            bindCellVisibility(cell, imageView, textView);

            // Image cells are 83 by 50 dp, or 83 by 73 dp for the big style. The params are
            // written only when they differ, since setLayoutParams requests a new layout.
            if (imageView.getVisibility() == View.VISIBLE) {
                int imgWidth = AppUtils.dpToPx(context, 83);
                int imgHeight = AppUtils.dpToPx(context, 50);
                if (cell.isBigStyle()) {
                    imgWidth = AppUtils.dpToPx(context, 83);
                    imgHeight = AppUtils.dpToPx(context, 73);
                }

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params.width != imgWidth || params.height != imgHeight) {
                    params.width = imgWidth;
                    params.height = imgHeight;
                    imageView.setLayoutParams(params);
                }
            } else if (textView.getVisibility() == View.VISIBLE) {
                // Text cells are 50 dp high. Text with a line break gets 59 dp in the title row
                // and 60 dp elsewhere.
                int tvHeight = AppUtils.dpToPx(context, 50);

                //文字含有"\n"时加高
                if (hasMultipleLines(cell)) {
                    int row = getRow(model, position);
                    if (row == 0) {
                        tvHeight = AppUtils.dpToPx(context, 59);
                    } else {
                        tvHeight = AppUtils.dpToPx(context, 60);
                    }
                }

                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params.height != tvHeight) {
                    params.height = tvHeight;
                    textView.setLayoutParams(params);
                }
            }

            // Header column: a white background, rounded corners on the first cell of the first
            // row and on the first cell of the last row, and 12dp text. It returns early, so the
            // selected-column background below never applies to it.
            if (cell.headerColumn) {
                int itemHeight = AppUtils.dpToPx(context, 50);
                itemView.setMinimumHeight(itemHeight);
                int margin = AppUtils.dpToPx(context, 4);
                setHorizontalMargin(textView, margin, 0);

                textView.setTextColor(Color.BLACK);
                int bgcolor = ThemeConfig.whiteColor;
                if (irow == 0 && icol == 0) {
                    DrawableUtil.setSolidCornerRadii(itemView, bgcolor, 6, 0, 0, 6);
                } else if (irow == model.rows - 1 && icol == 0) {
                    DrawableUtil.setSolidCornerRadii(itemView, bgcolor, 0, 0, 0, 6);
                } else {
                    itemView.setBackgroundColor(bgcolor);
                }

                if (isTextCell) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, identity(12));
                    textView.setText(cell.text);
                } else {
                    // The image URL is put into the view tag before ImageLoader.resetView is
                    // called on the view.
                    imageView.setTag(cell.imageUrl);
                    ImageLoader.resetView(imageView);
                }

                return;
            }

            // The same local first holds the 50 dp minimum item height, then the 4 dp text margin,
            // then the 8 dp image margin.
            int tvMargin = AppUtils.dpToPx(context, 50);
            itemView.setMinimumHeight(tvMargin);
            tvMargin = AppUtils.dpToPx(context, 4);
            setHorizontalMargin(textView, tvMargin, 0);
            tvMargin = AppUtils.dpToPx(context, 8);
            setHorizontalMargin(imageView, tvMargin, 0);

            textView.setTextColor(Color.BLACK);

            // Title row: multi-line text gets a bold 15dp first line and a 12dp normal rest, while
            // single-line text is bold at 15dp. The rounded background set here is replaced by the
            // background chosen at the end of bind.
            if (irow == 0) { //title部分
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, identity(15));

                int bgcolor = ThemeConfig.whiteColor;
                DrawableUtil.setSolidCornerRadii(itemView, bgcolor, 0, 0, 0, 6);

                if (cell.isTextCell()) {
                    String content = cell.text;
                    if (content != null) {
                        content = content.replace("\\n", "\n");
                    }

                    if (content != null && content.contains("\n")) {
                        //多级字体效果
                        Spannable spannable = new SpannableString(content);
                        String[] segs = content.split("\n");

                        spannable.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, identity(15))), 0, segs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, segs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, identity(12))), segs[0].length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.NORMAL), segs[0].length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        textView.setText(spannable);

                        textView.setLineSpacing(10, 1.0f);
                    } else {
                        textView.setText(content);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } else {
                    imageView.setTag(cell.imageUrl);
                    ImageLoader.resetView(imageView);
                }

            } else { //非title部分
                if (cell.isTextCell()) {
                    String content = cell.text;
                    if (content != null) {
                        content = content.replace("\\n", "\n");
                    }

                    if (content != null && content.contains("\n")) {
                        String[] segs = content.split("\n");
                        // Text that does not split into exactly two segments is shown as is.
                        if (segs.length == 2) {
                            String text1 = TextUtils.isEmpty(segs[0]) ? "" : segs[0];
                            String text2 = TextUtils.isEmpty(segs[1]) ? "" : segs[1];
                            textView.setText(text1 + "\n" + text2);
                        } else {
                            textView.setText(content);
                        }
                    } else {
                        textView.setText(cell.text);
                    }

                    // Non-title text cells always use normal weight at 12dp, which overrides the
                    // bold style a title row may have left on a reused holder.
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, identity(12));
                } else {
                    imageView.setTag(cell.imageUrl);
                    ImageLoader.resetView(imageView);
                }
            }

            //bg
            int bgcolor;
            // Cells in the column at model.selectedIndex get listTextColor and the others get
            // white. The top-right and bottom-right cells get rounded corners in that color.
            if (icol == model.selectedIndex) {
                bgcolor = ThemeConfig.ThemeColors.listTextColor;
            } else {
                bgcolor = ThemeConfig.whiteColor;
            }

            if (irow == 0 && icol == model.colums - 1) { //top right cell
                DrawableUtil.setSolidCornerRadii(itemView, bgcolor, 0, 6, 0, 0);
            } else if (irow == model.rows - 1 && icol == model.colums - 1) {//bottom right cell
                DrawableUtil.setSolidCornerRadii(itemView, bgcolor, 0, 0, 6, 0);
            } else {
                itemView.setBackgroundColor(bgcolor);
            }
        }
    }

}
