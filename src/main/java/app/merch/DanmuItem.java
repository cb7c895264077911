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
    /** Image the danmu is drawn with. */
    private Bitmap bitmap;
    /** Icon image of a sent danmu. */
    private Bitmap iconBitmap;
    /** Second image of a sent danmu. */
    private Bitmap secondBitmap;
    /** Extra image of a sent danmu. */
    private Bitmap extraBitmap;
    /** Prop image of a sent danmu. */
    private Bitmap propBitmap;
    /** Secondary image of a sent danmu. */
    private Bitmap secondaryBitmap;
    /** Assistant image of a sent danmu. */
    private Bitmap assistantBitmap;
    /** Id of the user who sent the danmu. */
    private String userId;
    /** Name of the user who sent the danmu. */
    private String userName;
    /** How a sent danmu is shown (1 in the list flow, 0 flying). */
    private int sendType;
    /** How a sent danmu is shown (1 in the list flow, 0 flying). */
    private int showType;
    /** How a sent danmu is shown (1 in the list flow, 0 flying). */
    private int displayMode;
    /** How a sent danmu is shown (1 in the list flow, 0 flying). */
    private int selfFlag;
    /** Image of a sent danmu. */
    private String imageUrl;
    /** Animated effect of a sent danmu. */
    private String webpUrl;
    /** Effect image of a sent danmu. */
    private String effectUrl;
    /** Effect image of a sent danmu. */
    private String effectImageUrl;
    /** Style of a sent danmu. */
    private String style;
    /** Avatar of a sent danmu. */
    private String avatarUrl;
    /** Head image of a sent danmu. */
    private String headUrl;
    /** Prop image of a sent danmu. */
    private String propUrl;
    /** Title of a sent danmu. */
    private String title;
    /** Second line of a sent danmu. */
    private String secondaryText;
    /** Second image of a sent danmu. */
    private String secondaryImageUrl;
    /** Content shown for a sent danmu. */
    private String displayContent;
    /** Medal of a sent danmu. */
    private String medalUrl;
    /** Link of a sent danmu. */
    private String routeUrl;
    /** Badge of a sent danmu. */
    private String badgeUrl;
    /** Background of a sent danmu. */
    private String backgroundUrl;
    /** Extra data of a sent danmu. */
    private String extra;
    /** Screen position of the list row a danmu was sent from. */
    private int locationX;
    /** Screen position of the list row a danmu was sent from. */
    private int locationY;
    /** Screen position of the list row a danmu was sent from. */
    private int screenX;
    /** Screen position of the list row a danmu was sent from. */
    private int screenY;
    /** Start of the danmu's path on screen. */
    private int startX;
    /** Start of the danmu's path on screen. */
    private int startY;
    /** Opacity (0-255) the danmu is drawn with. */
    private int alpha;
    /** Opacity (0-255) of the danmu's second image. */
    private int secondaryAlpha;
    /** Whether the danmu's images are loaded. */
    private boolean ready;
    /** Progress (0-1) along the danmu's path. */
    private float progress;
    /** Progress added per frame. */
    private float progressStep;
    /** Position on screen, and the start position it was laid out at. */
    private float x;
    private float y;
    private float positionX;
    private float positionY;
    /** End point of the danmu's path on screen. */
    private float endX;
    private float endY;
    /** Control points of the danmu's cubic path. */
    private float controlX1;
    private float controlY1;
    private float controlX2;
    private float controlY2;
    /** Distance the previous danmu has to travel from its start before the next one starts. */
    private int spacing;
    /** Kind of danmu: 1 is drawn with its special head image. */
    private int kind;
    /** Head image of a kind-1 danmu. */
    private String specialHeadUrl;
    /** Scale the danmu's image is drawn at. */
    private float scale = 1f;
    /** How the danmu moves: 1 a rotating quadratic path, otherwise the cubic path. */
    private int motionType;
    /** Rotation (degrees) of a rotating danmu. */
    private float rotation;
    /** Time (ms) the danmu takes along its whole path. */
    private float duration;

    /** An empty item, filled in by its setters (a part of a custom danmu). */
    public DanmuItem() {
    }

    public DanmuItem(String bulletName) {
        this.bulletName = bulletName;
    }

    @Override
    public Object clone() {
        DanmuItem copy;
        try {
            copy = (DanmuItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // DanmuItem is Cloneable, so Object.clone does not refuse it
            throw new AssertionError(e);
        }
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

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    public void setSecondBitmap(Bitmap secondBitmap) {
        this.secondBitmap = secondBitmap;
    }

    public Bitmap getExtraBitmap() {
        return extraBitmap;
    }

    public void setExtraBitmap(Bitmap extraBitmap) {
        this.extraBitmap = extraBitmap;
    }

    public Bitmap getPropBitmap() {
        return propBitmap;
    }

    public void setPropBitmap(Bitmap propBitmap) {
        this.propBitmap = propBitmap;
    }

    public Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public void setSecondaryBitmap(Bitmap secondaryBitmap) {
        this.secondaryBitmap = secondaryBitmap;
    }

    public Bitmap getAssistantBitmap() {
        return assistantBitmap;
    }

    public void setAssistantBitmap(Bitmap assistantBitmap) {
        this.assistantBitmap = assistantBitmap;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(int selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getEffectImageUrl() {
        return effectImageUrl;
    }

    public void setEffectImageUrl(String effectImageUrl) {
        this.effectImageUrl = effectImageUrl;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPropUrl() {
        return propUrl;
    }

    public void setPropUrl(String propUrl) {
        this.propUrl = propUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    public void setSecondaryImageUrl(String secondaryImageUrl) {
        this.secondaryImageUrl = secondaryImageUrl;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getScreenX() {
        return screenX;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getSecondaryAlpha() {
        return secondaryAlpha;
    }

    public void setSecondaryAlpha(int secondaryAlpha) {
        this.secondaryAlpha = secondaryAlpha;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgressStep() {
        return progressStep;
    }

    public void setProgressStep(float progressStep) {
        this.progressStep = progressStep;
    }

    /** Whether a usable (not recycled) image is set to draw the danmu with. */
    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getControlX1() {
        return controlX1;
    }

    public float getControlY1() {
        return controlY1;
    }

    public float getControlX2() {
        return controlX2;
    }

    public float getControlY2() {
        return controlY2;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setControlX1(float controlX1) {
        this.controlX1 = controlX1;
    }

    public void setControlY1(float controlY1) {
        this.controlY1 = controlY1;
    }

    public void setControlX2(float controlX2) {
        this.controlX2 = controlX2;
    }

    public void setControlY2(float controlY2) {
        this.controlY2 = controlY2;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getKind() {
        return kind;
    }

    public String getSpecialHeadUrl() {
        return specialHeadUrl;
    }

    /** Whether the danmu carries a prop image to draw over its head. */
    public boolean hasProp() {
        return propUrl != null && propUrl.length() > 0;
    }

    public float getScale() {
        return scale;
    }

    public int getMotionType() {
        return motionType;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Image a rotating danmu is drawn with: its image, which the matrix turns by getRotation(). */
    public Bitmap getRotatedBitmap() {
        return bitmap;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /** A VIP bullet ("1") carries the large badge in the bullet list. */
    public boolean isLargeBadge() {
        return "1".equals(vipBullet);
    }

    /** A bullet that needs a login ("1") carries the small badge in the bullet list. */
    public boolean isSmallBadge() {
        return "1".equals(requireLogin);
    }

    /** Whether the danmu carries a medal (sent with the medal's image). */
    public boolean hasMedal() {
        return medalUrl != null && medalUrl.length() > 0;
    }

    /** Makes the danmu a floating picture: it moves along the rotating path (motion type 1). */
    public void markFloating() {
        motionType = 1;
    }

    /** Whether the danmu is drawn from its own captured icon image (a custom-style list item). */
    public boolean isCustomStyle() {
        return iconBitmap != null && !iconBitmap.isRecycled();
    }

    /** A danmu sent as one of many (mode 5) drops its item style and is drawn plain. */
    public void markAsMulti() {
        style = null;
    }
}
