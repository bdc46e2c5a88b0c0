/*
 * Drives the fine-payment screens end to end under Robolectric. Each test starts from a reset
 * backend and a signed-in home screen. Navigation goes through Host.next, which waits for the
 * intent a screen started and builds the next activity from it. Results travel back up the chain
 * through Host.returnResult, so the list screens see what a payment changed. The first test pays
 * one decision, then follows the list, the remaining decision and the search history; the others
 * check the search form, a backend refusal, and that an order is confirmed only when permitted and
 * paid.
 */
package com.lornera.traffic;

import static com.lornera.traffic.Host.click;
import static com.lornera.traffic.Host.text;
import static com.lornera.traffic.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lornera.traffic.activity.DetermineThePaymentActivity;
import com.lornera.traffic.activity.DriverInformationActivity;
import com.lornera.traffic.activity.NoPaymentRecordsActivity;
import com.lornera.traffic.activity.SashierSuccessActivity;
import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.activity.TrafficLawActivity;
import com.lornera.traffic.activity.VehicleIllegalInformationActivity;
import com.lornera.traffic.common.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An adjudicated fine from the home screen's first button to a confirmed payment. */
@RunWith(RobolectricTestRunner.class)
public class AdjudicatedFinesTest {
	/**
	 * Home screen signed in by setUp; search starts from its first button, so every test begins on
	 * a new one.
	 */
	private TrafficFinesActivity home;

	@Before
	public void setUp() throws Exception {
		// Must run before signIn: it resets the backend data and clears the stored account, so the
		// sign-in waits for a fresh reply.
		Host.start();
		home = Host.signIn(Host.PHONE, Host.ZHANG);
	}

	/**
	 * Opens the search screen from home, fills the ID card and archive number, and presses search
	 * without waiting; callers then await either the next screen or a toast.
	 */
	private TrafficLawActivity search(String id, String archive) {
		click(home, R.id.btn_traffic_law);
		TrafficLawActivity law = Host.next(home, TrafficLawActivity.class);
		type(law, R.id.et_Id_card, id);
		type(law, R.id.et_driving_number, archive);
		click(law, R.id.btn_search);
		return law;
	}

	/** From the decision's detail screen to the payment screen with its order. */
	private DetermineThePaymentActivity order(VehicleIllegalInformationActivity detail) {
		click(detail, R.id.btn_next);
		DetermineThePaymentActivity pay = Host.next(detail, DetermineThePaymentActivity.class);
		// orderBean is set only once the order reply is handled, so waiting on it makes the amount
		// read afterwards valid.
		Host.await(() -> Host.field(pay, "orderBean") != null);
		return pay;
	}

	@Test
	public void paysAnAdjudicatedFine() {
		TrafficLawActivity law = search(Host.ZHANG[1], Host.ZHANG[2]);
		DriverInformationActivity driver = Host.next(law, DriverInformationActivity.class);
		assertEquals("张伟", text(driver, R.id.tv_name));
		assertEquals("3", text(driver, R.id.tv_integral));

		click(driver, R.id.btn_next);
		NoPaymentRecordsActivity records = Host.next(driver, NoPaymentRecordsActivity.class);
		ListView list = records.findViewById(R.id.lv_illegal_record);
		// This driver has two unpaid decisions; pressing next without choosing one opens the
		// first.
		assertEquals(2, list.getAdapter().getCount());

		click(records, R.id.btn_next);
		VehicleIllegalInformationActivity detail = Host.next(records, VehicleIllegalInformationActivity.class);
		assertEquals("120101100012345", text(detail, R.id.tv_decision_num));
		assertEquals("200", text(detail, R.id.tv_fines));
		assertEquals("60", text(detail, R.id.tv_delaying_fine));
		// The total is fine plus late fee, 200 + 60 = 260, shown here with two decimals but as 260
		// on the payment screen.
		assertEquals("260.00", text(detail, R.id.tv_total));

		DetermineThePaymentActivity pay = order(detail);
		assertEquals("260", text(pay, R.id.tv_money));
		// With the plugin told to pay, pressing next leads to the success screen, which the
		// application starts rather than the payment screen; hence the null source.
		Host.plugin.setPaying(true);
		click(pay, R.id.btn_next);
		SashierSuccessActivity success = Host.next(null, SashierSuccessActivity.class);
		click(success, R.id.btn_continue);
		Host.awaitToast("支付成功！");
		// Continue on the success screen makes the payment screen toast and set RESULT_OK for its
		// caller.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// Passing each result up finishes the detail screen and makes the records screen reload,
		// which drops the paid decision and leaves one.
		Host.returnResult(pay, detail);
		assertTrue(detail.isFinishing());
		Host.returnResult(detail, records);
		Host.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("120101100012346", ((com.lornera.traffic.domain.GetViolationListParserBean.Violation) list.getAdapter().getItem(0)).getJdsbh());
		// the next button now takes the remaining decision, whose late fee has fen
		click(records, R.id.btn_next);
		VehicleIllegalInformationActivity second = Host.next(records, VehicleIllegalInformationActivity.class);
		assertEquals("120101100012346", text(second, R.id.tv_decision_num));
		assertEquals("1.5", text(second, R.id.tv_delaying_fine));
		// The order's money is the remaining decision's total, 51.5 with a 1.5 late fee, kept with
		// its fraction.
		assertEquals("51.5", text(order(second), R.id.tv_money));

		// the ID that searched is offered again by the drop-down, with its archive number
		TrafficLawActivity again = Robolectric.buildActivity(TrafficLawActivity.class).setup().get();
		click(again, R.id.arrowDown_ID);
		ListView menu = (ListView) ((android.view.ViewGroup) Utility.pw.getContentView()).getChildAt(0);
		assertEquals(Host.ZHANG[1], menu.getAdapter().getItem(0));
		// Picking the first entry fills both the ID and the archive number it was searched with.
		menu.performItemClick(null, 0, 0);
		assertEquals(Host.ZHANG[1], text(again, R.id.et_Id_card));
		assertEquals(Host.ZHANG[2], text(again, R.id.et_driving_number));
	}

	@Test
	public void checksTheSearchAndReportsTheBackendsRefusal() {
		// An ID whose last digit differs from Host.ZHANG[1] fails the check-digit test and only
		// toasts.
		TrafficLawActivity law = search("110101198503120034", Host.ZHANG[2]);
		assertEquals("身份证号码校验位错误", ShadowToast.getTextOfLatestToast());
		type(law, R.id.et_Id_card, Host.ZHANG[1]);
		type(law, R.id.et_driving_number, "");
		click(law, R.id.btn_search);
		assertEquals("请输入驾档编号", ShadowToast.getTextOfLatestToast());
		// Idles the looper once, so any request that had been sent would have been answered; no
		// screen was started.
		Host.await(() -> true);
		assertNull("no request was sent", shadowOf(law).getNextStartedActivity());

		// An archive number the backend does not know comes back as the refusal toast.
		type(law, R.id.et_driving_number, "999999999999");
		click(law, R.id.btn_search);
		Host.awaitToast("没有查到该驾驶人信息，请核对身份证号和驾档编号");
	}

	@Test
	public void anUnpaidOrderIsNotConfirmed() {
		TrafficLawActivity law = search(Host.ZHANG[1], Host.ZHANG[2]);
		DriverInformationActivity driver = Host.next(law, DriverInformationActivity.class);
		click(driver, R.id.btn_next);
		NoPaymentRecordsActivity records = Host.next(driver, NoPaymentRecordsActivity.class);
		click(records, R.id.btn_next);
		DetermineThePaymentActivity pay = order(Host.next(records, VehicleIllegalInformationActivity.class));
		// Without the payment permission the order reaches no receiver, so the plugin counts no
		// request.
		shadowOf(Host.app()).denyPermissions(DetermineThePaymentActivity.PAY_PERMISSION);
		click(pay, R.id.btn_next);
		Host.await(() -> true);
		assertEquals("a receiver without the permission gets no order", 0, Host.plugin.requests);
		shadowOf(Host.app()).grantPermissions(DetermineThePaymentActivity.PAY_PERMISSION);
		click(pay, R.id.btn_next);
		Host.await(() -> Host.plugin.requests == 1);
		// This test never sets the plugin to pay, so one request is counted but no success screen
		// starts and the payment screen stays open.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertTrue(!pay.isFinishing());

		// The payment screen answers this broadcast with the not-paid toast and stays open.
		Host.app().sendBroadcast(new Intent("com.lornera.paysuccess")); // as the success screen tells of a payment
		Host.awaitToast("订单尚未支付");
		assertTrue(!pay.isFinishing());
	}
}
