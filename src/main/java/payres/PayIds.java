package payres;

/**
 * View ids of the VIP cashier cards, each the app's R id of the same name.
 */
public final class PayIds {

    public static final int closeBtn = com.velreren.video.child.R.id.closeBtn;
    public static final int content_layout = com.velreren.video.child.R.id.content_layout;
    public static final int gridview1 = com.velreren.video.child.R.id.gridview1;
    public static final int icon = com.velreren.video.child.R.id.icon;
    public static final int left_title = com.velreren.video.child.R.id.left_title;
    public static final int listgridview = com.velreren.video.child.R.id.listgridview;
    public static final int no_title = com.velreren.video.child.R.id.no_title;
    public static final int ok_button = com.velreren.video.child.R.id.ok_button;
    public static final int privielge_icon = com.velreren.video.child.R.id.privielge_icon;
    public static final int productname = com.velreren.video.child.R.id.productname;
    public static final int productprice = com.velreren.video.child.R.id.productprice;
    public static final int producttips = com.velreren.video.child.R.id.producttips;
    public static final int recyclerview1 = com.velreren.video.child.R.id.recyclerview1;
    public static final int recyclerview2 = com.velreren.video.child.R.id.recyclerview2;
    public static final int right_title = com.velreren.video.child.R.id.right_title;
    public static final int root_layout = com.velreren.video.child.R.id.root_layout;
    public static final int tip_layout = com.velreren.video.child.R.id.tip_layout;
    public static final int tip_loading = com.velreren.video.child.R.id.tip_loading;
    public static final int tip_title = com.velreren.video.child.R.id.tip_title;
    public static final int tips_bottom = com.velreren.video.child.R.id.tips_bottom;
    public static final int title = com.velreren.video.child.R.id.title;
    public static final int title1 = com.velreren.video.child.R.id.title1;
    public static final int title2 = com.velreren.video.child.R.id.title2;
}
