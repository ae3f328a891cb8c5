/*
 * Decorates an OkHttp ResponseBody so that reading it reports percentage progress. The content
 * type and length come straight from the wrapped body. source() wraps the wrapped body's source in
 * a counting ForwardingSource the first time it is called and caches the buffered result, so every
 * reader shares one running total.
 */
package com.fenvitia.BeanLife.base.util.downApp;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 下载进度管理
 */
public class JsResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private DownloadListener downloadListener;

    public JsResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }


    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        // Each read adds the bytes returned to a running total, and percent is total*100/length:
        // 2048 of 8192 bytes gives 25. Nothing is reported when the length is unknown (-1) or
        // zero, and the final -1 read adds nothing and reports nothing.
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long contentLength = responseBody.contentLength();
                if (contentLength > 0) {
                    Log.e("download", "read: " + (int) (totalBytesRead * 100 / contentLength));
                }
                if (downloadListener != null && bytesRead != -1 && contentLength > 0) {
                    downloadListener.onProgress((int) (totalBytesRead * 100 / contentLength));
                }
                return bytesRead;
            }
        };
    }
}
