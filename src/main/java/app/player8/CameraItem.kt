/*
 * Holds one camera prop record whose fields are filled from the keys named in the FieldName
 * annotations. Its id, name and resource url reach ResourceItem callers through resId, resName and
 * resUrl. Most fields are private with no accessor, so outside code reads only itemId, coverUrl,
 * abilities, aiZipUrlList, aiConfigJson and the derived properties. equals and hashCode walk the
 * same set of fields, so items that compare equal also hash alike.
 */
package app.player8

import com.velreren.video.child.elrenia.dubbing.model.AudioInfo
import app.model5.ResourceModel
import app.resource.InteractHolder
import app.resource.ResourceItem
import app.serialization.FieldName

class CameraItem : ResourceItem() {

    /**
     * 道具id
     */
    @FieldName(value = "id")
    var itemId = 0L
        /**
         * Readable everywhere but assignable only inside this class; it reads 0 until set.
         */
        private set

    /**
     * 道具名称
     */
    @FieldName(value = "name")
    private var name: String? = null

    /**
     * 道具类型
     */
    @FieldName(value = "item_type")
    private var itemType: String? = null

    /**
     * 道具资源url
     */
    @FieldName(value = "item_url")
    private var itemUrl: String? = null

    /**
     * 封面图信息_图片链接
     */
    @FieldName(value = "cover_url")
    override var coverUrl: String? = null

    /**
     * 封面图信息_图片宽度
     */
    @FieldName(value = "cover_width")
    private var coverWidth: Int? = null

    /**
     * 封面图信息_图片高度
     */
    @FieldName(value = "cover_height")
    private var coverHeight: Int? = null

    /**
     * 提示信息
     */
    @FieldName(value = "item_tip")
    private var itemTip: String? = null

    /**
     * 提示信息_图片url
     */
    @FieldName(value = "item_tip_image")
    private var itemTipImage: String? = null

    /**
     * 提示信息_视频url
     */
    @FieldName(value = "item_tip_video")
    private var itemTipVideo: String? = null

    /**
     * 提示信息_按钮图片
     */
    @FieldName(value = "item_tip_button_image")
    private var itemTipButtonImage: String? = null

    /**
     * Read from audio_start_point. It defaults to null and, together with audioEndPoint, counts in
     * equals and hashCode.
     */
    @FieldName(value = "audio_start_point")
    private var audioStartPoint: Long? = null

    @FieldName(value = "audio_end_point")
    private var audioEndPoint: Long? = null

    /**
     * 滤镜信息
     */
    @FieldName(value = "props_filter_type")
    private var propsFilterType: Int? = null

    /**
     * 此道具是否支持
     */
    @FieldName(value = "support")
    private var support: Boolean? = null

    /**
     * 道具状态
     */
    @FieldName(value = "state")
    private var state: Int? = null

    /**
     * 内置美颜是否支持
     */
    @FieldName(value = "built_in_beauty")
    private var beautyState: Int? = null

    /**
     * 是否支持重置
     */
    @FieldName(value = "reset_support")
    private var resetSupport: Int? = null

    /**
     * Readable from outside but assignable only within this class. Being a List, it is compared by
     * content in equals.
     */
    @FieldName(value = "abilities")
    var abilities: List<String>? = null
        private set

    /**
     * Same access rule as abilities: public read, private write, compared by list content.
     */
    @FieldName(value = "aizip_url_list")
    var aiZipUrlList: List<String>? = null
        private set

    /**
     * Held as an array, so equals and hashCode use contentEquals and contentHashCode. A plain
     * comparison of arrays would test identity and make two items with identical lists unequal.
     */
    @FieldName(value = "custom_kv_list")
    private var customKvList: Array<InteractHolder>? = null

    /**
     * Publicly writable and, unlike every other field, left out of equals, hashCode and toString.
     * Two items that differ only here therefore compare equal and share a hash.
     */
    @FieldName(value = "ai_config_json")
    var aiConfigJson: String? = null

    /**
     * Boxes itemId, so it is never null even though the type allows it; an unset id reads as 0.
     */
    override val resId: Long? get() {
        return itemId
    }

    /**
     * resName and resUrl pass through name and itemUrl, the only outside view of those two private
     * fields.
     */
    override val resName: String? get() {
        return name
    }

    override val resUrl: String? get() {
        return itemUrl
    }

    val audioInfo: AudioInfo?
        get() {
            return null
        }

    val filterInfo: ResourceModel?
        get() {
            return null
        }

    /**
     * Checks identity, then type, then each field in turn, returning false at the first mismatch.
     * Nullable fields count as equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CameraItem) {
            return false
        }

        if (itemId != other.itemId) return false
        if (name != other.name) return false
        if (itemType != other.itemType) return false
        if (itemUrl != other.itemUrl) return false
        if (coverUrl != other.coverUrl) return false
        if (coverWidth != other.coverWidth) return false
        if (coverHeight != other.coverHeight) return false
        if (itemTip != other.itemTip) return false
        if (itemTipImage != other.itemTipImage) return false
        if (itemTipVideo != other.itemTipVideo) return false
        if (itemTipButtonImage != other.itemTipButtonImage) return false
        if (audioStartPoint != other.audioStartPoint) return false
        if (audioEndPoint != other.audioEndPoint) return false
        if (audioInfo != other.audioInfo) return false
        if (propsFilterType != other.propsFilterType) return false
        if (filterInfo != other.filterInfo) return false
        if (support != other.support) return false
        if (state != other.state) return false
        if (beautyState != other.beautyState) return false
        if (resetSupport != other.resetSupport) return false
        if (abilities != other.abilities) return false
        if (aiZipUrlList != other.aiZipUrlList) return false
        // contentEquals treats two null arrays as equal, but a null array and an empty one as
        // different.
        if (!customKvList.contentEquals(other.customKvList)) return false
        return true
    }

    /**
     * Folds each field into the running result as 31 * result plus the field's hash, using 0 for
     * null. For example, itemId 5 with a null name gives 5, then 31 * 5 + 0 = 155 before itemType
     * is added. Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (itemType?.hashCode() ?: 0)
        result = 31 * result + (itemUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (coverWidth?.hashCode() ?: 0)
        result = 31 * result + (coverHeight?.hashCode() ?: 0)
        result = 31 * result + (itemTip?.hashCode() ?: 0)
        result = 31 * result + (itemTipImage?.hashCode() ?: 0)
        result = 31 * result + (itemTipVideo?.hashCode() ?: 0)
        result = 31 * result + (itemTipButtonImage?.hashCode() ?: 0)
        result = 31 * result + (audioStartPoint?.hashCode() ?: 0)
        result = 31 * result + (audioEndPoint?.hashCode() ?: 0)
        result = 31 * result + (audioInfo?.hashCode() ?: 0)
        result = 31 * result + (propsFilterType?.hashCode() ?: 0)
        result = 31 * result + (filterInfo?.hashCode() ?: 0)
        result = 31 * result + (support?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (beautyState?.hashCode() ?: 0)
        result = 31 * result + (resetSupport?.hashCode() ?: 0)
        result = 31 * result + (abilities?.hashCode() ?: 0)
        result = 31 * result + (aiZipUrlList?.hashCode() ?: 0)
        // contentHashCode keeps the hash consistent with the contentEquals check in equals.
        result = 31 * result + (customKvList?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The array is printed with contentToString, so its elements appear rather than an
        // identity string.
        return "MusesCameraItem(itemId=$itemId, name=$name, itemType=$itemType, itemUrl=$itemUrl, coverUrl=$coverUrl, coverWidth=$coverWidth, coverHeight=$coverHeight, itemTip=$itemTip, itemTipImage=$itemTipImage, itemTipVideo=$itemTipVideo, itemTipButtonImage=$itemTipButtonImage, audioStartPoint=$audioStartPoint, audioEndPoint=$audioEndPoint, audioInfo=$audioInfo, propsFilterType=$propsFilterType, filterInfo=$filterInfo, support=$support, state=$state, beautyState=$beautyState, resetSupport=$resetSupport, beautyParam=null, beautyConfig=null, abilities=$abilities, aiZipUrlList=$aiZipUrlList, customKvList=${customKvList?.contentToString()})"
    }
}
