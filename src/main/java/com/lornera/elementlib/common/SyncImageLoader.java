/*
 * Loads bitmaps for URLs through three levels, in this order: a static memory cache of weak
 * references shared by all instances and by LoadFileHelper, then the disk file FileUtil names for
 * the URL, then a queued download in LoadFileHelper. The public loadImage overloads fill in
 * defaults and start a new thread that walks these levels in order. Results and errors are posted
 * to the listener through a Handler made when the loader is built, so the loader must be
 * constructed on a thread with a Looper. When imageWidth and imageHeight are both above zero,
 * every bitmap it delivers is scaled to that size.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.lornera.elementlib.control.helper.LoadFileHelper;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * 缓存图片加载
 */
public class SyncImageLoader {
	/**
	 * Values are weak references, so an entry can outlive its bitmap and readers must check both
	 * the reference and what get returns. Single map calls are synchronized, but iteration needs
	 * an explicit lock on the map.
	 */
	private static Map<String, WeakReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());
	Context mContext = null;
	/**
	 * 加载锁
	 */
	private Object lock = new Object();
	/**
	 * 是否允许加载,默认是true
	 */
	private boolean mAllowLoad = true;
	/**
	 * 是否第一次进入
	 */
	private boolean firstLoad = true;
	/**
	 * 这里来定义从前position多少项开始加载
	 */
	private int mStartLoadLimit = 0;
	/**
	 * 这里来定义position滑动到最后几项禁止加载
	 */
	private int mStopLoadLimit = 0;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, which is where the
	 * listener callbacks run.
	 */
	final Handler handler = new Handler();
	LoadFileHelper loadImg = null;

	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
     * 构造
     * @param context
     */
	public SyncImageLoader(Context context) {
        mContext = context;
    }

	/**
	 * 构造
	 * @param context
	 * @param imageWidth 图片宽度
	 * @param imageHeight 图片高度
	 */
	public SyncImageLoader(Context context, int imageWidth, int imageHeight) {
		mContext = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	/**
	 * 设置加载限制
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// A start above stop is ignored and keeps the earlier limits; equal values are accepted.
		if (startLoadLimit > stopLoadLimit) {
			return;

		} else {
			mStartLoadLimit = startLoadLimit;
			mStopLoadLimit = stopLoadLimit;
		}
	}

	/**
	 * 恢复加载
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * 中断加载
	 */
	public void lock() {
		// While mAllowLoad is false, memory-cache hits are dropped with no callback; disk and
		// download results are still delivered.
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * 唤醒加载
	 */
	public void unlock() {
		mAllowLoad = true;
	}
	
	/**
	 * 缓存加载的图片
	 * @param imageUrl 网络图片路径
	 * @param paramPath 保存路径
	 * @param listener 加载后回调
	 */
	public void loadImage(String imageUrl, String paramPath, OnFileLoadListener listener) {
		// Position -1 and an empty tag are the defaults handed back to the listener.
		loadImage(-1, "",imageUrl, paramPath, listener);
	}

	/**
	 * 缓存加载的图片
	 * @param t 位置
	 * @param imageUrl 网络图片路径
	 * @param paramPath 保存路径
	 * @param listener 加载后回调
	 */
	public void loadImage(Integer t, String imageUrl, String paramPath, OnFileLoadListener listener) {
		loadImage(t,"",imageUrl, paramPath, listener);
	}

    /**
     * 缓存加载的图片
     * @param tag 标签
     * @param imageUrl 网络图片路径
     * @param paramPath 保存路径
     * @param listener 加载后回调
     */
    public void loadImage(String tag, String imageUrl, String paramPath, OnFileLoadListener listener) {
        loadImage(-1,tag,imageUrl, paramPath, listener);
    }

	/**
	 * 缓存加载的图片
	 * @param t 位置
     * @param tag 标签
	 * @param imageUrl 网络图片
	 * @param paramPath 保存路径
	 * @param listener 加载后回调
	 */
	public void loadImage(final Integer t,final String tag, final String imageUrl, final String paramPath, final OnFileLoadListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// This calls the String-first overload, so t is unboxed to int and must not be
				// null; each request gets its own new thread.
				loadImage(imageUrl, t, tag, paramPath, listener);
			}
		}).start();
	}

	/**
	 * 图片缓存加载显示
	 * @param mImageUrl 网络图片路径
	 * @param mt
	 * @param paramPath 保存路径
	 * @param mListener 回调
	 */
	public void loadImage(final String mImageUrl, final int mt,final String tag, final String paramPath, final OnFileLoadListener mListener) {
		try {
			if (imageCache.containsKey(mImageUrl)) {
				WeakReference<Bitmap> weakReference = imageCache.get(mImageUrl);
				if (weakReference != null) {
					// The bitmap is read once into d so it cannot be collected between the null
					// check and the callback.
					final Bitmap d = weakReference.get();
					if (d != null) {
						handler.post(new Runnable() {
							public void run() {
								if (mAllowLoad) {
									mListener.onFileLoad(mt, tag, d);
								}
							}
						});
						return;
					}
				}
			}
			// A missing key, a cleared reference and a collected bitmap all fall through to the
			// disk and network path.
			loadImageFromUrl(mImageUrl, mt, tag, paramPath ,mListener);
		} catch (Exception e) {
			// Any failure, including the IOException rethrown by loadImageFromUrl, becomes one
			// onError on the handler thread.
			handler.post(new Runnable() {
				public void run() {
					mListener.onError(mt, tag);
				}
			});
			e.printStackTrace();
		}
	}

    /**
     * 图片缓存加载显示
     * @param url 网络图片路径
     * @param paramPath 保存路径
     * @param mListener 回调
     */
    public void loadImageFromUrl(String url, final int mt,final String tag,String paramPath, final OnFileLoadListener mListener) throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 4;/* 开图的大小为1/size */
        opt.inInputShareable = true;
        try {
			// A null or empty URL does nothing at all: no cache entry, no request and no callback.
			if (!TextUtils.isEmpty(url)) {
				File f = FileUtil.findImageFileByPath(url, mContext, paramPath);
				//判断图片是否存在
				if (f != null) {
					// 有图片有大小
					if (f.length() > 0) {
						Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
						if (bmp != null) {
							// 是否按照指定的宽度和高度去生成图片
							if (imageWidth > 0 && imageHeight > 0) {
								// The scaled copy is what gets cached and delivered; the full-size
								// decode is not kept.
								Bitmap bitmap = Bitmap.createScaledBitmap(bmp, imageWidth, imageHeight, true);
								addCacheUrl(url, new WeakReference<Bitmap>(bitmap));// 存入内存
								handler.post(new Runnable() {
									public void run() {
										if (bitmap != null) { // 如果图片没有办法解析，就算了。。。
											mListener.onFileLoad(mt, tag, bitmap);
										}
									}
								});
							} else {
								addCacheUrl(url, new WeakReference<Bitmap>(bmp));// 存入内存
								handler.post(new Runnable() {
									public void run() {
										if (bmp != null) { // 如果图片没有办法解析，就算了。。。
											mListener.onFileLoad(mt, tag, bmp);
										}
									}
								});
							}
						} else {
							// 如果本地已经存在图片，删除后从远程重新下载
							f.delete();
							// The undecodable file is deleted first so the download helper fetches
							// a fresh copy instead of finding the bad one again.
							sendRequest(url, paramPath, mt, tag, mListener);
						}
					} else {
						// A zero-length file is treated as a failed earlier download and handled
						// the same way.
						f.delete();
						sendRequest(url, paramPath, mt, tag, mListener);
					}
				} else {
					// LoadFileHelper reports back on this loader's handler with the same position
					// and tag.
					sendRequest(url, paramPath, mt, tag, mListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
    }

	/**
	 * 发送图片下载请求
	 * @param url
	 * @param paramPath 参数化
	 * @param mt 位置
	 * @param tag 标签
	 * @param mListener 侦听器
	 */
	private void sendRequest(String url, String paramPath, int mt, String tag, OnFileLoadListener mListener){
		// getInstance returns one shared helper, so every loader feeds the same queue.
		if(loadImg == null){
			loadImg = LoadFileHelper.getInstance();
		}
		RequestFileBean bean = new RequestFileBean();
		bean.setHandler(handler);
		bean.setListener(mListener);
		bean.setImgUrl(url);
		bean.setParamPath(paramPath);
		bean.setIndex(mt);
		bean.setTag(tag);
		bean.setContext(mContext);
		bean.setImageWidth(imageWidth);
		bean.setImageHeight(imageHeight);
		loadImg.addRequest(bean);
	}

    public static void addCacheUrl(String url, WeakReference<Bitmap> bitmap) {
        // Locking on the map matches clearCache and removeImageCache, so a put cannot land in the
        // middle of their multi-step updates.
        synchronized (imageCache) {
            imageCache.put(url, bitmap);
        }
    }
    
    public static void clearCache() {
        synchronized(imageCache){
			if(imageCache != null){
				Iterator<Map.Entry<String, WeakReference<Bitmap>>> it = imageCache.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, WeakReference<Bitmap>> entry = it.next();
					WeakReference<Bitmap> ref = entry.getValue();
					if(ref != null){
						// Clearing the reference also empties it for anyone else holding the same
						// WeakReference, not just this map.
						ref.clear();
					}
					it.remove();
				}
			}
		}
    }

    public static WeakReference<Bitmap> getCache(String url) {
        // May return null, or a reference whose bitmap has already been collected.
        return imageCache.get(url);
    }
    
    

	public static Map<String, WeakReference<Bitmap>> getImageCache() {
		// This is the live shared map, not a copy; callers that iterate it must synchronize on it.
		return imageCache;
	}

	/**
	 * 释放图片
	 */
	public static void removeImageCache(String url){
		synchronized (imageCache) {
			// An unknown url is harmless: get returns null and remove changes nothing.
			WeakReference<Bitmap> ref = imageCache.get(url);
			if(ref != null){
				ref.clear();
			}
			imageCache.remove(url);
		}
	}
}
