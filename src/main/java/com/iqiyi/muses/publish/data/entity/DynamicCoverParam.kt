/*
 * Carries a dynamic cover's index, begin and end times and an optional position rectangle, with
 * FieldName keys no, begin, end, position, x, y, height and width for serialization, and moves
 * them across Android Parcels. writeToParcel and the creators must agree on field order: the outer
 * int, two longs, a presence int, then the Position's four ints. The CREATOR fields are how the
 * platform rebuilds each object.
 */
package com.iqiyi.muses.publish.data.entity

import android.os.Parcel
import android.os.Parcelable
import app.serialization.FieldName

class DynamicCoverParam(
    @FieldName("no")
    private val index: Int,

    @FieldName("begin")
    private val beginTime: Long,

    @FieldName("end")
    private val endTime: Long,

    @FieldName("position")
    private val position: Position?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(index)
        out.writeLong(beginTime)
        out.writeLong(endTime)
        // A presence flag comes before the optional Position: 0 means null and 1 means four ints
        // follow, and createFromParcel reads this flag before deciding whether to read them.
        if (position == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Position is written into the same parcel rather than through writeParcelable, so the
            // reader must call Position.CREATOR directly at the same offset.
            position!!.writeToParcel(out, flags)
        }
    }

    class DynamicCoverParamCreator() : Parcelable.Creator<DynamicCoverParam> {
        override fun createFromParcel(parcel: Parcel): DynamicCoverParam {
            // Kotlin evaluates arguments left to right, so the reads happen in write order: index,
            // beginTime, endTime, then the flag.
            return DynamicCoverParam(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Position.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<DynamicCoverParam?> {
            return arrayOfNulls(size)
        }
    }

    class Position(
        @FieldName("x")
        private val positionX: Int,

        @FieldName("y")
        private val positionY: Int,

        @FieldName("height")
        private val height: Int,

        @FieldName("width")
        private val width: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(positionX)
            out.writeInt(positionY)
            out.writeInt(height)
            out.writeInt(width)
        }

        class PositionCreator() : Parcelable.Creator<Position> {
            override fun createFromParcel(parcel: Parcel): Position {
                return Position(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Position?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @kotlin.jvm.JvmField
            val CREATOR: Parcelable.Creator<Position> = PositionCreator()
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<DynamicCoverParam> = DynamicCoverParamCreator()
    }
}
