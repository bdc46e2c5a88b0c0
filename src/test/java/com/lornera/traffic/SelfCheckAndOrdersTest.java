/*
 * Exercises the checks started from the home screen's search button and the order history, with
 * each test signed in first by setUp. The check helper fills the ID, archive-number, plate and
 * frame fields and submits. The tests then follow each started screen with Host.next and wait for
 * asynchronous replies with Host.await or Host.awaitToast. The order test first makes eleven
 * orders through the payment screen and pays only the last one, so the list's paging, ordering and
 * status texts can be checked against known data.
 */
package com.lornera.traffic;

import static com.lornera.traffic.Host.click;
import static com.lornera.traffic.Host.text;
import static com.lornera.traffic.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.traffic.activity.CarIllegalInformationActivity;
import com.lornera.traffic.activity.CheckInfoActivity;
import com.lornera.traffic.activity.CommonListActivity;
import com.lornera.traffic.activity.DetermineThePaymentActivity;
import com.lornera.traffic.activity.IllegalRecordDetail;
import com.lornera.traffic.activity.IllegalRecordList;
import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.activity.VehicleIllegalInformationActivity;
import com.lornera.traffic.adapter.BillAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.IllegaBean;
import com.lornera.traffic.domain.OrderParserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The self check with its two tabs, and the paged order list. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckAndOrdersTest {
	/**
	 * The signed-in home screen; check() and the order test both start their flows from its
	 * buttons.
	 */
	private TrafficFinesActivity home;

	@Before
	public void setUp() throws Exception {
		Host.start();
		home = Host.signIn(Host.PHONE, Host.ZHANG);
	}

	/**
	 * Opens the check screen from the home screen, fills the ID, archive-number and frame fields
	 * with the driver's values and the plate with the caller's, then taps search. It returns
	 * without waiting, so the caller picks up the resulting screen or toast itself.
	 */
	private CheckInfoActivity check(String plate) {
		click(home, R.id.btn_Search);
		CheckInfoActivity check = Host.next(home, CheckInfoActivity.class);
		type(check, R.id.et_Id_card, Host.ZHANG[1]);
		type(check, R.id.et_driving_number, Host.ZHANG[2]);
		type(check, R.id.et_carLincencenumber, plate);
		type(check, R.id.et_sixnum, Host.ZHANG[4]);
		click(check, R.id.btn_search);
		return check;
	}

	@Test
	public void listsBothTabsAndShowsEachRecordViewOnly() {
		CheckInfoActivity check = check(Host.ZHANG[3]);
		CommonListActivity list = Host.next(check, CommonListActivity.class);
		ListView rows = list.findViewById(R.id.custom_list_view);
		Host.await(() -> rows.getAdapter().getCount() == 3); // the header and two decisions
		// Position 1 is the first decision, because position 0 of this list is the header row.
		rows.performItemClick(null, 1, 1);
		VehicleIllegalInformationActivity decision = Host.next(list, VehicleIllegalInformationActivity.class);
		assertEquals("120101100012345", text(decision, R.id.tv_decision_num));
		// A decision opened from the check list is for viewing only, so its next button must be
		// hidden.
		assertEquals(View.GONE, decision.findViewById(R.id.btn_next).getVisibility());

		// The second tab makes the same list load the vehicle's records in place of the decisions.
		click(list, R.id.scan_result_tab_cannot);
		Host.await(() -> rows.getAdapter().getCount() == 3); // the header and the vehicle's two records
		// getView builds row 1 directly, so its fine and score texts can be read without laying
		// the list out.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("100", text(row, R.id.tv_fines));
		assertEquals("3", text(row, R.id.tv_score));
		rows.performItemClick(null, 1, 1);
		CarIllegalInformationActivity record = Host.next(list, CarIllegalInformationActivity.class);
		assertEquals("机动车违反禁令标志指示", text(record, R.id.tv_illegal_behavior));
		// A record opened from this tab is view-only as well.
		assertEquals(View.GONE, record.findViewById(R.id.btn_next).getVisibility());

		click(list, R.id.common_title_btn_right); // the list's home button closes the check too
		// returnResult delivers the list's result to the check screen, which is expected to finish
		// in turn.
		Host.returnResult(list, check);
		assertTrue(check.isFinishing());

		// A new check screen, built without an intent, must offer the entries remembered from the
		// successful check above: the arrow opens a menu whose item 0 fills all four fields.
		CheckInfoActivity again = Robolectric.buildActivity(CheckInfoActivity.class).setup().get();
		click(again, R.id.arrowDown_ID);
		ListView menu = (ListView) ((android.view.ViewGroup) Utility.pw.getContentView()).getChildAt(0);
		menu.performItemClick(null, 0, 0);
		assertEquals(Host.ZHANG[1], text(again, R.id.et_Id_card));
		assertEquals(Host.ZHANG[2], text(again, R.id.et_driving_number));
		assertEquals(Host.ZHANG[3], text(again, R.id.et_carLincencenumber));
		assertEquals(Host.ZHANG[4], text(again, R.id.et_sixnum));

		// an ID remembered from a check with the plate left empty
		Utility.saveStringToMainSP(home, Host.ZHANG[1] + ",all", Host.ZHANG[4] + "," + Host.ZHANG[2] + ",");
		// Choosing the re-saved entry must fill the archive number from the stored value and leave
		// the plate field empty.
		click(again, R.id.arrowDown_ID);
		((ListView) ((android.view.ViewGroup) Utility.pw.getContentView()).getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals(Host.ZHANG[2], text(again, R.id.et_driving_number));
		assertEquals("", text(again, R.id.et_carLincencenumber));
	}

	@Test
	public void aTabTappedBeforeTheFirstReplyShowsOnlyItsOwnRows() {
		CheckInfoActivity check = check(Host.ZHANG[3]);
		// A one-slot array lets the lambda keep the intent it finds.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// here rather than fetched again later.
		Host.await(() -> (started[0] = shadowOf(check).getNextStartedActivity()) != null);
		CommonListActivity list;
		synchronized (Host.backend) { // the backend answers the first list only after the tap
			list = Robolectric.buildActivity(CommonListActivity.class, started[0]).setup().get();
			click(list, R.id.scan_result_tab_cannot);
		}
		// Both lists reach two rows only after the held-back replies have arrived. The rows shown
		// must still be the second tab's, not the decisions whose reply came in later.
		Host.await(() -> ((List<?>) Host.field(list, "listOnline")).size() == 2 && ((List<?>) Host.field(list, "listSelf")).size() == 2);
		ListView rows = list.findViewById(R.id.custom_list_view);
		assertEquals("the header and the vehicle's two records", 3, rows.getAdapter().getCount());
		// Row 1 must be a record, not a decision.
		assertEquals("机动车违反禁令标志指示", text(rows.getAdapter().getView(1, null, rows), R.id.tv_illegal_behavior));
	}

	@Test
	public void aRefusedCheckShowsTheBackendsMessage() {
		// This plate belongs to a different ID in VehicleViolationsTest, so the backend's owner
		// check refuses the combination, and its message must reach a toast.
		check("津B67890");
		Host.awaitToast("身份证号、驾档编号、号牌号码与车架号不符");
	}

	@Test
	public void listsTheOrdersTenAPageNewestFirst() {
		// The payment screen reads this from-type; 1 is the value the home screen's first button
		// records, as TrafficFinesTest checks.
		Utility.saveIntToMainSP(home, ComParams.SP_MAIN_FROM_TYPE, 1);
		String lastOrder = null;
		// Eleven orders make one full page of ten plus a single row on page two.
		for (int i = 0; i < 11; i++) {
			// The same unpaid decision is used each time. The backend refuses an order only for a
			// paid decision, which is why the payment comes after the loop.
			Intent intent = new Intent(home, DetermineThePaymentActivity.class).putExtra("decision_num", "120101100012345")
					.putExtra("money", "260").putExtra(ComParams.KEY_ID, "120103000000")
					.putExtra(ComParams.KEY_JDSBH, "120101100012345").putExtra(ComParams.KEY_JDBH, Host.ZHANG[2]);
			DetermineThePaymentActivity pay = Robolectric.buildActivity(DetermineThePaymentActivity.class, intent).setup().get();
			Host.await(() -> Host.field(pay, "orderBean") != null);
			// After the loop this holds the newest order's id.
			lastOrder = ((OrderParserBean) Host.field(pay, "orderBean")).getContent().getOrderId();
		}
		// Paying only the newest order makes the first row finished and the second unfinished.
		Host.backend.pay(lastOrder);

		click(home, R.id.btn_illage_Search);
		IllegalRecordList orders = Host.next(home, IllegalRecordList.class);
		ListView rows = orders.findViewById(R.id.custom_list_view);
		BillAdapter adapter = (BillAdapter) rows.getAdapter();
		Host.await(() -> adapter.getCount() == 10);
		// The backend inserts each of the user's orders at the front of its list, so page one
		// starts with the newest.
		assertEquals(lastOrder, String.valueOf(adapter.getItem(0).getORDER_ID()));
		View first = adapter.getView(0, null, rows);
		assertEquals("已完成", text(first, R.id.bill_item_status));
		// The backend formats the order money of 260 with two decimals, giving 260.00.
		assertTrue(text(first, R.id.bill_item_date).endsWith("金额：260.00"));
		assertEquals("未完成", text(adapter.getView(1, null, rows), R.id.bill_item_status));

		// The listener is read from AbsListView's private field by reflection. Reporting rows 0 to
		// 9 of 10 as visible and then an idle state stands for scrolling to the end, after which
		// the second page's single order must be appended.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(rows, "mOnScrollListener");
		scroll.onScroll(rows, 0, 10, 10);
		scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.await(() -> adapter.getCount() == 11);
		// These two items are given oldest first and built from JSON without the backend, which
		// shows that BillAdapter itself orders by time: its item 0 must be order 2, the later one.
		List<IllegaBean.IllegaItemBean> oldestFirst = new Gson().fromJson("{\"content\":[{\"ORDER_ID\":1,\"ORDER_TIMES\":"
				+ "\"2026-01-02 09:00:00\"},{\"ORDER_ID\":2,\"ORDER_TIMES\":\"2026-03-04 10:00:00\"}]}", IllegaBean.class).getContent();
		assertEquals("newest first", 2, new BillAdapter(home, oldestFirst).getItem(0).getORDER_ID());

		// This list has no header, so position 0 is the newest order.
		rows.performItemClick(null, 0, 0);
		IllegalRecordDetail detail = Host.next(orders, IllegalRecordDetail.class);
		Host.await(() -> text(detail, R.id.bill_detail_content_1).contains("处罚决定书编号：120101100012345"));
		assertTrue(text(detail, R.id.bill_detail_content_1).contains("订单号：" + lastOrder));
		// The fine comes from the decision, not from the order's 260: the backend's yuan divides
		// the decision's fen by 100, so 200.00 means a stored 20000.
		assertTrue(text(detail, R.id.bill_detail_content_1).contains("罚款金额：RMB 200.00"));
	}
}
