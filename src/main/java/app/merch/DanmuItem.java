package app.merch;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One danmu (bullet comment): a bullet resource of the video's list (parsed by DanmuManager), a
 * public danmu shown at a second of the video, or a part of a custom danmu. Holds the values under
 * the names they are set under; clone() copies the item for sending.
 */
public class DanmuItem implements Cloneable {
    /** Name of the bullet (danmu) resource; also the key a sent danmu is made from. */
    private String bulletName;
    /** Type of the bullet resource group. */
    private String bulletType;
    /** Whether the resource list offers home-made (custom) bullets. */
    private boolean hasMakerBullet;
    /** Image of the bullet. */
    private String bulletImg;
    /** Background image of the bullet. */
    private String bulletBg;
    /** Image shown for the bullet in the custom-danmu list. */
    private String bulletListImg;
    /** Effect image of the bullet. */
    private String bulletEffectImg;
    /** Special effect name. */
    private String specialEffects;
    /** First special effect image. */
    private String specialEffectsImg;
    /** Second special effect image. */
    private String specialEffectsImg2;
    /** Third special effect image. */
    private String specialEffectsImg3;
    /** Special effect type. */
    private String specialEffectsType;
    /** Full-screen special effect images (no webp). */
    private ArrayList<String> specialEffectsImgScreen;
    /** "1" when only VIP members may send the bullet. */
    private String vipBullet;
    /** "1" when sending the bullet needs a login. */
    private String requireLogin;
    /** "1" when the phone vibrates as the bullet is sent. */
    private String needShake;
    /** Id of the user who sent a public danmu. */
    private String uid;
    /** Second of the video at which a public danmu shows. */
    private int timeNode;
    /** Sending state of the danmu. */
    private int status;
    /** Page the custom danmu belongs to (pingback). */
    private String rpage;
    /** Head (0) or prop (1) part of a custom danmu. */
    private int locationType;
    /** Name of a custom danmu part. */
    private String name;
    /** List image of a custom danmu part. */
    private String listImg;
    /** Part type of a custom danmu. */
    private int type;
    /** Whether the item is selected in its list. */
    private boolean selected;
    /** Loaded avatar image. */
    private Bitmap avatarBitmap;
    /** Loaded poster image. */
    private Bitmap posterBitmap;
    /** Position on screen, and the start position it was laid out at. */
    private float x;
    private float y;
    private float positionX;
    private float positionY;

    /** An empty item, filled in by its setters (a part of a custom danmu). */
    public DanmuItem() {
    }

    public DanmuItem(String bulletName) {
        this.bulletName = bulletName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DanmuItem copy = (DanmuItem) super.clone();
        if (specialEffectsImgScreen != null) {
            copy.specialEffectsImgScreen = new ArrayList<>(specialEffectsImgScreen);
        }
        return copy;
    }

    public int getX() {
        return Math.round(x);
    }

    public int getY() {
        return Math.round(y);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /** Records the position the danmu starts from. */
    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
    }

    public int getPositionX() {
        return Math.round(positionX);
    }

    public int getPositionY() {
        return Math.round(positionY);
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public String getBulletName() {
        return bulletName;
    }

    public void setBulletName(String bulletName) {
        this.bulletName = bulletName;
    }

    public String getBulletType() {
        return bulletType;
    }

    public void setBulletType(String bulletType) {
        this.bulletType = bulletType;
    }

    public boolean hasMakerBullet() {
        return hasMakerBullet;
    }

    public void setHasMakerBullet(boolean hasMakerBullet) {
        this.hasMakerBullet = hasMakerBullet;
    }

    public String getBulletImg() {
        return bulletImg;
    }

    public void setBulletImg(String bulletImg) {
        this.bulletImg = bulletImg;
    }

    public String getBulletBg() {
        return bulletBg;
    }

    public void setBulletBg(String bulletBg) {
        this.bulletBg = bulletBg;
    }

    public String getBulletListImg() {
        return bulletListImg;
    }

    public void setBulletListImg(String bulletListImg) {
        this.bulletListImg = bulletListImg;
    }

    public String getBulletEffectImg() {
        return bulletEffectImg;
    }

    public void setBulletEffectImg(String bulletEffectImg) {
        this.bulletEffectImg = bulletEffectImg;
    }

    public String getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(String specialEffects) {
        this.specialEffects = specialEffects;
    }

    public String getSpecialEffectsImg() {
        return specialEffectsImg;
    }

    public void setSpecialEffectsImg(String specialEffectsImg) {
        this.specialEffectsImg = specialEffectsImg;
    }

    public String getSpecialEffectsImg2() {
        return specialEffectsImg2;
    }

    public void setSpecialEffectsImg2(String specialEffectsImg2) {
        this.specialEffectsImg2 = specialEffectsImg2;
    }

    public String getSpecialEffectsImg3() {
        return specialEffectsImg3;
    }

    public void setSpecialEffectsImg3(String specialEffectsImg3) {
        this.specialEffectsImg3 = specialEffectsImg3;
    }

    public String getSpecialEffectsType() {
        return specialEffectsType;
    }

    public void setSpecialEffectsType(String specialEffectsType) {
        this.specialEffectsType = specialEffectsType;
    }

    public ArrayList<String> getSpecialEffectsImgScreen() {
        return specialEffectsImgScreen;
    }

    public void setSpecialEffectsImgScreen(ArrayList<String> specialEffectsImgScreen) {
        this.specialEffectsImgScreen = specialEffectsImgScreen;
    }

    public String getVipBullet() {
        return vipBullet;
    }

    public void setVipBullet(String vipBullet) {
        this.vipBullet = vipBullet;
    }

    public String getRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(String requireLogin) {
        this.requireLogin = requireLogin;
    }

    public String getNeedShake() {
        return needShake;
    }

    public void setNeedShake(String needShake) {
        this.needShake = needShake;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(int timeNode) {
        this.timeNode = timeNode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    public void setPosterBitmap(Bitmap posterBitmap) {
        this.posterBitmap = posterBitmap;
    }
}
