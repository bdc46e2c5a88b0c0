/*
 * Groups small helpers: null-or-empty string tests, reads and writes to one private
 * SharedPreferences file named by ElementComParams.SP_NAME_MAIN, setting a view's size, and
 * reading the screen width. All preference helpers go through getMainSP, so every key shares that
 * single file.
 */
package com.lornera.elementlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用工具，本地数据保存在SP_NAME_MAIN中
 */
public class ElementUtil {
	protected static final String TAG = ElementUtil.class.getSimpleName();

	/**
	 * Treats null and the empty string alike; a string of spaces counts as not null here.
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	private static SharedPreferences getMainSP(Context context) {
		return context.getSharedPreferences(ElementComParams.SP_NAME_MAIN, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，没有时返回""
	 */
	public static String getStringFromMainSP(Context context, String key) {
		return getMainSP(context).getString(key, "");
	}

	public static void saveStringToMainSP(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when this
		// returns; the same holds for the remove and int writes below.
		getMainSP(context).edit().putString(key, value).commit();
	}

	public static void removeValueFromMainSP(Context context, String key) {
		getMainSP(context).edit().remove(key).commit();
	}

	public static void saveIntToMainSP(Context context, String key, int value) {
		getMainSP(context).edit().putInt(key, value).commit();
	}

	public static int getIntFromMainSP(Context context, String key) {
		// A missing key reads as 0, so a stored 0 and an absent key cannot be told apart.
		return getMainSP(context).getInt(key, 0);
	}

	/**
	 * 直接设置控件的宽高
	 */
	public static void autoLayoutParamsDirectly(View view, int width, int height) {
		// The view must already have layout params, as a parented view does; setLayoutParams then
		// requests a new layout with the new size.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display in its current orientation.
		return dm.widthPixels;
	}
}
