/*
 * Exercises the element library the way a caller would. SyncImageLoader fetches from a local
 * HttpServer and caches in memory and on disk. FileUtil builds project file paths, CacheHelper and
 * CacheUtil manage cache files and base64 pictures, SoundManager plays through a SoundPool, and
 * ElementNetUtil reads network and telephony state. Host supplies only the application, the
 * network switch, reflection on a private field and the looper wait; no backend is involved.
 */
package com.lornera.traffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lornera.elementlib.common.CacheHelper;
import com.lornera.elementlib.common.CacheUtil;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.FileUtil;
import com.lornera.elementlib.common.MD5;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.control.manager.SoundManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The element library's images, files, cache, sound and device, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Subdirectory handed to both the loader and FileUtil; its files land under
	 * FileUtil.getFilePath for it.
	 */
	private static final String PICTURES = "/pictures/";

	@Test
	public void loadsAPictureOnceThenFromTheCache() throws Exception {
		// The served picture is the project's own drawable, so the saved bytes can be compared
		// with it.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/home.png"));
		List<String> paths = new CopyOnWriteArrayList<String>();
		// Port 0 takes a free port; the URL below is built from the one actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Every request path is recorded, so the count shows whether a load reached the
			// network.
			paths.add(exchange.getRequestURI().getPath());
			if (exchange.getRequestURI().getPath().startsWith("/slow")) {
				try {
					Thread.sleep(1500); // longer than the loader's one-second poll
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			boolean found = exchange.getRequestURI().getPath().endsWith("/home.png");
			// Only paths ending in /home.png are found; the others get 404 with -1, meaning no
			// body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/home.png";
			SyncImageLoader loader = new SyncImageLoader(Host.app());
			List<Object> loaded = new ArrayList<Object>();
			List<String> tags = new ArrayList<String>();
			// Both callbacks append to the same lists, errors as "error " plus the tag, so their
			// count and contents show what happened.
			OnFileLoadListener listener = new OnFileLoadListener() {
				@Override
				public void onFileLoad(int index, String tag, Object file) {
					loaded.add(file);
					tags.add(tag);
				}

				@Override
				public void onError(int index, String tag) {
					loaded.add("error " + tag);
					tags.add("error " + tag);
				}
			};
			loader.loadImage("first", url, PICTURES, listener);
			Host.await(() -> loaded.size() == 1);
			assertTrue(loaded.get(0) instanceof Bitmap);
			// The download is also written to disk, named by MD5.encrypt16 of its URL, with the
			// served bytes unchanged.
			File saved = new File(FileUtil.getFilePath(Host.app(), PICTURES) + MD5.encrypt16(url));
			assertArrayEquals(png, Files.readAllBytes(saved.toPath()));

			int downloads = paths.size();
			// The second load is served from memory. After clearCache a new loader must find the
			// file on disk, and neither load reaches the server.
			loader.loadImage("second", url, PICTURES, listener);
			SyncImageLoader.clearCache();
			new SyncImageLoader(Host.app()).loadImage("from disk", url, PICTURES, listener);
			Host.await(() -> loaded.size() == 3);
			assertTrue(loaded.get(1) instanceof Bitmap && loaded.get(2) instanceof Bitmap);
			assertEquals("no new download", downloads, paths.size());

			// A 404 is reported through onError with the load's tag.
			loader.loadImage("missing", url.replace("home", "none"), PICTURES, listener);
			Host.await(() -> loaded.size() == 4);
			assertEquals("error missing", loaded.get(3));

			// a slow download with others queued behind it: each is fetched and reported once
			paths.clear();
			tags.clear();
			// The server sees the slow request before a and b are queued, so they wait behind a
			// download longer than the loader's poll.
			loader.loadImage("slow", url.replace("/home", "/slow/home"), PICTURES, listener);
			Host.await(() -> !paths.isEmpty());
			loader.loadImage("a", url.replace("/home", "/a/home"), PICTURES, listener);
			loader.loadImage("b", url.replace("/home", "/b/home"), PICTURES, listener);
			Host.await(() -> tags.size() == 3);
			// All three tags with exactly three requests show that each was fetched and reported
			// once.
			assertTrue(tags.toString(), tags.containsAll(Arrays.asList("slow", "a", "b")));
			assertEquals(3, paths.size());
		} finally {
			// Stops the server even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void filesOfAProject() throws Exception {
		// With external storage reported mounted, the APK file's path ends in the project name,
		// apk and upgrade.apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = FileUtil.getApkFile(Host.app(), "traffic");
		assertTrue(apk.getPath().endsWith("/traffic/apk/upgrade.apk"));
		// The output stream writes to the same file getApkFile returned, which is three bytes long
		// afterwards; deleteApkFile removes it.
		FileOutputStream out = FileUtil.getApkFileOutput(Host.app(), "traffic");
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		assertEquals(3, apk.length());
		FileUtil.deleteApkFile(Host.app(), "traffic");
		assertFalse(apk.exists());

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A saved 4 by 4 bitmap is found again by name, at getFilePath plus the file name.
		FileUtil.saveBitmap(Host.app(), PICTURES, "saved.png", bitmap);
		File saved = FileUtil.getFileFromPath(Host.app(), PICTURES, "saved.png");
		assertTrue(saved.length() > 0);
		assertEquals(new File(FileUtil.getFilePath(Host.app(), PICTURES) + "saved.png"), saved);
	}

	@Test
	public void cacheFilesAndBase64Pictures() throws Exception {
		File cacheDir = Host.app().getCacheDir();
		File first = new File(cacheDir, "a.jpg");
		File second = new File(cacheDir, "b.jpg");
		first.createNewFile();
		second.createNewFile();
		CacheHelper helper = new CacheHelper(Host.app());
		// Two files go under the same key 1: the later replaces the earlier, whose file is
		// deleted, and the key then matches the second path.
		helper.createCache(1, first.getPath());
		helper.createCache(1, second.getPath());
		Host.await(() -> !first.exists());
		assertEquals(second.getPath(), helper.matchCacheName(1));
		assertTrue(second.exists());

		// With b.jpg still present, hasFiles is true; deleteFiles leaves none.
		assertTrue(CacheUtil.hasFiles(Host.app()));
		CacheUtil.deleteFiles(Host.app());
		assertFalse(CacheUtil.hasFiles(Host.app()));

		// Decodes the base64 text into the application's private file pic.png, whose bytes must
		// equal the eight listed.
		CacheUtil.getPicFromBase64(Host.app(), "iVBORw0KGgo=", "pic.png");
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' },
				Files.readAllBytes(Host.app().getFileStreamPath("pic.png").toPath()));
	}

	@Test
	public void playsALoadedSoundAtTheMusicVolume() {
		AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// The expected play volume is the music volume as a fraction of its maximum, on both
		// channels; for example, 6 of 15 gives 0.4.
		float volume = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int[] sounds = { 0x7f0b0000, 0x7f0b0001 };
		// The manager gets two sound ids; playSound(1) takes the second by index, and the first
		// must not play.
		SoundManager manager = new SoundManager(Host.app(), sounds);
		manager.playSound(1);
		// The pool is private to the manager, so it is read by reflection.
		ShadowSoundPool pool = shadowOf((SoundPool) Host.field(manager, "soundPool"));
		assertFalse(pool.wasResourcePlayed(sounds[0]));
		List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(sounds[1]);
		assertEquals(1, played.size());
		assertEquals(volume, played.get(0).leftVolume, 0.001);
		assertEquals(volume, played.get(0).rightVolume, 0.001);
	}

	@Test
	public void deviceInformation() {
		// hasNetwork follows the connection Host.network sets, first off, then on.
		Host.network(false);
		assertFalse(ElementNetUtil.hasNetwork(Host.app()));
		Host.network(true);
		assertTrue(ElementNetUtil.hasNetwork(Host.app()));

		// The device queries below need these permissions granted first.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setLine1Number("13800138000");
		assertEquals("860000000000001", ElementNetUtil.getImei(Host.app()));
		assertEquals("13800138000", ElementNetUtil.getSimNum(Host.app()));
		// No subscriber id is set yet, so the IMSI is null and the operator check returns the same
		// code the 46001 row expects.
		assertNull(ElementNetUtil.getImsi(Host.app()));
		assertEquals("no SIM", "10600000002", ElementNetUtil.checkSimOperator(Host.app()));
		// Each row pairs a subscriber id prefix with its expected code, and the prefix is padded
		// with ten digits into a full id. The last prefix matches none of the first three and gets
		// that same fallback code.
		String[][] operators = { { "46000", "10600000001" }, { "46001", "10600000002" }, { "46003", "10600000003" },
				{ "31026", "10600000002" } };
		for (String[] operator : operators) {
			shadowOf(phone).setSubscriberId(operator[0] + "1234567890");
			assertEquals(operator[0], operator[1], ElementNetUtil.checkSimOperator(Host.app()));
		}
		// Once a subscriber id is set, the IMSI is no longer null.
		assertNotNull(ElementNetUtil.getImsi(Host.app()));
	}
}
