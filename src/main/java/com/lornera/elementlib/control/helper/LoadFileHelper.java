/*
 * Runs one dispatcher thread that drains a static queue of RequestFileBean requests and starts a
 * separate download thread for each, with at most MAX_THREAD_NUM running at once. addRequest
 * appends a request and wakes the dispatcher. Each download thread fetches or reuses the disk file
 * through FileUtil, decodes it and optionally scales it. It then stores the result in
 * SyncImageLoader's shared memory cache and reports through the request's listener, on its Handler
 * when one is set. currentNum is shared: the dispatcher raises it before starting a download, and
 * the download thread lowers it in a finally block.
 */
package com.lornera.elementlib.control.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.lornera.elementlib.common.FileUtil;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 操作图片帮助类 该单例类在线程中执行下载图片功能
 */
public class LoadFileHelper {

    private final static String TAG = LoadFileHelper.class.getSimpleName();

    /**
     * Set on the first getInstance call; its constructor starts the dispatcher, so that first call
     * is what starts processing.
     */
    private static LoadFileHelper imgHelper = null;
    //任务队列
    private static Vector<RequestFileBean> queue = new Vector<RequestFileBean>();

    private boolean isRun = true;

    private boolean exceBool = true;

    /**
     * Compared with currentNum before each dispatch; with 3, a fourth request waits until a
     * download finishes.
     */
    private int MAX_THREAD_NUM = 3;// 最大线程数
    private AtomicInteger currentNum = new AtomicInteger(0);

    private Object syncToken = new Object();

    private LoadFileHelper() {
        new Thread(new Runnable() {
            public void run() {
                while (isRun) {

                    try {
                        if (queue != null && !queue.isEmpty()) {
                            // When the limit is reached the request stays queued and the loop only
                            // sleeps.
                            if (currentNum.get() < MAX_THREAD_NUM) {
                                if (queue != null && !queue.isEmpty()) {
                                    Log.w(TAG, "queue.size()---->" + queue.size());

                                    currentNum.incrementAndGet();

                                    // 取出请求，下载中的请求不再留在队列里
                                    RequestFileBean bean = queue.remove(0);
                                    Log.e(TAG, "start "+bean.getImgUrl());
                                    if (bean.getImgUrl() != null && bean.getImgUrl().length() > 0) {
                                        downloadImg(bean);
                                    }
                                }
                            }
                            // 休眠1秒
                            Log.w(TAG, "Sleep 1 second...");
                            // The sleep follows every pass with a non-empty queue, so at most one
                            // request starts per second; a burst of ten takes about ten seconds to
                            // dispatch.
                            Thread.sleep(1 * 1000);
                        } else {
                            // 队列为空时等待新的请求
                            synchronized (syncToken) {
                                Log.w(TAG, "syncToken.wait()");
                                // 加锁后再看一次，锁外加入的请求不会错过唤醒
                                if (queue.isEmpty()) {
                                    // addRequest notifies under the same lock, so this wait ends
                                    // when the next request arrives.
                                    syncToken.wait();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions, including InterruptedException, are printed and the loop
                        // carries on while isRun is true.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获得单例
     */
    public synchronized static LoadFileHelper getInstance() {
        // The method is synchronized on the class, so two simultaneous first calls cannot start
        // two dispatcher threads.
        if (imgHelper == null) {
            imgHelper = new LoadFileHelper();
        }
        return imgHelper;
    }

    public void addRequest(RequestFileBean bean) {
        try {
            // 请求不为空，且请求里无URL或请求不在队列中时加入队列
            if (bean != null
                    && (bean.getImgUrl() == null || (bean.getImgUrl().length() <= 0 || !queue
                    .contains(bean)))) {
                // queue.contains uses RequestFileBean's equals, so whether two requests count as
                // duplicates depends on that method; requests already taken by the dispatcher are
                // out of the queue and can be added again.
                queue.add(bean);
                synchronized (syncToken) {
                    Log.w(TAG, "syncToken.wait()");
                    // If the dispatcher is not waiting this notify has no effect, which is fine
                    // because the dispatcher checks the queue before it waits.
                    syncToken.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void downloadImg(final RequestFileBean request) {
        //创建线程，去网上下载图片
        new Thread(new Runnable() {
            public void run() {

                try {
                    // Reuses a file already on disk or downloads it; null means the path setup or
                    // the download failed.
                    File f = FileUtil.createImageCacheFile(request.getImgUrl(), request.getContext(),request.getParamPath());
                    if (f != null){
                        if (f.length() > 0) {
                            Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                            if (bitmap != null) {
                                //是否转换Bitmap
                                if (request.getImageWidth() > 0 && request.getImageHeight() > 0) {
                                    // Scaling here as well as in SyncImageLoader means cached
                                    // bitmaps have the requested size wherever they came from.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, request.getImageWidth(), request.getImageHeight(), true);
                                }
                                SyncImageLoader.addCacheUrl(request.getImgUrl(), new WeakReference<Bitmap>(bitmap));// 此处统一添加缓存
                                notifySuccessComm(request, bitmap);
                            } else {
                                // The bad file is deleted so the next request downloads it again
                                // instead of reusing it.
                                f.delete();
                                notifyErrorComm(request);
                            }
                        } else {
                            f.delete();
                            notifyErrorComm(request);
                        }
                    } else {
                        notifyErrorComm(request);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "downloadImg  Exception "+e.getMessage());
                    notifyErrorComm(request);
                }
                finally {
                    // Runs after success, error and exception alike, so a started download always
                    // frees its slot.
                    allowNextReq();
                }
            }
        }).start();


    }

    /**
     * 线程请求结束标识
     */
    private void allowNextReq() {
        currentNum.decrementAndGet();
    }


    private void notifySuccessComm(final RequestFileBean bean, final Object o) {
        final Handler handler = bean.getHandler();
        final OnFileLoadListener listener = bean.getListener();
        if (o != null) {// 有图片的回调处理
            if (handler != null) {
                // Posting moves the callback onto the handler's thread; without a handler the
                // listener runs on the download thread.
                handler.post(new Runnable() {
                    public void run() {
                        // 回调处理
                        if (listener != null)
                            listener.onFileLoad(bean.getIndex(), bean.getTag(), o);
                    }
                });
            } else {
                // 回调处理
                if (listener != null)
                    listener.onFileLoad(bean.getIndex(),bean.getTag(), o);
            }
        } else {
            // A null result is reported through onError, so this path still ends in a callback.
            notifyErrorComm(bean);
        }
    }

    /**
     * 错误返回
     */
    public void notifyErrorComm(final RequestFileBean bean) {
        final Handler handler = bean.getHandler();
        final OnFileLoadListener listener = bean.getListener();
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null)
                        listener.onError(bean.getIndex(), bean.getTag());
                }
            });
        } else {
            // 回调处理
            if (listener != null){
                // Without a handler, the error is reported on the calling thread, which for
                // downloads is the download thread.
                listener.onError(bean.getIndex(), bean.getTag());
            }
        }
    }
}
