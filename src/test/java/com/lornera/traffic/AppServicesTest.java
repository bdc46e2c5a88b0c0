/*
 * Checks services that act outside any one flow: the dialog shown when a request finds no network,
 * the application's crash handler, the SAX handler for the recharge centre's XML reply, and
 * Utility's checks, styled text and stored account. No backend is started. The only request comes
 * from a home screen built while the network is off, and Host supplies just the application, the
 * network state and the looper wait.
 */
package com.lornera.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.common.PayResultParserHandler;
import com.lornera.traffic.common.TrafficAplication;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AddUserBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

/** The no-network dialog, the crash log, the recharge reply, Utility. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
	/**
	 * Finds one of the dialog's two buttons by its label rather than its id, and fails the test if
	 * neither shows that word.
	 */
	private static Button button(Dialog dialog, String word) {
		for (int id : new int[] { R.id.bt_yes, R.id.bt_no1 }) {
			Button button = dialog.findViewById(id);
			if (button.getText().toString().equals(word)) {
				return button;
			}
		}
		throw new AssertionError("no button " + word);
	}

	/** A screen's request without a network. */
	private static Dialog requestOffline() {
		// The home screen gets only the phone extra; with the network off, its first request
		// should raise the dialog.
		Intent intent = new Intent(Host.app(), TrafficFinesActivity.class).putExtra("JF_Tel", Host.PHONE);
		Robolectric.buildActivity(TrafficFinesActivity.class, intent).setup();
		// Waits for a dialog that contains the tv_tishi view, not merely for any latest dialog.
		Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tishi) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void withoutANetworkARequestShowsTheDialog() {
		Host.network(false);
		Dialog dialog = requestOffline();
		assertTrue(dialog.isShowing());
		assertEquals("网络未连接，请检查网络设置", ((TextView) dialog.findViewById(R.id.tv_tishi)).getText().toString());
		button(dialog, "网络设置").performClick();
		Intent settings = shadowOf(Host.app()).getNextStartedActivity();
		// The settings button opens the wireless settings and closes the dialog.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		assertFalse(dialog.isShowing());

		// Without the reset, the wait below would return the dialog already dismissed.
		ShadowDialog.reset();
		Dialog again = requestOffline();
		button(again, "取消").performClick();
		assertFalse(again.isShowing());
		// Cancel closes the dialog and starts nothing.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void anUncaughtExceptionLeavesAReportAndReachesThePreviousHandler() throws Exception {
		// The previous default handler is kept and put back in finally, so the handler the
		// application installs does not outlive this test.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] passedOn = new Throwable[1];
		try {
			// This lambda takes the place of the previous handler and records what reaches it.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
			((TrafficAplication) Host.app()).onCreate();
			((TrafficAplication) Host.app()).onCreate(); // a second start in the same process passes on to the same handler
			IllegalStateException crash = new IllegalStateException("boom");
			// Calls the handler the application installed directly on this thread, instead of
			// letting the exception escape.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, passedOn[0]);
			File[] reports = new File(Host.app().getFilesDir(), "crash").listFiles();
			// There is one report even after two starts, under files/crash, holding the exception
			// line and this test method from the stack trace.
			assertEquals(1, reports.length);
			String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
			assertTrue(report.contains("java.lang.IllegalStateException: boom"));
			assertTrue(report.contains("anUncaughtExceptionLeavesAReportAndReachesThePreviousHandler"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	private static PayResultParserHandler parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness lets the second sample, which has a default namespace, parse; the
		// handler receives the raw SAX events.
		factory.setNamespaceAware(true);
		PayResultParserHandler handler = new PayResultParserHandler();
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
		return handler;
	}

	@Test
	public void readsTheRechargeCentresReply() throws Exception {
		PayResultParserHandler plain = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upay><respCode>0000</respCode>"
				+ "<respDesc>交易成功</respDesc></upay>");
		assertEquals("0000", plain.getRespCode());
		assertEquals("交易成功", plain.getRespDesc());
		// Stray text, a nested head element and an unknown tail must neither leak into nor
		// overwrite the two values read.
		PayResultParserHandler noisy = parse("<upay xmlns=\"urn:upay\">lead<head><merId>808080</merId></head>"
				+ "<respCode>51</respCode>middle<respDesc>余额不足</respDesc><tail>end</tail></upay>");
		assertEquals("51", noisy.getRespCode());
		assertEquals("余额不足", noisy.getRespDesc());
	}

	@Test
	public void utilityChecksAndTheStoredAccount() throws Exception {
		assertTrue(Utility.isEmail("zhang.wei@example.com"));
		// A bracketed IP address counts as a domain; a domain without a dot and an empty string do
		// not.
		assertTrue(Utility.isEmail("a_b@[10.0.0.1]"));
		assertFalse(Utility.isEmail("zhang.wei@example"));
		assertFalse(Utility.isEmail(""));
		assertTrue(Utility.isPassword("abc123"));
		// A password needs both letters and digits, so six letters or six digits alone fail.
		assertFalse(Utility.isPassword("abcdef"));
		assertFalse(Utility.isPassword("123456"));

		TextView view = new TextView(Host.app());
		view.setText("金额：");
		Utility.appendSpecialText(view, "RMB 260.00", R.style.bill_detail_orange_style);
		assertEquals("金额：RMB 260.00", view.getText().toString());
		Spanned text = (Spanned) view.getText();
		TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
		assertEquals(1, spans.length);
		// The span covers only the appended text: it starts at 3, the length of the three
		// characters already in the view, and carries the style's orange colour.
		assertEquals(3, text.getSpanStart(spans[0]));
		assertEquals(Host.app().getResources().getColor(R.color.orange), spans[0].getTextColor().getDefaultColor());

		AddUserBen account = new Gson().fromJson("{\"errorCode\":0,\"content\":{\"USER_ID\":7,\"NAME\":\"张伟\"}}", AddUserBen.class);
		Utility.setCurrentAccount(Host.app(), account);
		// Clearing the private static cache acts as a restart, so the next read must come from
		// what setCurrentAccount stored.
		Field cached = Utility.class.getDeclaredField("account");
		cached.setAccessible(true);
		cached.set(null, null); // a restart
		assertEquals(7, Utility.getCurrentAccount(Host.app()).getContent().getUSER_ID());
		// Storing null removes the saved account too, so after another cache clear the read
		// returns null.
		Utility.setCurrentAccount(Host.app(), null);
		cached.set(null, null);
		assertNull(Utility.getCurrentAccount(Host.app()));
	}
}
