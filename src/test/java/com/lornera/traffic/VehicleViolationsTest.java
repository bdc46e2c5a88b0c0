/*
 * Follows a vehicle's record from the home screen's second button through the owner, vehicle,
 * record list, record, acceptance and payment screens. setUp signs in and opens the vehicle
 * screen, and search fills its three fields and taps next. toPayment walks the chain and returns
 * its seven screens in order, so the tests can hand each screen's result back to its caller with
 * Host.returnResult. The last test checks refusals, both local and from the backend, and a vehicle
 * without open records.
 */
package com.lornera.traffic;

import static com.lornera.traffic.Host.click;
import static com.lornera.traffic.Host.text;
import static com.lornera.traffic.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.traffic.activity.AcceptPunishmentActivity;
import com.lornera.traffic.activity.CarIllegalInformationActivity;
import com.lornera.traffic.activity.CarInformationActivity;
import com.lornera.traffic.activity.DetermineThePaymentActivity;
import com.lornera.traffic.activity.DriverInformationActivity;
import com.lornera.traffic.activity.IllegalInformationActivity;
import com.lornera.traffic.activity.NotPayIllegalRecordActivity;
import com.lornera.traffic.activity.SashierSuccessActivity;
import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.domain.SearchSelfVehicleInfoParserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A vehicle's violation from the home screen's second button to a paid fine. */
@RunWith(RobolectricTestRunner.class)
public class VehicleViolationsTest {
	private TrafficFinesActivity home;
	/**
	 * The vehicle screen opened in setUp, first of the screens toPayment returns.
	 */
	private CarInformationActivity car;

	@Before
	public void setUp() throws Exception {
		Host.start();
		home = Host.signIn(Host.PHONE, Host.ZHANG);
		click(home, R.id.btn_motor_vehicle_illegal);
		car = Host.next(home, CarInformationActivity.class);
	}

	private void search(String id, String plate, String six) {
		type(car, R.id.et_Id_card, id);
		type(car, R.id.et_number_plate, plate);
		type(car, R.id.et_six_number, six);
		click(car, R.id.btn_next);
	}

	/** The screens from the vehicle's owner to the payment of its first record, in order. */
	private Activity[] toPayment() {
		search(Host.ZHANG[1], Host.ZHANG[3], Host.ZHANG[4]);
		DriverInformationActivity driver = Host.next(car, DriverInformationActivity.class);
		assertEquals("张伟", text(driver, R.id.tv_name));
		assertEquals(Host.ZHANG[2], text(driver, R.id.tv_driving_num));
		click(driver, R.id.btn_next);
		IllegalInformationActivity vehicle = Host.next(driver, IllegalInformationActivity.class);
		assertEquals(Host.ZHANG[3], text(vehicle, R.id.tv_plate_number));
		// The vehicle has two open records, which matches the list size checked below.
		assertEquals("2", text(vehicle, R.id.tv_illegal_article_number));
		click(vehicle, R.id.btn_next);
		NotPayIllegalRecordActivity records = Host.next(vehicle, NotPayIllegalRecordActivity.class);
		ListView list = records.findViewById(R.id.lv_illegal_record);
		assertEquals(2, list.getAdapter().getCount());
		// This list has no header, so position 0 is the first record.
		list.performItemClick(null, 0, 0);
		CarIllegalInformationActivity record = Host.next(records, CarIllegalInformationActivity.class);
		assertEquals("100", text(record, R.id.tv_fines));
		assertEquals("天津市公安交通管理局河西支队", text(record, R.id.tv_according_the));
		click(record, R.id.btn_next);
		AcceptPunishmentActivity accept = Host.next(record, AcceptPunishmentActivity.class);
		assertEquals("机动车违反禁令标志指示", text(accept, R.id.tv_illegal_behavior));
		// Acceptance makes a new decision, whose number the backend builds as 1201019 followed by
		// an eight-digit id.
		assertTrue(text(accept, R.id.tv_decision_num).startsWith("1201019"));
		click(accept, R.id.btn_next);
		DetermineThePaymentActivity pay = Host.next(accept, DetermineThePaymentActivity.class);
		assertEquals("100", text(pay, R.id.tv_money));
		// Waits for the order reply before a test presses pay.
		Host.await(() -> Host.field(pay, "orderBean") != null);
		return new Activity[] { car, driver, vehicle, records, record, accept, pay };
	}

	@Test
	public void paysAVehiclesViolation() {
		Activity[] chain = toPayment();
		DetermineThePaymentActivity pay = (DetermineThePaymentActivity) chain[6];
		Host.plugin.setPaying(true);
		click(pay, R.id.btn_next);
		click(Host.next(null, SashierSuccessActivity.class), R.id.btn_continue);
		Host.awaitToast("支付成功！");
		// Results go back from the payment screen to the record list, one caller at a time.
		Host.returnResult(pay, chain[5]);
		Host.returnResult(chain[5], chain[4]);
		Host.returnResult(chain[4], chain[3]);
		ListView list = chain[3].findViewById(R.id.lv_illegal_record);
		// The accepted record is now marked handled, and the backend leaves handled records out,
		// so the list reloads with one row.
		Host.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("the list stays open", false, chain[3].isFinishing());
	}

	@Test
	public void theHomeButtonClosesTheChainBackToTheHomeScreen() {
		Activity[] chain = toPayment();
		click(chain[6], R.id.common_title_btn_right);
		// From the payment screen at index 6 back to index 1, each screen's result goes to the one
		// before it, ending at the vehicle screen.
		for (int i = chain.length - 1; i > 0; i--) {
			Host.returnResult(chain[i], chain[i - 1]);
		}
		assertTrue(car.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(car).getResultCode());
	}

	@Test
	public void checksTheVehicleAndReportsWhatTheBackendRefuses() {
		// Five frame characters are refused on the device with a toast, before any request is
		// sent.
		search(Host.ZHANG[1], Host.ZHANG[3], "12345");
		assertEquals("车架号后六位不足六位", ShadowToast.getTextOfLatestToast());
		Host.await(() -> true);
		assertNull("no request was sent", Shadows.shadowOf(car).getNextStartedActivity());

		// A different ID with this driver's plate fails the backend's owner check.
		search("120102199007181526", Host.ZHANG[3], Host.ZHANG[4]);
		Host.awaitToast("号牌号码、车架号与证件号码不符");

		// That ID's own vehicle passes both checks, but the test expects it to have no open
		// records, so the vehicle screen's next button shows only a toast.
		search("120102199007181526", "津B67890", "654321");
		DriverInformationActivity driver = Host.next(car, DriverInformationActivity.class);
		click(driver, R.id.btn_next);
		IllegalInformationActivity vehicle = Host.next(driver, IllegalInformationActivity.class);
		click(vehicle, R.id.btn_next);
		assertEquals("该车辆没有违法信息", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A reply that has no violation part at all must lead to the same toast.
		SearchSelfVehicleInfoParserBean noViolationMap = new Gson().fromJson(
				"{\"errorCode\":0,\"content\":{\"driverInfoMap\":{\"cardNo\":\"津B67890\"}}}", SearchSelfVehicleInfoParserBean.class);
		IllegalInformationActivity without = Robolectric.buildActivity(IllegalInformationActivity.class,
				new Intent(Host.app(), IllegalInformationActivity.class).putExtra(DriverInformationActivity.CARINFO, noViolationMap)).setup().get();
		click(without, R.id.btn_next);
		assertEquals("该车辆没有违法信息", ShadowToast.getTextOfLatestToast());
	}
}
