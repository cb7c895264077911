package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * 列表项视图持有者类 - 缓存列表项的子视图以减少重复的findViewById调用
 * 在创建ViewHolder时一次性获取所有视图引用
 */
public class ItemHolder extends BaseHolder {

    //列表项容器视图
    public View container;
    //海报图片视图
    public ImageView posterImage;
    //主标题文本视图
    public TextView titleText;
    //副标题文本视图
    public TextView subtitleText;
    //图标视图
    public ImageView iconImage;
    //分隔视图
    public View divider;

    /**
     * ViewHolder构造函数 - 初始化视图持有者并缓存所有UI组件引用
     *
     * @param view 列表项的根视图
     */
    public ItemHolder(View view) {

        // 调用父类构造函数完成基础初始化
        super(view);

        // 获取列表项容器视图引用
        container = view.findViewById(R.id.container);
        // 获取海报图片视图引用
        posterImage = (ImageView) view.findViewById(R.id.posterImage);
        // 获取主标题文本视图引用
        titleText = (TextView) view.findViewById(R.id.titleText);
        // 获取副标题文本视图引用
        subtitleText = (TextView) view.findViewById(R.id.subtitleText);
        // 获取图标视图引用
        iconImage = (ImageView) view.findViewById(R.id.iconImage);
        // 获取分隔视图引用
        divider = view.findViewById(R.id.divider);
    }
}
