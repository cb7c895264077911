package app.item;

import com.google.gson.annotations.SerializedName;
import com.velreren.video.child.model.MiniPageModel;

/**
 * One goods entry of the goods page list ("list" of ct_page_phone/goods_page), parsed by Gson: its
 * picture, name, corner mark, price and sold lines, and the mini page (or H5 page) it opens.
 */
public class GoodsPageItem {
    @SerializedName("item_id")
    private String itemId = "";
    private String img = "";
    private String title = "";
    private String mark = "";
    @SerializedName("price_text")
    private String priceText = "";
    @SerializedName("sold_text")
    private String soldText = "";
    @SerializedName("need_pop_confirm")
    private String needPopConfirm = "";
    @SerializedName("mini_path")
    private String miniPath = "";
    @SerializedName("mini_username")
    private String miniUsername = "";
    @SerializedName("open_type")
    private String openType = "";
    @SerializedName("h5_url")
    private String h5Url = "";
    private String type = "";

    public String getItemId() {
        return itemId == null ? "" : itemId;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark == null ? "" : mark;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getSoldText() {
        return soldText;
    }

    public String getNeedPopConfirm() {
        return needPopConfirm;
    }

    /** The page this goods opens, in the form the router's mini page opener takes. */
    public MiniPageModel toMiniPageModel() {
        MiniPageModel model = new MiniPageModel();
        model.setId(getItemId());
        model.setImg(img == null ? "" : img);
        model.setTitle(title == null ? "" : title);
        model.setMini_path(miniPath == null ? "" : miniPath);
        model.setMini_username(miniUsername == null ? "" : miniUsername);
        model.setOpen_type(openType == null ? "" : openType);
        model.setH5_url(h5Url == null ? "" : h5Url);
        model.setType(type == null ? "" : type);
        model.setNeed_pop_confirm(needPopConfirm == null ? "" : needPopConfirm);
        return model;
    }
}
