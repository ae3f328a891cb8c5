/*
 * Turns an exception from a network call into a user-facing side effect (a toast, an empty
 * UI_EVENT_TOKEN_NO_USE message on the app event dispatcher, or a jump to MainActivity) plus a
 * value the caller can branch on. All three functions classify errors in the same order: I/O and
 * JSON parse failures first, then Retrofit's HttpException by HTTP status, then ApiException by
 * its own code. They differ in what they return and in a few side effects. Each call may show a
 * toast, so calling two of them for one error can toast twice.
 */
package com.fenvitia.BeanLife.data.error

import android.content.Intent
import android.net.ParseException
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.util.CustomToastUtils
import com.fenvitia.BeanLife.view.MainActivity
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

object ErrorHandler {

    /**
     * Returns -2 for network-like failures, a specific code when the caller must react, and 0 when
     * only a message was shown. For example, HTTP 401 posts the token event and returns 401, HTTP
     * 404 returns -2 silently, and ApiException 450 returns 450 with no toast.
     */
    fun resolveErrorCode(error: Throwable): Int {
        return when (error) {

            is IOException, is SocketTimeoutException, is ConnectException, is UnknownHostException, is JSONException, is ParseException, is JsonParseException -> {
                CustomToastUtils.showNoNet()
                -2
            }
            is HttpException -> {
                when (error.code()) {
                    500 -> {
                        CustomToastUtils.showNoNet()
                        -2
                    }
                    401 -> {
                        // An empty message with this what-code is all that is sent here; returning
                        // 401 instead of -2 lets callers tell an invalid token apart from a
                        // network failure.
                        FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                        401
                    }
                    else -> -2
                }
            }
            is ApiException -> {
                when (error.code) {
                    1001 -> {
                        ToastUtils.showShort("二维码过期")
                        error.code
                    }
                    1002 -> {
                        ToastUtils.showShort("数据异常")
                        error.code
                    }
                    300 -> {
                        CustomToastUtils.showNoNet()
                        -2
                    }
                    424 -> {
                        ToastUtils.showShort(error.message)
                        error.code
                    }
                    444 -> {
                        ToastUtils.showShort(error.message)
                        error.code
                    }
                    // 450 and 803 return their code without any toast, so showing a message is
                    // left to the caller.
                    450 -> error.code
                    803 -> error.code

                    10001 -> {
                        // On the main screen the current activity handles the update itself; from
                        // any other screen MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
                        // which reuses an existing instance and finishes the activities above it
                        // in the task.
                        val activity = FenviTiaApp.getCurrentActivity()
                        if (activity is MainActivity) {
                            activity.handleForceUpdate()
                        } else {
                            val intent = Intent(activity, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            activity.startActivity(intent)
                        }
                        error.code
                    }
                    else -> {
                        // Server messages that contain "Exception" are not toasted. Either way 0
                        // is returned, meaning nothing special is needed.
                        if (!error.message?.contains("Exception")!!)
                            ToastUtils.showShort(error.message)
                        0
                    }
                }
            }
            else -> -2
        }
    }

    /**
     * Returns "" when the error was fully handled here and error.message for 424, so the caller
     * can display it. It returns "0" for everything else, including network failures after the
     * no-net toast and unmatched HTTP statuses. Unlike resolveErrorCode, 300 toasts a fixed
     * network text and 10001 only toasts an update notice instead of navigating.
     */
    fun resolveErrorMessage(error: Throwable): String? {

        when (error) {
            is IOException, is SocketTimeoutException, is ConnectException, is UnknownHostException, is JSONException, is ParseException, is JsonParseException ->
                CustomToastUtils.showNoNet()
            is HttpException -> {
                when (error.code()) {
                    500 -> {
                        CustomToastUtils.showNoNet()
                        return ""
                    }

                    401 -> {
                        FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                        return ""
                    }
                }
            }
            is ApiException -> {
                when (error.code) {
                    1001 -> {
                        ToastUtils.showShort("二维码过期")
                        return ""
                    }
                    1002 -> {
                        ToastUtils.showShort("数据异常")
                        return ""
                    }
                    300 -> {
                        ToastUtils.showShort("网络错误")
                        return ""
                    }
                    424 -> return error.message
                    444 -> return ""
                    10001 -> {
                        ToastUtils.showShort("app需要更新后才能使用，请去应用市场下载最新版本")
                        return ""
                    }
                    else -> if (!error.message?.contains("Exception")!!)
                        ToastUtils.showShort(error.message)
                }
            }
        }
        // Reached by every case that did not return early, so "0" covers shown, ignored and
        // unmatched errors alike.
        return "0"
    }



    /**
     * Returns raw codes: HTTP 500 and 401 keep their side effects and return their status, and the
     * listed ApiException codes are returned with no toast. Network failures, other HTTP statuses
     * and unlisted API codes end at 0, the network case after the no-net toast.
     */
    fun resolveErrorResult(error: Throwable): Int? {

        when (error) {
            is IOException, is SocketTimeoutException, is ConnectException, is UnknownHostException, is JSONException, is ParseException, is JsonParseException ->
                CustomToastUtils.showNoNet()
            is HttpException -> {
                when (error.code()) {
                    500 -> {
                        CustomToastUtils.showNoNet()
                        return 500
                    }
                    401 -> {
                        FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                        return 401
                    }
                }
            }
            is ApiException -> {
                when (error.code) {
                    444 -> return  error.code
                    424 -> return  error.code
                    300 -> return  error.code
                    1001 ->  return  error.code
                    1002 ->  return  error.code
                    10001 ->  return  error.code
                    else -> if (!error.message?.contains("Exception")!!)
                        ToastUtils.showShort(error.message)
                }
            }
        }
        return 0
    }
}
