/*
 * Holds one user-created work as list and detail screens use it, filled from JSON by key
 * annotations and passed between Android components as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both in step. A few getters derive values: title falls back to fixed text, bigLogo
 * prefers the CDN address, followStatus converts the private followed string, and the type checks
 * and getInnerType test workType and workSubType.
 */
package com.velreren.video.child.elrenia.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import app.serialization.FieldName
import app.serialization.TypeAdapter

import com.google.gson.Gson
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils

import playertype.InnerTypeProvider
import social.relation.FollowStatus

open class UgcClubEntity : Parcelable, InnerTypeProvider {
    /**
     * holderType, isVideoProductVisiable, template_video_id, isRecommend and isNeedShowComment are
     * not written to the parcel, so a copy rebuilt from a parcel has their defaults of 0, false or
     * null.
     */
    var holderType = 0
    var isVideoProductVisiable = false
    var template_video_id: String? = null
    var id: String? = null
    var workType: String? = null
    var workSubType: String? = null
    var borderColor: String? = null
    var subjectId: String? = null
    var subjectTitle: String? = null
    var subjectIcon: String? = null
    var fid: String? = null
    var updateDate: String? = null
    var prettyBeginDate: String? = null
    var ticket: Long = 0
    var gender: String = "0"
    var img_width = 0
    var img_height = 0
    var author: String = ""
    var actId: String? = null
    var actTitle: String? = null
    var atitle: String? = null
    var orderNum: String? = null
    var tvId: String? = null
    var title: String = ""
        get() {
            // An empty title reads as the fixed "我的作品" text. writeToParcel goes through this
            // getter, so that text, not the empty string, is written and read back.
            return if (TextUtils.isEmpty(field)) "我的作品" else field
        }
    var beginDate: String? = null
    var uid: String? = null
    var vipInfo: String? = null
    var likeStatus = false
    var bigLogo: String = ""
        get() {
            // When bigLogoCDN is non-empty it wins. Because writeToParcel reads bigLogo through
            // this getter, a work with bigLogo "a" and bigLogoCDN "b" comes back from a parcel
            // with both fields holding "b".
            return if (TextUtils.isEmpty(bigLogoCDN)) field else bigLogoCDN
        }
    var bigLogoCDN: String = ""
    var atype: String? = null
    var aendDate: String? = null
    var isVideoType = false
    var userIcon: String? = null
    var status: String? = null
    var ip_address: String? = null
    var scrawl = false
    var isRecommend = false
    var checkStatus = 0
    var hasShow = false
    /**
     * This is kept as the raw server string and is only reached from outside through followStatus.
     */
    private var followed: String = "0"
    var addUploadScore = 0
    var businessType: String = ""
    var medalImg: String? = null
    var canDelete = false
    var merchInfo: MiniPageModel? = null

    @FieldName("ai_mask")
    var aiMask: String? = null

    @FieldName("aigc_label")
    var aigcLabel: String? = null

    @TypeAdapter(PingbackJsonAdapter::class)
    @FieldName(value = "pinback", alternate = ["pingback"])
    var pingbackJson: String? = null

    @FieldName("episode_type_v2")
    var episodeTypeV2: String? = null
    var isNeedShowComment = false
    var videoDetailLoaded = false
    var videoDetailLoggedIn = false
    //分享开关
    var videoShareSwitch = false
    //分享标签信息
    var videoShareLabel: String = ""
    //分享数
    var shareCount = 0
    //评论回复数
    var commentReplyCount = 0
    //亲密关系数据
    var intimacy: IntimacyRelationResp? = null
    //商品信息合集
    var product: MiniPageModel? = null
    // Voting state of the work as the server gives it; set to "1" once the user has voted, and the
    // work cards pick their like icon by it.
    var vote_available: String? = null


    /**
     * Each read builds the status from followed, and each write stores FollowStatus's string form
     * back, so the two never drift apart.
     */
    var followStatus: FollowStatus
        get() = FollowStatus.fromString(followed)
        set(status) {
            followed = FollowStatus.toValue(status)
        }

    constructor() {}
    /**
     * This calls the empty constructor first, so every property initializer runs before the parcel
     * values replace them.
     */
    constructor(`in`: Parcel) : this() {
        id = `in`.readString()
        workType = `in`.readString()
        workSubType = `in`.readString()
        borderColor = `in`.readString()
        subjectId = `in`.readString()
        subjectTitle = `in`.readString()
        subjectIcon = `in`.readString()
        fid = `in`.readString()
        updateDate = `in`.readString()
        prettyBeginDate = `in`.readString()
        ticket = `in`.readLong()
        // The non-null String fields turn a null read into a default. gender falls back to "0",
        // while author, title, bigLogo and the others fall back to "".
        gender = `in`.readString() ?: "0"
        img_width = `in`.readInt()
        img_height = `in`.readInt()
        author = `in`.readString() ?: ""
        actId = `in`.readString()
        actTitle = `in`.readString()
        atitle = `in`.readString()
        orderNum = `in`.readString()
        tvId = `in`.readString()
        title = `in`.readString() ?: ""
        beginDate = `in`.readString()
        uid = `in`.readString()
        vipInfo = `in`.readString()
        likeStatus = `in`.readByte().toInt() != 0
        bigLogo = `in`.readString() ?: ""
        bigLogoCDN = `in`.readString() ?: ""
        atype = `in`.readString()
        aendDate = `in`.readString()
        isVideoType = `in`.readByte().toInt() != 0
        userIcon = `in`.readString()
        status = `in`.readString()
        ip_address = `in`.readString()
        scrawl = `in`.readByte().toInt() != 0
        checkStatus = `in`.readInt()
        hasShow = `in`.readByte().toInt() != 0
        // A missing value becomes "" here, even though the field's own default is "0".
        followed = `in`.readString() ?: ""
        addUploadScore = `in`.readInt()
        businessType = `in`.readString() ?: ""
        // medalImg is nullable, yet a null written for it comes back as "".
        medalImg = `in`.readString() ?: ""
        canDelete = `in`.readByte().toInt() != 0
        merchInfo = `in`.readParcelable(MiniPageModel::class.java.classLoader)
        aiMask = `in`.readString()
        aigcLabel = `in`.readString()
        pingbackJson = `in`.readString()
        episodeTypeV2 = `in`.readString()
        videoDetailLoaded = `in`.readByte().toInt() != 0
        videoDetailLoggedIn = `in`.readByte().toInt() != 0
        videoShareSwitch = `in`.readByte().toInt() != 0
        videoShareLabel = `in`.readString() ?: ""
        shareCount = `in`.readInt()
        commentReplyCount = `in`.readInt()
        // intimacy travels as a Gson JSON string rather than as a Parcelable, so it must stay
        // shaped for Gson on both sides.
        intimacy = Gson().fromJson<IntimacyRelationResp>(`in`.readString(), IntimacyRelationResp::class.java)
        product = `in`.readParcelable<MiniPageModel>(MiniPageModel::class.java.classLoader)
        vote_available = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(workType)
        dest.writeString(workSubType)
        dest.writeString(borderColor)
        dest.writeString(subjectId)
        dest.writeString(subjectTitle)
        dest.writeString(subjectIcon)
        dest.writeString(fid)
        dest.writeString(updateDate)
        dest.writeString(prettyBeginDate)
        dest.writeLong(ticket)
        dest.writeString(gender)
        dest.writeInt(img_width)
        dest.writeInt(img_height)
        dest.writeString(author)
        dest.writeString(actId)
        dest.writeString(actTitle)
        dest.writeString(atitle)
        dest.writeString(orderNum)
        dest.writeString(tvId)
        dest.writeString(title)
        dest.writeString(beginDate)
        dest.writeString(uid)
        dest.writeString(vipInfo)
        // Booleans go through the parcel as one byte, 1 or 0, and the reader treats any non-zero
        // byte as true.
        dest.writeByte((if (likeStatus) 1 else 0).toByte())
        dest.writeString(bigLogo)
        dest.writeString(bigLogoCDN)
        dest.writeString(atype)
        dest.writeString(aendDate)
        dest.writeByte((if (isVideoType) 1 else 0).toByte())
        dest.writeString(userIcon)
        dest.writeString(status)
        dest.writeString(ip_address)
        dest.writeByte((if (scrawl) 1 else 0).toByte())
        dest.writeInt(checkStatus)
        dest.writeByte((if (hasShow) 1 else 0).toByte())
        dest.writeString(followed)
        dest.writeInt(addUploadScore)
        dest.writeString(businessType)
        dest.writeString(medalImg)
        dest.writeByte((if (canDelete) 1 else 0).toByte())
        dest.writeParcelable(merchInfo, flags)
        dest.writeString(aiMask)
        dest.writeString(aigcLabel)
        dest.writeString(pingbackJson)
        dest.writeString(episodeTypeV2)
        dest.writeByte((if (videoDetailLoaded) 1 else 0).toByte())
        dest.writeByte((if (videoDetailLoggedIn) 1 else 0).toByte())
        dest.writeByte((if (videoShareSwitch) 1 else 0).toByte())
        dest.writeString(videoShareLabel)
        dest.writeInt(shareCount)
        dest.writeInt(commentReplyCount)
        // A null intimacy is written by Gson as the text "null", which fromJson turns back into
        // null on reading.
        dest.writeString(Gson().toJson(intimacy))
        dest.writeParcelable(product, flags)
        dest.writeString(vote_available)
    }

    override fun describeContents(): Int {
        return 0
    }

    //作品类型 3 使用单独的展示类型
    override fun getInnerType(): Int {
        // A workType of "3" gives 1205. Any other value, null included, gives 1203.
        return if (workType == "3") 1205 else 1203
    }

    fun isMine(): Boolean {
        // This compares uid with the id from CartoonPassportUtils at call time, so the answer
        // follows whoever is logged in now.
        return uid == CartoonPassportUtils.getUserId()
    }

    val isKtvType: Boolean
        get() = workType == "7" && workSubType == "1"

    val isAiCreate: Boolean
        get() = workType == "7" && workSubType == "2"

    /**
     * 活动作品
     */
    val isActType: Boolean
        get() = workType == "0" || workType == "2"

    /**
     * 视频作品详情数据是否已加载完毕，登录和未登录的数据不能串用
     */
    val isVideoDetailComplete: Boolean
        get() = videoDetailLoaded && videoDetailLoggedIn == CartoonPassportUtils.isLoggedIn()

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires. It rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<UgcClubEntity> {
        override fun createFromParcel(`in`: Parcel): UgcClubEntity {
            return UgcClubEntity(`in`)
        }

        override fun newArray(size: Int): Array<UgcClubEntity?> {
            return arrayOfNulls(size)
        }
    }
}
