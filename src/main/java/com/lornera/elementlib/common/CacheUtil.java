/*
 * Static helpers for app storage. hasFiles and deleteFiles scan only the top level of the app
 * cache directory and skip subdirectories. getPicFromBase64 decodes Base64 text and writes the
 * bytes into the app's private files directory, which the two cache methods never touch.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtil {
	private static final String TAG = CacheUtil.class.getSimpleName();

	// 判断缓存目录中是否有文件
	public static boolean hasFiles(Context context) {
		File[] files = null;
		boolean result = false;
		try {
			String path = context.getCacheDir().getPath();
			File file = new File(path);
			// listFiles returns null if the directory cannot be listed, which leaves result false.
			files = file.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					// 找到文件（非文件夹）即返回
					if (!files[i].isDirectory()) {
						// Directories do not count, so a cache holding only subdirectories reports
						// false.
						result = true;
						return result;
					}
					System.out.println(files[i].getName());
				}
			}
		} catch (Exception e) {
			Log.e(TAG,
					"CacheUtil getPicFromBase64 Exception ---> " + e.toString());
			e.printStackTrace();
		}
		return result;
	}

	public static void deleteFiles(Context context) {
		File[] files = null;
		try {
			String path = context.getCacheDir().getPath();
			File file = new File(path);
			files = file.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					// 跳过文件夹，只删除文件
					if (!files[i].isDirectory()) {
						// After this loop only subdirectories remain, so a later hasFiles reports
						// false.
						files[i].delete();
					}
					System.out.println(files[i].getName());
				}
			}
		} catch (Exception e) {
			Log.e(TAG,
					"CacheUtil getPicFromBase64 Exception ---> " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 把Base64图片字符串解码并保存到应用的文件目录
	 * 
	 * @param targetFileName
	 *            保存的文件名
	 * @param picData
	 *            Base64编码的图片数据
	 */
	public static void getPicFromBase64(Context context, String picData,
			String targetFileName) {
		// 以字符串图片转成二进制
		byte[] result;
		// Declared outside the try so the finally block can close it when decoding succeeds but
		// the write fails; closing an already closed FileOutputStream does nothing.
		FileOutputStream fileOutPutStream = null;
		try {
			result = Base64.decode(picData);
			// 把图片保存到文件
			fileOutPutStream = context.openFileOutput(targetFileName,
					Context.MODE_PRIVATE);
			// The file was opened with MODE_PRIVATE, so an existing file of that name is replaced,
			// not appended to.
			fileOutPutStream.write(result);
			fileOutPutStream.close();
		} catch (Exception e) {
			Log.e(TAG,
					"CacheUtil getPicFromBase64 Exception ---> " + e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (fileOutPutStream != null) {
					fileOutPutStream.close();
				}
			} catch (IOException e) {
				Log.e(TAG,
						"CacheUtil getPicFromBase64 close FileOoutPutStream Exception ---> "
								+ e.toString());
				e.printStackTrace();
			}

		}
	}

}
