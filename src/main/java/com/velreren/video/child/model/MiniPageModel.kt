/*
 * Carries twenty string fields describing a mini page entry, and can be passed between components
 * as Parcelable or Serializable. writeToParcel writes the fields in declaration order and CREATOR
 * reads them back by position into the constructor, so both lists must change together.
 */
package com.velreren.video.child.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MiniPageModel (
    var id:String = "",
    var account_img:String = "",
    var account_title:String = "",
    var account_txt:String = "",
    var dialog_image:String = "",
    var dialog_title:String = "",
    var img:String = "",
    var mini_path:String = "",
    var mini_username:String = "",
    var open_type:String = "",
    var title:String = "",
    var tts:String = "",
    var rseat:String = "",
    var type:String = "",
    var h5_url:String = "",
    var location:String = "",   //：all：所有位置，comment：短评卡位置，detail：详情页和幕后
    var has_ip:String = "",   //：""：不处理 ，false：不吐司，true：吐司 。注意：默认是处理的
    var display_name:String = "",
    var coupon_img:String = "",
    var need_pop_confirm:String = ""
):Parcelable, Serializable {
    companion object {
        /**
         * Accepted values for location; the field's empty-string default equals none of them.
         */
        const val LOCATION_ALL = "all"
        const val LOCATION_COMMENT = "comment"//短评卡位置
        const val LOCATION_DETAIL = "detail"//详情页和幕后
        @JvmField
        val CREATOR: Parcelable.Creator<MiniPageModel> = object : Parcelable.Creator<MiniPageModel> {
            // Each readString result fills the constructor parameter at the same position as its
            // matching write, so any reordering silently swaps values; !! throws if a null string
            // is read, which writeToParcel never produces since every field is non-null.
            override fun createFromParcel(parcel: Parcel): MiniPageModel {
                return MiniPageModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }
            // Lets Parcel allocate typed arrays; every slot starts as null.
            override fun newArray(size: Int): Array<MiniPageModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero since only strings are written, no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format; adding a field needs a matching write, a read in
     * CREATOR and a constructor parameter at the same position. flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(account_img)
        dest.writeString(account_title)
        dest.writeString(account_txt)
        dest.writeString(dialog_image)
        dest.writeString(dialog_title)
        dest.writeString(img)
        dest.writeString(mini_path)
        dest.writeString(mini_username)
        dest.writeString(open_type)
        dest.writeString(title)
        dest.writeString(tts)
        dest.writeString(rseat)
        dest.writeString(type)
        dest.writeString(h5_url)
        dest.writeString(location)
        dest.writeString(has_ip)
        dest.writeString(display_name)
        dest.writeString(coupon_img)
        dest.writeString(need_pop_confirm)
    }
}
