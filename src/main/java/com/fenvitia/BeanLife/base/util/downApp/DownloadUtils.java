/*
 * Downloads a file through Retrofit and saves it to disk, reporting start, progress, finish and
 * failure to a DownloadListener. The constructor builds an OkHttp client whose interceptor wraps
 * response bodies in JsResponseBody, so progress callbacks fire while writeFile reads the stream.
 * downLoad signals the start, fetches on the io scheduler, turns the body into an InputStream,
 * writes it to disk on the computation scheduler, and then hands the stream to subscribers on the
 * main thread.
 */
package com.fenvitia.BeanLife.base.util.downApp;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLife.data.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadUtils {
    private DownloadListener listener;
    /**
     * The builder below reads this as minutes, so the connect timeout is five minutes.
     */
    private static final int DEFAULT_TIMEOUT = 5;
    private Retrofit retrofit;

    public DownloadUtils(DownloadListener downloadListener) {
        this.listener = downloadListener;
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor(downloadListener);
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(downloadInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES);//五分钟超时
        //创建retrofit对象
         retrofit = new Retrofit.Builder()
                .baseUrl("https://api.download-host.example/")
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    public Observable<InputStream> downLoad(@NonNull String url, final String filePath) {
        // Fires as soon as downLoad is called, before anyone subscribes; the request itself starts
        // only when the returned Observable is subscribed.
        listener.onStartDownload();
        return retrofit.create(ApiService.class).downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        //获取到文件流
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())  .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        // writeFile catches its own exceptions, so the stream is emitted
                        // downstream even when writing failed. By the time it reaches the main
                        // thread it has already been read to the end and closed.
                        writeFile(inputStream, filePath);//写文件
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());//订阅者在主线程
    }

    /**
     * Copies the stream in 1024-byte chunks to filePath + "newApp.apk", so filePath should end
     * with a separator: "/a/dl/" gives "/a/dl/newApp.apk". When filePath is missing, it is first
     * created as a directory tree.
     */
    private void writeFile(InputStream inputStream, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            LogUtils.a("111111111");
        } else {
            file.mkdirs();//递归创建文件夹
            LogUtils.a("22222222");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath+"newApp.apk");
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            // Reached only after read returns -1, that is, once the whole body has been copied.
            listener.onFinishDownload();
        } catch (FileNotFoundException e) {
            listener.onFail("FileNotFoundException");
        } catch (IOException e) {
            listener.onFail("IOException");
        } finally {
            // Both streams are closed on success and on failure alike; errors from close are
            // ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
