/*
 * Checks the home screen in four ways. Sign-in through Host.signIn stores the backend's account,
 * and a refused sign-in shows the backend's message. The success screen's home button reopens the
 * home screen without sign-in extras. Each of the four buttons starts its screen and records a
 * from-type in shared preferences.
 */
package com.lornera.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lornera.traffic.activity.CarInformationActivity;
import com.lornera.traffic.activity.CheckInfoActivity;
import com.lornera.traffic.activity.IllegalRecordList;
import com.lornera.traffic.activity.SashierSuccessActivity;
import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.activity.TrafficLawActivity;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen signs in with the host's extras and opens the four flows. */
@RunWith(RobolectricTestRunner.class)
public class TrafficFinesTest {
	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void signsInWithTheHostsExtras() {
		TrafficFinesActivity home = Host.signIn(Host.PHONE, Host.ZHANG);
		assertEquals("张伟", Utility.getCurrentAccount(home).getContent().getNAME());
	}

	@Test
	public void aRefusedSignInShowsTheBackendsMessage() {
		// Five digits fail the backend's rule that a telephone has exactly eleven.
		Host.signIn("12345", Host.ZHANG);
		Host.awaitToast("手机号码应为11位数字");
	}

	@Test
	public void theSuccessScreensHomeButtonOpensItWithoutTheHostsExtras() {
		SashierSuccessActivity success = Robolectric.buildActivity(SashierSuccessActivity.class).setup().get();
		Host.click(success, R.id.common_title_btn_right);
		TrafficFinesActivity home = Host.next(success, TrafficFinesActivity.class);
		assertEquals("交罚", Host.text(home, R.id.common_title_text));
	}

	@Test
	public void eachButtonOpensItsFlowAndRecordsIt() {
		TrafficFinesActivity home = Host.signIn(Host.PHONE, Host.ZHANG);
		int[] buttons = { R.id.btn_traffic_law, R.id.btn_motor_vehicle_illegal, R.id.btn_Search, R.id.btn_illage_Search };
		Class<?>[] screens = { TrafficLawActivity.class, CarInformationActivity.class, CheckInfoActivity.class, IllegalRecordList.class };
		// The last two buttons both record 3.
		int[] fromType = { 1, 2, 3, 3 };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// button's start.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(fromType[i], Utility.getIntFromMainSP(home, ComParams.SP_MAIN_FROM_TYPE));
		}
	}
}
