/*
 * Logs each call's URL, method, headers without Authorization, response code, and the lengths of
 * the request and response bodies, then returns the response unchanged. The request body is copied
 * into a Buffer to read it. The response body is peeked by buffering its whole source and reading
 * a clone, so the caller can still read the body. Charsets fall back to UTF-8 when the content
 * type names none.
 */
package com.fenvitia.BeanLife.data.interceptor

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

/**
 *
 * @desc   ：请求结果打印拦截器
 */
class LoggingInterceptor : Interceptor {
    private val tag = LoggingInterceptor::class.java.simpleName
    private val charset = Charset.forName("UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body()
        var contentBodyString = ""
        if (requestBody != null){
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // Uses the request's declared charset, or UTF-8 if it has no content type or names no
            // charset.
            val requestCharset = requestBody.contentType()?.charset(charset) ?: charset
            contentBodyString = buffer.readString(requestCharset)
        }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val responseBody = response.body()!!
        val bodySource = responseBody.source()
        // Pulls the entire response body into the source's buffer, holding it in memory so it can
        // be measured.
        bodySource.request(java.lang.Long.MAX_VALUE)
        val bodyBuffer = bodySource.buffer()
        var responseCharset = charset
        val type = responseBody.contentType()
        if (type != null) {
            try {
                responseCharset = type.charset(charset)
            } catch (e: UnsupportedCharsetException) {
                // The UTF-8 default is kept when the declared charset is unsupported.
                Log.e(tag, e.message)
            }

        }
        // Reading a clone leaves the buffered bytes in place; reading bodyBuffer directly would
        // hand the caller an empty body.
        val bodyString = bodyBuffer.clone().readString(responseCharset!!)

        LogUtils.a("response",
            "请求url：" + response.request().url() + "\n"
                + "发送请求: method：" + request.method() + ""
                + "\n请求头：" + "\n" + request.headers().newBuilder().removeAll("Authorization").build()
                + "收到响应: " + "code:" + response.code() + ""
                + "\n请求body长度：" + contentBodyString.length)
        // Both lengths are counts of decoded characters, not bytes.
        LogUtils.a("response", "响应body长度：" + bodyString.length)
        return response
    }
}
