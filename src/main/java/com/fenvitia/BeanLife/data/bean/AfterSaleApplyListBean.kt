/*
 * Holds one page of an after-sale application list: a list of order records plus the current and
 * last page numbers, with each order carrying its goods lines. Only the goods line type,
 * OrderGoodsBean, can be flattened into an Android Parcel and rebuilt from one. Its Parcel
 * constructor and writeToParcel must read and write the same fields in the same order and with the
 * same types.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class AfterSaleApplyListBean (
    val data: ArrayList<DataBean>,
    val current_page:Int,
    val last_page:Int
){
    /**
     * One order in the page; money amounts are kept as strings, and the four Int flags default to
     * 0 when the caller omits them.
     */
    class DataBean(
        val id:String,
        val parent_order_sn:String,
        val order_sn:String,
        val store_name:String,
        val store_logo:String,
        val store_id:String,
        val platform_coupon_money:String,
        val coupon_money:String,
        val pay_money:String,
        val user_real_pay:String,
        val status:Int=0,
        val is_review:Int=0,
        val is_optimal:Int=0,
        val is_ship:Int=0,
        val transport_money:String,
        val created_at:String,
        val updated_at:String,
        val order_goods:ArrayList<OrderGoodsBean>
    )

    /**
     * The no-argument constructor leaves every String as "" and every Int as 0, so a bare instance
     * is usable and the Parcel constructor only overwrites fields.
     */
    class OrderGoodsBean() : Parcelable {
        var id="";var order_id="";var order_sn="";var goods_id="";var sku_id=""
        var default_image="";var goods_name="";var standard_desc="";var store_id=""
        var coupon_money="";var coupon_id="";var credit_amount="";var pd_amount=""
        var store_real_money="";var user_real_pay="";var rebate_money="";var plat_user_money=""
        var bloc_seller_money="";var platform_revenue="";var goods_real_money="";var goods_money=""
        var goods_price="";var technical_service_money="";var service_money="";var aisle_money=""
        var platform_coupon_money="";var platform_coupon_id="";var shipment_name="";var shipment_number=""
        var status="";var created_at="";var updated_at=""
        var total_num=0;var is_optimal=0;var refund_type=0

        /**
         * A Parcel stores values without names, so this must mirror writeToParcel read for read;
         * moving or inserting one read shifts every later field onto the wrong value.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            order_id = parcel.readString()
            order_sn = parcel.readString()
            goods_id = parcel.readString()
            sku_id = parcel.readString()
            default_image = parcel.readString()
            goods_name = parcel.readString()
            standard_desc = parcel.readString()
            store_id = parcel.readString()
            coupon_money = parcel.readString()
            coupon_id = parcel.readString()
            // total_num is the twelfth value, an Int written between coupon_id and credit_amount;
            // reading it as a String would misalign the rest.
            total_num = parcel.readInt()
            credit_amount = parcel.readString()
            pd_amount = parcel.readString()
            store_real_money = parcel.readString()
            user_real_pay = parcel.readString()
            rebate_money = parcel.readString()
            plat_user_money = parcel.readString()
            bloc_seller_money = parcel.readString()
            platform_revenue = parcel.readString()
            goods_real_money = parcel.readString()
            goods_money = parcel.readString()
            goods_price = parcel.readString()
            technical_service_money = parcel.readString()
            service_money = parcel.readString()
            aisle_money = parcel.readString()
            platform_coupon_money = parcel.readString()
            platform_coupon_id = parcel.readString()
            shipment_name = parcel.readString()
            shipment_number = parcel.readString()
            // refund_type is an Int placed between shipment_number and status, not grouped with
            // the other Ints.
            refund_type = parcel.readInt()
            status = parcel.readString()
            created_at = parcel.readString()
            updated_at = parcel.readString()
            // is_optimal is the last of the 35 values, so it is read only after all earlier ones.
            is_optimal = parcel.readInt()
        }

        /**
         * Writes 35 values, 32 strings and 3 ints, in the order the Parcel constructor reads them;
         * flags is not used.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(order_id)
            parcel.writeString(order_sn)
            parcel.writeString(goods_id)
            parcel.writeString(sku_id)
            parcel.writeString(default_image)
            parcel.writeString(goods_name)
            parcel.writeString(standard_desc)
            parcel.writeString(store_id)
            parcel.writeString(coupon_money)
            parcel.writeString(coupon_id)
            parcel.writeInt(total_num)
            parcel.writeString(credit_amount)
            parcel.writeString(pd_amount)
            parcel.writeString(store_real_money)
            parcel.writeString(user_real_pay)
            parcel.writeString(rebate_money)
            parcel.writeString(plat_user_money)
            parcel.writeString(bloc_seller_money)
            parcel.writeString(platform_revenue)
            parcel.writeString(goods_real_money)
            parcel.writeString(goods_money)
            parcel.writeString(goods_price)
            parcel.writeString(technical_service_money)
            parcel.writeString(service_money)
            parcel.writeString(aisle_money)
            parcel.writeString(platform_coupon_money)
            parcel.writeString(platform_coupon_id)
            parcel.writeString(shipment_name)
            parcel.writeString(shipment_number)
            parcel.writeInt(refund_type)
            parcel.writeString(status)
            parcel.writeString(created_at)
            parcel.writeString(updated_at)
            parcel.writeInt(is_optimal)
        }

        /**
         * Returns 0 because nothing written here is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static field named CREATOR, which naming the
         * companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<OrderGoodsBean> {
            override fun createFromParcel(parcel: Parcel): OrderGoodsBean {
                return OrderGoodsBean(parcel)
            }

            /**
             * The array starts filled with nulls for the caller to fill, hence the nullable
             * element type.
             */
            override fun newArray(size: Int): Array<OrderGoodsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
