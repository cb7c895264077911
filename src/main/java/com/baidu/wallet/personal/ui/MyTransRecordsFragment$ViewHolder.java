/*
 * Holds one row's child views, found once in getView and stored as the row's tag, so a recycled
 * row can reuse them; it keeps the fragment passed in at construction.
 */
package com.baidu.wallet.personal.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.NetImageView;

/**
 * 列表项
 * 
 */
 class MyTransRecordsFragment$ViewHolder {

    /*
     * 分类统计的标题栏目
     */
    TextView groupName;
    /*
     * 分类统计下项目的拆分线
     */
    View innerDivider;
    View itemDivider;// 拆分线
    NetImageView spIcon; // 商户图标
    TextView goodsName;// 商品名称
    TextView transTime;// 交易时间
    TextView transAmount; // 交易金额
    TextView transStatus; // 交易状态
    final MyTransRecordsFragment fragment;

    MyTransRecordsFragment$ViewHolder(MyTransRecordsFragment ctx) {
        fragment = ctx;
    }
}
