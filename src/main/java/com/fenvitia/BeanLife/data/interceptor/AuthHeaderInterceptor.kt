/*
 * Adds headers to every outgoing request before passing it down the chain. The bearer
 * Authorization header and Accept: application/json are added only when the session token is
 * non-empty, while the version header is always added. The final request is then logged.
 */
package com.fenvitia.BeanLife.data.interceptor

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.session.UserSessionStore
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val token = UserSessionStore.instance!!.token
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", "Bearer ${UserSessionStore.instance!!.token}")
            builder.header("Accept", "application/json")
        }
        builder.header("version", ConfigUtil.getVersion())
        val newRequest = builder.build()
        LogUtils.a("request",
            "请求url：" + newRequest.url() + "\n"
                    + "发送请求: method：" + newRequest.method() + ""
                    + "\n请求头：" + "\n" + newRequest.headers().newBuilder().removeAll("Authorization").build())
        return chain.proceed(newRequest)
    }
}
