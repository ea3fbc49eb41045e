/*
 * Holds one user's account record and moves it between Android components as a Parcel. The
 * secondary constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must always change together. Nullable ints, longs, lists and the nested card are each preceded
 * by a 0/1 presence int. Strings are written as they are, because Parcel's string methods carry
 * null themselves. The nested NpCard uses the same scheme and is written inline inside the
 * parent's parcel.
 */
package com.albevex.hzgotz.login.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class UserinfoBean(

    val admin: Boolean,
    val avatar: String?,
    val createBy: String,
    val createTime: String,
    val custId: String,
    val serialno: String?,
    val delFlag: String,
    val deptId: Int?,
    val email: String,
    val isCarduser: Boolean,
    val loginDate: String?,
    val loginIp: String,
    val nickName: String?,
    val password: String,
    val phonenumber: String,
    val postIds: List<Long>?,
    val remark: String,
    val roleId: Long?,
    val roleIds: List<Long>?,
    val searchValue: String?,
    val sex: String,
    val status: String,
    val updateBy: String?,
    val updateTime: String?,
    val userId: Int,
    val userName: String,
    val custName: String?,
    val autoCall: String?,
    val vip: String?,
    val npCard: NpCard?,
    val serviceContact: String?


) : Parcelable {
    /**
     * Booleans come back as ints, where any nonzero value means true. Each non-null String field
     * uses !!, so a parcel with null in one of those slots throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // The count is only present when the flag was 1. For example, postIds [5, 9] is
            // written as 1, 2, 5, 9 and rebuilt here as an ArrayList of two longs.
            val size = parcel.readInt()
            val tempList = arrayListOf<Long>()
            for (i in 0 until size) {
                tempList.add(parcel.readLong())
            }
            tempList
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        if (parcel.readInt() != 0) {
            // roleIds uses the same flag, count and longs layout as postIds, read at the same
            // position that writeToParcel writes it.
            val size = parcel.readInt()
            val tempList = arrayListOf<Long>()
            for (i in 0 until size) {
                tempList.add(parcel.readLong())
            }
            tempList
        } else {
            null
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else NpCard.createFromParcel(parcel) },
        parcel.readString()
    )

    /**
     * Any field added, removed or reordered here must be mirrored in the parcel constructor, or
     * every later read shifts and yields wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (admin) 1 else 0)
        parcel.writeString(avatar)
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(custId)
        parcel.writeString(serialno)
        parcel.writeString(delFlag)
        // A null deptId writes a single 0, while 42 writes 1 and then 42. The reader checks the
        // first int before it reads the second.
        if (deptId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deptId)
        }
        parcel.writeString(email)
        parcel.writeInt(if (isCarduser) 1 else 0)
        parcel.writeString(loginDate)
        parcel.writeString(loginIp)
        parcel.writeString(nickName)
        parcel.writeString(password)
        parcel.writeString(phonenumber)
        if (postIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(postIds.size)
            postIds.forEach(parcel::writeLong)
        }
        parcel.writeString(remark)
        if (roleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roleId)
        }
        if (roleIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roleIds.size)
            roleIds.forEach(parcel::writeLong)
        }
        parcel.writeString(searchValue)
        parcel.writeString(sex)
        parcel.writeString(status)
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeInt(userId)
        parcel.writeString(userName)
        parcel.writeString(custName)
        parcel.writeString(autoCall)
        parcel.writeString(vip)
        // The card's fields follow its flag directly with no length prefix, so NpCard's read and
        // write orders must match each other exactly.
        if (npCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            npCard.writeToParcel(parcel, flags)
        }
        parcel.writeString(serviceContact)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * currentBatchid is the only mutable property and defaults to -1, yet the parcel always writes
     * and restores its current value.
     */
    data class NpCard(

        var currentBatchid: Long = -1L,
        val billAmount: BigDecimal?,
        val billEndDate: String?,
        val scancount: Int?,
        val sendtime: String?,
        val expiredtime: String?,
    ) : Parcelable {


        /**
         * billAmount comes back through readSerializable, because Parcel has no BigDecimal method.
         * A null written by writeSerializable reads back as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(currentBatchid)
            parcel.writeSerializable(billAmount)
            parcel.writeString(billEndDate)
            // scancount uses the same 0/1 presence int as the parent's nullable numbers.
            if (scancount == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(scancount)
            }
            parcel.writeString(sendtime)
            parcel.writeString(expiredtime)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion named CREATOR gives the platform the static CREATOR field it looks up to
         * rebuild a NpCard from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<NpCard> {
            override fun createFromParcel(parcel: Parcel): NpCard {
                return NpCard(parcel)
            }

            /**
             * The array comes back filled with nulls, and the platform fills in its entries.
             */
            override fun newArray(size: Int): Array<NpCard?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The platform calls this CREATOR when it unparcels a UserinfoBean. It delegates to the parcel
     * constructor, which in turn calls NpCard.createFromParcel for the card.
     */
    companion object CREATOR : Parcelable.Creator<UserinfoBean> {
        override fun createFromParcel(parcel: Parcel): UserinfoBean {
            return UserinfoBean(parcel)
        }

        override fun newArray(size: Int): Array<UserinfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
