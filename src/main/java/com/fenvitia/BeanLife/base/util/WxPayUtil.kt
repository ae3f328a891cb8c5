/*
 * Turns a server payment string into a WeChat app payment request and hands it to the WeChat SDK.
 * The constructor creates one IWXAPI per instance and registers it. Either onReqWechatPay overload
 * then splits the bean's paystring and picks out the partner id, prepay id and nonce by key. It
 * fills a PayReq with these, the app id, a fixed package value and a timestamp in seconds, signs
 * it with signNum and sends it. The two overloads differ only in the bean type that paystring is
 * read from.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.EncryptUtils
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean
import com.fenvitia.BeanLife.data.bean.wechatPay.WechatPayAdvanceBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxPayUtil {

    /**
     * Created and registered with ConfigUtil.APP_ID in the constructor, so it is ready before any
     * request is sent.
     */
    private val msgApi: IWXAPI
    private val mContext: Context

    constructor(mContext: Context) {
        this.mContext= mContext
        msgApi = WXAPIFactory.createWXAPI(this.mContext, null)
        msgApi.apply {
            registerApp(ConfigUtil.APP_ID)
        }
    }

    companion object {
        /**
         * Same as calling the constructor, so each call creates and registers a new IWXAPI.
         */
        fun newInstance(context: Context): WxPayUtil {
            return WxPayUtil(mContext = context)
        }
    }

    fun onReqWechatPay(bean: PayInfoBean) {
        LogUtils.a("PayInfoBean",bean.paystring)
        var split:List<String>  = bean.paystring.split("\",") //按 ", 拆分支付字符串，逐项取出所需字段
        LogUtils.a("split",split)
        // A key missing from paystring leaves its field as an empty string, and that empty value
        // goes into both the request and the signature.
        val wechatPayAdvanceBean: WechatPayAdvanceBean = WechatPayAdvanceBean("","","","")


        for (i in split){
            LogUtils.a("item",i)
             // Each item is expected to start with its quoted key, as in "partnerid":"P. The fixed
             // offset drops the 13 characters of quote, key, quote, colon and opening quote, which
             // leaves P. The split has already removed the closing quote.
             if(i.contains("\"partnerid\"")){
                val substring = i.substring(13)
                 wechatPayAdvanceBean?.mch_id = substring
                 LogUtils.a(wechatPayAdvanceBean?.mch_id)
            }

            // Here the prefix "prepayid":" is 12 characters, so "prepayid":"Q leaves Q.
            if(i.contains("\"prepayid\"")){
                val substring = i.substring(12)
                 wechatPayAdvanceBean.prepay_id = substring
                 LogUtils.a(wechatPayAdvanceBean?.prepay_id)
            }


            // The prefix "noncestr":" is also 12 characters long.
            if(i.contains("\"noncestr\"")){
                val substring = i.substring(12)
                wechatPayAdvanceBean.nonce_str = substring
                LogUtils.a(wechatPayAdvanceBean?.nonce_str)
            }
        }

        // Only partnerid, prepayid and noncestr come from paystring; the app id, package value and
        // timestamp are filled in locally.
        val req = PayReq()
        req.appId = ConfigUtil.APP_ID
        req.partnerId = wechatPayAdvanceBean.mch_id
        req.prepayId = wechatPayAdvanceBean.prepay_id
        // A fixed value that is also part of the signed string.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = wechatPayAdvanceBean.nonce_str
        // The value is in seconds and is signed in exactly this form, so signing and sending
        // must use this same string.
        req.timeStamp = (System.currentTimeMillis() / 1000).toString()
        // Signed from the fields already set on req, so the signature covers exactly the values
        // that are sent.
        val sign: String = signNum(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp)
        req.sign = sign

        //调起微信支付，将请求参数传递给微信
        msgApi.sendReq(req)
    }


    /**
     * Same parsing, signing and sending as the PayInfoBean overload, but reads paystring from a
     * StoreMemberCardPayBean.
     */
    fun onReqWechatPay(bean: StoreMemberCardPayBean) {
        LogUtils.a("PayInfoBean",bean.paystring)
        var split:List<String>  = bean.paystring.split("\",") //按 ", 拆分支付字符串，逐项取出所需字段
        LogUtils.a("split",split)
        val wechatPayAdvanceBean: WechatPayAdvanceBean = WechatPayAdvanceBean("","","","")


        for (i in split){
            LogUtils.a("item",i)
            if(i.contains("\"partnerid\"")){
                val substring = i.substring(13)
                wechatPayAdvanceBean?.mch_id = substring
                LogUtils.a(wechatPayAdvanceBean?.mch_id)
            }

            if(i.contains("\"prepayid\"")){
                val substring = i.substring(12)
                wechatPayAdvanceBean.prepay_id = substring
                LogUtils.a(wechatPayAdvanceBean?.prepay_id)
            }


            if(i.contains("\"noncestr\"")){
                val substring = i.substring(12)
                wechatPayAdvanceBean.nonce_str = substring
                LogUtils.a(wechatPayAdvanceBean?.nonce_str)
            }
        }

        val req = PayReq()
        req.appId = ConfigUtil.APP_ID
        req.partnerId = wechatPayAdvanceBean.mch_id
        req.prepayId = wechatPayAdvanceBean.prepay_id
        req.packageValue = "Sign=WXPay"
        req.nonceStr = wechatPayAdvanceBean.nonce_str
        req.timeStamp = (System.currentTimeMillis() / 1000).toString()
        val sign: String = signNum(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp)
        req.sign = sign

        //调起微信支付，将请求参数传递给微信
        msgApi.sendReq(req)
    }


    /**
     * Fields are joined in ascending key order as key=value pairs joined by '&', for example
     * "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T"; changing the
     * order changes the signature.
     */
    private fun signNum(appid: String, partnerId: String, prepayId: String, packageValue: String, nonceStr: String, timeStamp: String): String {
        val stringBuilder = StringBuilder()
        val sb = stringBuilder.append("appid=")
                .append(appid)
                .append("&noncestr=")
                .append(nonceStr)
                .append("&package=")
                .append(packageValue)
                .append("&partnerid=")
                .append(partnerId)
                .append("&prepayid=")
                .append(prepayId)
                .append("&timestamp=")
                .append(timeStamp).toString()
        // The MD5 digest is returned as uppercase hex text, 32 characters long.
        return EncryptUtils.encryptMD5ToString(sb.toByteArray()).toString().toUpperCase()
    }

}
