/*
 * Maps image URLs and APK downloads onto files in a storage directory, using external storage when
 * it is mounted and app-private storage otherwise. Image files are named from the URL with
 * MD5.encrypt16. As a result, createImageCacheFile and findImageFileByPath resolve the same file
 * for one URL: the first downloads it through ElementNetUtil when it is absent, and the second
 * only looks. getFilePath joins paramPath straight onto the storage root, and the image and bitmap
 * methods append file names with no separator, so paramPath is expected to begin and end with "/".
 * The APK methods share the fixed name upgrade.apk.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件处理
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();
	/**
	 * apk文件名
	 */
	public static final String APK_FILE_NAME = "upgrade.apk";

	/**
	 * 根据文件路径查找是否存在文件，不存在则下载
	 * @param imgUrl 图片地址
	 * @param paramPath 保存路径
	 */
	public static File createImageCacheFile(String imgUrl,Context context,String paramPath) {
		File f = null;
		String fileName = MD5.encrypt16(imgUrl);
		try {
            String filePath = FileUtil.getFilePath(context, paramPath);
			f = new File(filePath+fileName);
			// An existing file is returned as is, even if it is empty; LoadFileHelper checks its
			// length before decoding.
			if (!f.exists()) {
				File path = new File(filePath);
				if (!path.exists()) {
					Log.w("loadImageFromUrl", "mkdirs");
					path.mkdirs();
				}
				// 下载图片到本地
				f = ElementNetUtil.downloadImageFile(context,imgUrl,f);
			}
		} catch (Exception e) {
			// Any failure, including one thrown by the download, gives null instead of a file
			// reference.
			f = null;
			Log.e(TAG, " FileUtil createImageCacheFile Exception " + e.getMessage());
		}
		return f;
	}

	public static File findImageFileByPath(String imgUrl,Context context,String paramPath){

        try {
            String fileName = MD5.encrypt16(imgUrl);
            String filePath = FileUtil.getFilePath(context, paramPath);
            File f = new File(filePath+fileName);
            // An empty file still counts as found; null comes back only when the file is absent or
            // the name or path lookup throws.
            if(f.exists()){
                return f;
            }
        } catch (Exception e){
            Log.e(TAG, "findImageFileByPath Exception " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取文件存储路径
     * @return 文件存储路径
     */
    public static String getFilePath(Context context, String paramPath){
        // The cache path is built first and overwritten, so it is used only when the state is not
        // MEDIA_MOUNTED. Example: with paramPath "/img/" and storage mounted, the result is the
        // external root followed by "/img/".
        String filePath = context.getCacheDir().getPath()+paramPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory() + paramPath;
        }
        return filePath;
    }

    /**
	 * 获取apk存储路径
	 */
	public static File getApkFile(Context context, String projectName) {
		File f;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String apkFilePath = Environment.getExternalStorageDirectory() + "/" + projectName + "/apk/";
			File path = new File(apkFilePath);
			if (!path.exists()) {
				Log.w("getApkFile", "mkdirs");
				path.mkdirs();
			}
			f = new File(apkFilePath + APK_FILE_NAME);
		} else {
			// Without external storage the APK lives in the app's private files directory, the
			// same file that openFileOutput and deleteFile address by name.
			f = context.getFileStreamPath(APK_FILE_NAME);
		}
		return f;
	}

	/**
	 * 获取apk下载文件流
	 */
	public static FileOutputStream getApkFileOutput(Context context, String projectName) throws Exception {
		FileOutputStream fos;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = getApkFile(context, projectName);
			fos = new FileOutputStream(f);
		} else {
			// Both branches open the file for overwriting, so an earlier download is replaced; the
			// caller owns the returned stream and must close it.
			fos = context.openFileOutput(APK_FILE_NAME, Context.MODE_PRIVATE);
		}
		return fos;
	}

	public static void deleteApkFile(Context context, String projectName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Rebuilds the same path as getApkFile but without creating the directory, so deleting
			// never makes folders.
			String apkFilePath = Environment.getExternalStorageDirectory() + "/" + projectName + "/apk/";
			File f = new File(apkFilePath + APK_FILE_NAME);
			if (f.exists()) {
				f.delete();
			}
		} else {
			context.deleteFile(APK_FILE_NAME);
		}
	}

    /**
     * 依据文件名和文件路径返回文件
     * @return 文件
     */
    public static File getFileFromPath(Context context, String paramPath,String fileName) {
        String fullPath = getFilePath(context,paramPath);
        File path = new File(fullPath);
        if (!path.exists()) {
            Log.w("getFileFromPath", "mkdirs");
            path.mkdirs();
        }
        // This uses the two-argument File constructor, so unlike the other helpers fileName needs
        // no leading separator.
        return new File(fullPath, fileName);
    }

    /**
     * 把Bitmap图片保存到本地路径中
     * @param context
     * @param paramPath
     * @param bmpName 本地文件名
     * @param bmp Bitmap
     * @throws IOException
     */
    public static void saveBitmap(Context context, String paramPath,String bmpName, Bitmap bmp) throws IOException {
        String fullPath = FileUtil.getFilePath(context,paramPath);
        File path = new File(fullPath);
        if (!path.exists()) {
            Log.w("saveBitmap", "mkdirs");
            path.mkdirs();
        }
        File f = new File(fullPath + bmpName);
        // A non-empty earlier file is deleted so createNewFile starts from an empty file; an empty
        // one is simply reused.
        if (f != null && f.length() > 0) {
            f.delete();
        }
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            // Flush and close failures are only printed, so the method returns normally after
            // them.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
