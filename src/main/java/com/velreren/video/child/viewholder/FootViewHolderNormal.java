/*
 * Plain list footer holder with no views or behavior of its own; newInstance only wraps the given
 * view.
 */
package com.velreren.video.child.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FootViewHolderNormal extends RecyclerView.ViewHolder {

    public FootViewHolderNormal(View itemView) {
        super(itemView);
    }

    public static FootViewHolderNormal newInstance(View v) {
        return new FootViewHolderNormal(v);
    }

}
