/*
 * Loads a fixed list of raw sound resources into a SoundPool at construction and plays them by
 * their position in that list. The constructor stores the context and resource array and then
 * loads at once, so the array must be set before construction. playSound scales its volume to the
 * current music stream level. After destroySounds nulls the pool, further playSound calls throw
 * inside their catch and are only logged.
 */
package com.lornera.elementlib.control.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.lornera.elementlib.common.LogTool;

import java.util.HashMap;

/**
 * 声音管理器
 * @type public
 */
public class SoundManager {
	private final static String TAG = SoundManager.class.getSimpleName();
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Context context;
	private int[] rawResArray;

	/**
	 * 构造
	 * @param context
	 * @param rawResArray
	 */
	public SoundManager(Context context, int[] rawResArray) {
		this.context = context;
		this.rawResArray = rawResArray;
		initSounds();
	}

	/**
	 * 初始化声音
	 */
	private void initSounds() {
		try {
			Log.i(TAG, "initSounds");
			// 创建声音池,将创建的声音列表中的声音加载进声音池
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			// 将每个对象都加入声音池中,获取唯一的声音Id
			soundPoolMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < rawResArray.length; i++) {
				// Keys are array positions 0..n-1, not resource IDs, so playSound(2) plays the
				// third entry of rawResArray.
				soundPoolMap.put(i, soundPool.load(context, rawResArray[i], 1));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 播放声音
	 * @param sound
	 */
	public void playSound(int sound) {
		try {
			Log.i(TAG, "playSound: " + sound);
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// 使用系统音效的值来设置声音池音量的值
			float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Ratio of current to maximum music volume, e.g. 5 of 15 gives about 0.33, used for
			// both left and right.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// An index that was never loaded gives null from the map; unboxing it throws, and the
			// catch only logs.
			soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 释放资源
	 */
	public void destroySounds() {
		try {
			Log.i(TAG, "destroySounds");
			soundPool.release();
			soundPoolMap.clear();
			// Once these are null, later playSound or destroySounds calls throw and are only
			// logged.
			soundPool = null;
			soundPoolMap = null;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
