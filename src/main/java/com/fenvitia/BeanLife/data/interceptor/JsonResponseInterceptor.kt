/*
 * Unwraps the server's JSON envelope for HTTP 200 responses. A non-zero status_code becomes an
 * ApiException carrying the message and the status_code, thrown out of intercept so the call fails
 * with it. Zero replaces the body with just the "data" field.
 */
package com.fenvitia.BeanLife.data.interceptor

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLife.data.error.ApiException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * @desc     判断api返回参数,
 */
class JsonResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        val response = chain!!.proceed(chain.request())
        // Stays empty for non-200 responses, so their body reaches the caller empty.
        var text = ""
        if (response.code() == 200) {
            LogUtils.a("url=" + response.request()!!.url())
            // string() consumes the body, which is why a new body is built below.
            text = response.body()!!.string()
            try {
                val jsonObject = JSONObject(text)
                val statusCode = jsonObject.getInt("status_code")
                if (statusCode != 0) {
                    throw ApiException(jsonObject.getString("message"),
                        jsonObject.getInt("status_code"))
                } else {
                    // Example: {"status_code":0,"data":{"id":1}} yields {"id":1}, so the converter
                    // parses only the payload.
                    text = jsonObject.getString("data")
                }
            } catch (e: JSONException) {
                // On malformed JSON or a missing key, text keeps the raw body read above, and that
                // body is passed on unchanged.
                e.printStackTrace()
            }

        }
        val body = response.body()!!
        // Keeps the original content type; closing the consumed body releases its resources.
        val newBody = ResponseBody.create(body.contentType(), text)
        body.close()
        return response.newBuilder().body(newBody).build()
    }
}
