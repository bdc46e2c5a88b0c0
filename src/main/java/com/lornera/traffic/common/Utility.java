/*
 * Static helpers shared across screens, extending ElementUtil. The logged-in account is cached in
 * a static field and also stored as Gson JSON in the main preference store under
 * ComParams.SP_MAIN_ACCOUNT_JSON. setCurrentAccount writes both places, and getCurrentAccount
 * loads the account lazily. Two driver-info beans sit in plain statics with no persistence. The
 * remaining helpers stand alone: email and password checks, a fen-to-yuan string conversion,
 * styled text appending, and a dropdown popup whose latest instance is kept in pw.
 */
package com.lornera.traffic.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.traffic.domain.AddUserBen;
import com.lornera.traffic.domain.SearchDriverInfoParserBean;
import com.lornera.traffic.domain.SearchSelfDriverInfoParserBean;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility extends ElementUtil {

	/**
	 * Holds only the popup from the latest MyshowMenuDown call, because each call overwrites it.
	 */
	public static PopupWindow pw;
	/**
	 * Process-wide account cache; null means either not yet loaded or no stored account.
	 */
	private static AddUserBen account;
	/**
	 * These are set only through their setters and are never persisted, so they are null after a
	 * process restart.
	 */
	private static SearchSelfDriverInfoParserBean infoParserBean;
	private static SearchDriverInfoParserBean driverInfoParserBean;

	
	/**
	 * 获取当前登录的账户信息
	 * 
	 * @param context
	 * @return
	 */
	public static AddUserBen getCurrentAccount(Context context) {
		// Preferences are read only while the cache is empty. If no JSON is stored, account stays
		// null and the next call reads preferences again.
		if (account == null) {
			String accountJson = getStringFromMainSP(context,
					ComParams.SP_MAIN_ACCOUNT_JSON);
			if (isNotNull(accountJson)) {
				// Malformed JSON makes Gson throw, and nothing here catches it.
				account = new Gson()
						.fromJson(accountJson, AddUserBen.class);
			}
		}
			return account;
	}

	/**
	 * 设置当前登录的账户信息
	 * 
	 * @param context
	 * @param userDataParserBean
	 */
	public static void setCurrentAccount(Context context, AddUserBen userDataParserBean) {
		// The cache is updated before the write, so later reads see the new value at once. Passing
		// null clears both the cache and the stored JSON.
		account = userDataParserBean;
		if (userDataParserBean != null) {
			saveStringToMainSP(context, ComParams.SP_MAIN_ACCOUNT_JSON,
					new Gson().toJson(userDataParserBean));
		} else {
			removeValueFromMainSP(context, ComParams.SP_MAIN_ACCOUNT_JSON);
		}
	}
	public static SearchSelfDriverInfoParserBean getInfoParserBean() {
		return infoParserBean;
	}
	public static SearchDriverInfoParserBean getDriverInfoParserBean() {
		return driverInfoParserBean;
	}
	public static void setDriverInfoParserBean(
			SearchDriverInfoParserBean driverInfoParserBean) {
		Utility.driverInfoParserBean = driverInfoParserBean;
	}
	public static void setInfoParserBean(SearchSelfDriverInfoParserBean infoParserBean) {
		Utility.infoParserBean = infoParserBean;
	}
	/**
	 * 验证email格式是否正确
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (isNotNull(email)) {
			return email.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		}
		return false;
	}
	/** 判断用户密码是否合理，用户密码必须是数字+字母 */
	public static boolean isPassword(String password) {
		// Each pattern only requires one letter or one digit somewhere in the string; length and
		// other characters are not checked. So a1 passes and abc fails. A null password makes
		// Pattern.matcher throw NullPointerException.
		String regex1 = ".*[a-zA-Z]+.*";
		String regex2 = ".*[0-9]+.*";
		if (false == match(regex1, password) || false == match(regex2, password)) {
			return false;
		}
		return true;
	}

	/**
	 * 分转元：把以分为单位的整数字符串转成元，保留角分，如 "5050" 得 "50.5"、"20000" 得 "200"；非数字抛出
	 * NumberFormatException
	 */
	public static String fenToYuan(String fen) {
		// movePointLeft(2) divides by 100 exactly, stripTrailingZeros drops the zeros after the
		// point, and toPlainString avoids exponent form. For example, 20000 becomes 200.00, then
		// 2E+2, then 200.
		return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	/** 正则表达式方法 */
	private static boolean match(String regex, String str) {
		// matches() requires the whole string to match, which is why each pattern is wrapped in
		// .*; the pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * 追加特殊文字
	 * */
	public static void appendSpecialText(TextView tv, String text, int resid) {
		// The span covers only the appended text, so text already in tv keeps its own style.
		SpannableString spanableInfo = new SpannableString(text);
		spanableInfo.setSpan(new TextAppearanceSpan(tv.getContext(), resid), 0,
				spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanableInfo);
	}
	/**
	 * 显示下拉框
	 * 
	 * @param context
	 *            上下文
	 * @param v
	 *            需要显示在其下面的控件
	 * @param left
	 *            左距离
	 * @param top
	 *            上距离
	 * @param adapter
	 *            下拉框内容的适配器
	 * @param onItemClickListener
	 *            下拉框各项的监听
	 * @return
	 */
	public static PopupWindow MyshowMenuDown(Context context, View v, int left,
			int top, BaseAdapter adapter,
			AdapterView.OnItemClickListener onItemClickListener) {
		try {
			LinearLayout menuLayout = new LinearLayout(context);
			menuLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ListView lv;
			lv = new ListView(context);
			lv.setCacheColorHint(0);
			lv.setDivider(null);
			lv.setVerticalFadingEdgeEnabled(false);
			lv.setVerticalScrollBarEnabled(false);
			menuLayout.addView(lv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The width is the anchor width minus left on each side, and the popup is shifted
			// right by left, so it sits centred under v. For example, an anchor 600 px wide with
			// left 20 gives a popup 560 px wide.
			pw = new PopupWindow(menuLayout, v.getWidth() - left * 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			// A background drawable together with outside-touchable lets a tap outside the popup
			// close it.
			pw.setBackgroundDrawable(new BitmapDrawable());
			if (lv != null) {
				lv.setCacheColorHint(0);
				lv.setAdapter(adapter);
				lv.setFocusable(true);
				lv.setOnItemClickListener(onItemClickListener);
			}
			pw.showAsDropDown(v, left, top);
			return pw;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
}
