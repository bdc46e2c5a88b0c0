package com.lornera.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.common.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PaymentPlugin;

/**
 * The host's part, shared by the tests and the start: the backend stand-in, the device's network,
 * the payment plug-in, and waiting on the main looper until a reply has been handled.
 */
public final class Host {
	/**
	 * ZHANG holds name, ID number, archive number, plate and the six-digit number, in the order
	 * the forms use.
	 */
	public static final String PHONE = "13800138000";
	public static final String[] ZHANG = { "张伟", "110101198503120033", "110001234567", "京A12345", "123456" };
	public static BackendServer backend;
	public static PaymentPlugin plugin;

	/** Starts the backend stand-in (once) with fresh data, makes the network available, registers the plug-in. */
	public static void start() throws Exception {
		backend = BackendServer.start();
		backend.reset();
		// Clears the stored account so each test signs in afresh.
		Utility.setCurrentAccount(app(), null);
		network(true);
		plugin = PaymentPlugin.register(app(), backend);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void network(boolean available) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi network, connected or disconnected as asked.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(available ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, available,
				available ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Idles the main looper until the condition holds, that is until the awaited reply has been handled. */
	public static void await(BooleanSupplier done) {
		// Gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Replies are posted to the main looper, and idling runs them before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no reply in time");
			}
			try {
				// The short sleep lets background threads progress between idles.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast with the text shows. */
	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the screen (or the application, for a null one) to start the next screen, checks it, and sets it up. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent[] started = new Intent[1];
		// A null source reads the screens started through the application context.
		await(() -> (started[0] = from == null ? shadowOf(app()).getNextStartedActivity()
				: shadowOf(from).getNextStartedActivity()) != null);
		// Fails on the wrong screen rather than building it.
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	public static void returnResult(Activity child, Activity parent) {
		// Only a finishing child has a result to hand back.
		assertEquals(true, child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A screen's private field, for a state that the screen does not show. */
	public static Object field(Object screen, String name) {
		try {
			java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of a view inside a list row or another view. */
	public static String text(android.view.View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((android.widget.TextView) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The host starts the home screen with its extras for the driver; the sign-in reply is awaited. */
	public static TrafficFinesActivity signIn(String phone, String[] driver) {
		Intent intent = new Intent(app(), TrafficFinesActivity.class).putExtra("JF_Tel", phone).putExtra("JF_IDCard", driver[1])
				.putExtra("JF_NickName", driver[0]).putExtra("JF_JDBH", driver[2]);
		TrafficFinesActivity home = Robolectric.buildActivity(TrafficFinesActivity.class, intent).setup().get();
		// Sign-in ends in either a stored account or a toast, so a refusal does not hang the wait.
		await(() -> Utility.getCurrentAccount(home) != null || ShadowToast.getTextOfLatestToast() != null);
		return home;
	}
}
