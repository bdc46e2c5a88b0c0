/*
 * Keeps each integer position mapped to the path of its cached file, and deletes that file from
 * disk when the entry is replaced, removed or cleared. Replacement and clearing do their deleting
 * on new threads. The constructor builds the map, so an instance must be created before any method
 * runs. deleteFiles works on the app cache directory through CacheUtil rather than on the map.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps a position key to the path of its cached file; the map is static, so every instance shares
 * the one most recently created, and every access holds the class's lock.
 */
public class CacheHelper {
	public static Map<Integer, String> cache;
	private final String TAG = CacheHelper.class.getSimpleName();
	private Context context;

	public CacheHelper(Context context) {
		this.context = context;
		cache = new HashMap<Integer, String>();
	}

	public void createCache(final int position, final String path) {
		Log.i("cachelog", "------ createCache -------");
		synchronized (CacheHelper.class) {
			if (!cache.isEmpty() && cache.get(position) != null) {
				// Read before the put, so the thread deletes the replaced file rather than the one
				// just stored.
				final String lastPath = cache.get(position);
				// 删除被替换的旧缓存文件
				new Thread() {
					public void run() {
						Log.i("cachelog_CacheHelper", "cache中已经存在 " + " key = " + position
								+ ", value = " + path);
						File file = new File(lastPath);
						file.delete();
					};
				}.start();
			}
			cache.put(position, path);
		}
	}

	public String matchCacheName(int position) {
		synchronized (CacheHelper.class) {
			// An empty map yields the empty string, while a non-empty map yields whatever get
			// returns, which is null for an absent key.
			String path = "";
			if (cache != null && !cache.isEmpty()) {
				path = cache.get(position);
			}
			return path;
		}
	}

	public void deleteByKey(int position) {
		synchronized (CacheHelper.class) {
			try {
				if (cache != null && !cache.isEmpty()) {
					String path = cache.get(position);
					File file = new File(path);
					file.delete();
				}
				cache.remove(position);
			} catch (Exception e) {
				Log.e(TAG, "CacheHelper deleteByKey Exception ---> "
						+ e.toString());
			}
		}
	}

	public void clearCache() {
		synchronized (CacheHelper.class) {
			// The outer lock only guards starting the thread. The thread takes the same lock
			// again, so the map is emptied after clearCache returns and waits for any createCache
			// or deleteByKey still in progress.
			new Thread() {
				public void run() {
					String path;
					synchronized (CacheHelper.class) {
						if (cache != null && !cache.isEmpty()) {
							Iterator<Map.Entry<Integer, String>> entries = cache
									.entrySet().iterator();
							while (entries.hasNext()) {
								Map.Entry<Integer, String> entry = entries.next();
								path = entry.getValue();
								File file = new File(path);
								file.delete();
								// Removing through the iterator keeps the loop valid, whereas
								// removing through the map would throw
								// ConcurrentModificationException.
								entries.remove();
							}
						}
					}
				};
			}.start();
		}
	}

	public void deleteFiles() {
		if (CacheUtil.hasFiles(context)) {
			new Thread() {
				public void run() {
					CacheUtil.deleteFiles(context);
				};
			}.start();
		}
	}
}
