/*
 * Callbacks for a download's start, progress, completion and failure.
 */
package com.fenvitia.BeanLife.base.util.downApp

interface DownloadListener {

    fun onStartDownload()

    fun onProgress(progress: Int)

    fun onFinishDownload()

    fun onFail(errorInfo: String)
}
