package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder基础类 - 继承自RecyclerView.ViewHolder
 * 作为自定义ViewHolder的基类
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * 基础ViewHolder构造函数
     * 
     * @param view 需要被ViewHolder管理的视图
     */
    public BaseHolder(View view) {
        // 调用父类构造函数完成基础初始化
        super(view);
    }
}
