/*
 * Drives the bound-account screens: ElecAccountActivity lists the accounts of the kind given by
 * its KEY_TYPE extra, and AddEleAccountActivity is its add form. A new account goes through the
 * form, which finishes once the backend accepts it. Its result is then handed back with
 * Host.returnResult and the list reloads. The title's right button switches the list into delete
 * mode, where a tapped row deletes its account. Otherwise a tapped row is picked, and the list
 * finishes with it as its result.
 */
package com.lornera.traffic;

import static com.lornera.traffic.Host.click;
import static com.lornera.traffic.Host.text;
import static com.lornera.traffic.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.traffic.activity.AddEleAccountActivity;
import com.lornera.traffic.activity.ElecAccountActivity;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The host's bound accounts of each kind: list, add, delete, pick. */
@RunWith(RobolectricTestRunner.class)
public class BoundAccountsTest {
	@Before
	public void setUp() throws Exception {
		// Resets the backend so no account is bound yet; the sign-in stores the user whose id the
		// direct backend calls below use.
		Host.start();
		Host.signIn(Host.PHONE, Host.ZHANG);
	}

	/** The host opens the accounts of a kind; the list's reply is awaited. */
	private ElecAccountActivity open(int kind) {
		// Builds the list screen for the kind without waiting; each caller waits for the row count
		// or title it needs.
		ElecAccountActivity accounts = Robolectric.buildActivity(ElecAccountActivity.class,
				new Intent(Host.app(), ElecAccountActivity.class).putExtra(ComParams.KEY_TYPE, kind)).setup().get();
		return accounts;
	}

	/** Fills the add form of the accounts' kind, field id by value, and commits it. */
	private AddEleAccountActivity add(ElecAccountActivity accounts, Object... idsAndValues) {
		click(accounts, R.id.ele_account_btn_add);
		AddEleAccountActivity add = Host.next(accounts, AddEleAccountActivity.class);
		// Arguments come in pairs, field id then text; an odd count runs past the end of the
		// array.
		for (int i = 0; i < idsAndValues.length; i += 2) {
			type(add, (Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
		}
		// The title's right button submits the form.
		click(add, R.id.common_title_btn_right);
		return add;
	}

	private TableLayout table(ElecAccountActivity accounts) {
		return accounts.findViewById(R.id.elec_account_content);
	}

	private String cell(ElecAccountActivity accounts, int id) {
		// Reads the first account row, child 1, since an empty list already holds one child. A
		// hidden cell reads as an empty string, which is how absent columns are expected.
		TextView view = table(accounts).getChildAt(1).findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	@Test
	public void addsPicksAndDeletesAnAccount() {
		ElecAccountActivity accounts = open(0);
		Host.await(() -> text(accounts, R.id.common_title_text).length() > 0);
		assertEquals(1, table(accounts).getChildCount());
		// With nothing to delete the delete-mode button is hidden; it hides again once the last
		// account is gone.
		assertEquals(View.GONE, accounts.findViewById(R.id.common_title_btn_right).getVisibility());

		AddEleAccountActivity add = add(accounts, R.id.add_ele_account_num, Host.ZHANG[1], R.id.add_ele_account_name, "张伟",
				R.id.add_ele_account_jd, Host.ZHANG[2]);
		Host.await(add::isFinishing);
		// Hands the finished form's result back so the list reloads and shows the new row.
		Host.returnResult(add, accounts);
		Host.await(() -> table(accounts).getChildCount() == 2);
		assertEquals(Host.ZHANG[1], cell(accounts, R.id.ele_account_row_num));
		assertEquals("张伟", cell(accounts, R.id.ele_account_row_name));
		assertEquals(Host.ZHANG[2], cell(accounts, R.id.ele_account_row_address));

		// Outside delete mode a tap picks the row: the screen finishes with name, ID and archive
		// number joined by commas.
		table(accounts).getChildAt(1).performClick();
		assertTrue(accounts.isFinishing());
		assertEquals("张伟," + Host.ZHANG[1] + "," + Host.ZHANG[2],
				Shadows.shadowOf(accounts).getResultIntent().getStringExtra(ComParams.KEY_VALUE));

		ElecAccountActivity again = open(0);
		Host.await(() -> table(again).getChildCount() == 2);
		// Enters delete mode, which shows each row's delete marker, so the tap below deletes
		// instead of picking and the screen stays open.
		click(again, R.id.common_title_btn_right);
		assertEquals(View.VISIBLE, table(again).getChildAt(1).findViewById(R.id.ele_account_row_del).getVisibility());
		table(again).getChildAt(1).performClick();
		Host.awaitToast("删除账户成功！");
		assertEquals(1, table(again).getChildCount());
		assertEquals(View.GONE, again.findViewById(R.id.common_title_btn_right).getVisibility());
		assertFalse(again.isFinishing());
	}

	@Test
	public void twoRowsTappedBeforeTheFirstReplyDeleteTheirOwnAccounts() {
		String[] phones = { "02223456781", "02223456782", "02223456783" };
		for (String phone : phones) {
			JsonObject account = new JsonObject();
			account.addProperty("userId", Utility.getCurrentAccount(Host.app()).getContent().getUSER_ID());
			account.addProperty("telephone", phone);
			// Three phone accounts are added straight through the backend for the signed-in user,
			// so kind 7 lists them without the form: three rows plus the one child, four in all.
			Host.backend.call("addTELAccountInfo", account);
		}
		ElecAccountActivity accounts = open(7);
		Host.await(() -> table(accounts).getChildCount() == 4);
		click(accounts, R.id.common_title_btn_right);
		// Both taps happen before any reply is handled; each must delete the account of the row it
		// hit, leaving the third phone first.
		table(accounts).getChildAt(1).performClick();
		table(accounts).getChildAt(2).performClick();
		Host.await(() -> table(accounts).getChildCount() == 2);
		assertEquals(phones[2], cell(accounts, R.id.ele_account_row_num));
	}

	@Test
	public void theFormsStopARequestWithAMissingOrBadField() {
		// Kind 6 with an empty customer number stops at a prompt; kind 8 with a ten-digit phone
		// stops at the format error.
		AddEleAccountActivity tv = add(open(6), R.id.add_ele_account_customer_num, "", R.id.add_ele_account_num, "A1",
				R.id.add_ele_account_name, "张伟");
		assertEquals("请输入客户编号", ShadowToast.getTextOfLatestToast());
		AddEleAccountActivity card = add(open(8), R.id.add_ele_account_num, "6222020000000000", R.id.add_ele_account_customer_num, "1380013800");
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		// After the looper is idled, neither form has finished, so neither was submitted.
		Host.await(() -> true);
		assertFalse(tv.isFinishing());
		assertFalse(card.isFinishing());
	}

	@Test
	public void eachKindsRowShowsTheColumnsOfItsHeader() {
		// Each entry holds the kind, its form's id-value pairs, and the three cells its row should
		// show. Kind 1's third cell is an address the form never typed, so it comes from the
		// backend. Kind 2 shows the plate in its third cell, and kinds 7 and 8 leave cells empty.
		Object[][] kinds = {
				{ 1, new Object[] { R.id.add_ele_account_num, "0101234567", R.id.add_ele_account_name, "张伟" },
						new String[] { "0101234567", "张伟", "天津市河西区友谊路35号" } },
				{ 2, new Object[] { R.id.et_Id_card, Host.ZHANG[1], R.id.ed_name, "张伟", R.id.et_number_plate, Host.ZHANG[3],
						R.id.et_six_number, Host.ZHANG[4] }, new String[] { Host.ZHANG[1], "张伟", Host.ZHANG[3] } },
				{ 6, new Object[] { R.id.add_ele_account_customer_num, "C100", R.id.add_ele_account_num, "A200",
						R.id.add_ele_account_name, "张伟" }, new String[] { "C100", "A200", "张伟" } },
				{ 7, new Object[] { R.id.add_ele_account_customer_num, "02223456789" }, new String[] { "02223456789", "", "" } },
				{ 8, new Object[] { R.id.add_ele_account_num, "6222020000000000", R.id.add_ele_account_customer_num, Host.PHONE },
						new String[] { "6222020000000000", Host.PHONE, "" } } };
		for (Object[] kind : kinds) {
			ElecAccountActivity accounts = open((Integer) kind[0]);
			AddEleAccountActivity add = add(accounts, (Object[]) kind[1]);
			Host.await(add::isFinishing);
			Host.returnResult(add, accounts);
			Host.await(() -> table(accounts).getChildCount() == 2);
			String[] expected = (String[]) kind[2];
			int[] cells = { R.id.ele_account_row_num, R.id.ele_account_row_name, R.id.ele_account_row_address };
			int[] headers = { R.id.row1_tv, R.id.row2_tv, R.id.row3_tv };
			for (int i = 0; i < 3; i++) {
				assertEquals("kind " + kind[0], expected[i], cell(accounts, cells[i]));
				// A column's header is hidden exactly when the expected cell is empty; for
				// example, kind 7 hides columns 1 and 2.
				assertEquals("kind " + kind[0] + " column " + i, expected[i].isEmpty(),
						accounts.findViewById(headers[i]).getVisibility() != View.VISIBLE);
			}
		}
	}
}
