/*
 * Base Activity without a title bar, shared by subclasses for the progress dialog, toasts, paged
 * lists and back-key exit. Paging works in steps: refresh or getMore sets requestPage and puts the
 * footer into its loading state, the subclass fetches that page, then setPageData merges the
 * returned list and returnNormal restores the footer. Subclasses must assign the footer views,
 * listView, adapter and pageList before these run, and must implement showProgressDialog(String).
 */
package com.lornera.elementlib.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;

import java.util.List;

/**
 * 无Title，无Menu时的Activity基类
 * @type public
 */
public abstract class ElementActivity extends Activity {
	// 日志TAG
    protected final String TAG = ElementActivity.class.getSimpleName();
    // 当前页
    protected int currentPage = 1;
    // 请求页
    protected int requestPage = 1;
    // 最后页
    protected int pageCount = 0;
    // 退出时间
    protected long exitTime = 0;
    // 是否需要退出
    protected boolean doExit = false;
    // 底部view
    protected View footerView;
	// 底部按钮
	protected View footerBtn;
	// 底部文字View
	protected TextView footerTV;
	// 底部进度条
	protected ProgressBar footerPB;
	// 列表
	protected ListView listView;
	// 适配器
	protected BaseAdapter adapter;
	// 页面显示列表
	protected List pageList;
	// 信息对话框
    public Dialog progressDialog;
    // 提示popup
	public PopupWindow popupWindow;
	// 与服务器进行交互
	public ServerDataManager serverDataManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before content is set, so subclasses call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(){
		// Passes a null message, so the subclass implementation decides the text.
		showProgressDialog(null);
	}
	
	/**
	 * 显示进度对话框
	 */
	public abstract void showProgressDialog(String message);
	
	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog(){ 
		if(progressDialog != null){
			progressDialog.dismiss();
			// Nulling the field makes repeated dismiss calls do nothing.
			progressDialog = null;
		}
	}

	/**
	 * 显示短时toast对话框 (String)
	 */
	public void showToastShort(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示长时toast对话框 (String)
	 */
	public void showToastLong(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	/**
	 * 显示短时toast对话框 (int)
	 */
	public void showToastShort(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示长时toast对话框 (int)
	 */
	public void showToastLong(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 初始从第一页刷新
	 */
	protected void refresh(){
		try{
			// Page 1 is requested, so setPageData will clear pageList when that page arrives.
			requestPage = 1;
			if(footerBtn != null){
				// Removing the listener stops a second load from starting while this one is
				// pending; returnNormal sets it again.
				footerBtn.setOnClickListener(null);
			}
			footerPB.setVisibility(View.VISIBLE);
			footerTV.setText("\u6b63\u5728\u52a0\u8f7d");
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 请求下一页数据
	 */
	protected void getMore(){
		try{
			// For example, currentPage 2 asks for page 3; currentPage only advances once
			// setPageData accepts that page.
			requestPage = currentPage + 1;
			if(footerBtn != null){
				footerBtn.setOnClickListener(null);
			}
			footerPB.setVisibility(View.VISIBLE);
			footerTV.setText("\u6b63\u5728\u52a0\u8f7d");
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 设置加载更多的正常显示
	 */
	protected void returnNormal(){
		try{
			// Footer is hidden when there is no page count or the last page is reached, e.g.
			// currentPage 5 of pageCount 5; currentPage is clamped to pageCount, so it becomes 0
			// when pageCount is 0.
			if(pageCount <= 0 || currentPage >= pageCount){
				currentPage = pageCount;
				footerView.setVisibility(View.GONE);
				if(footerBtn != null){
					footerBtn.setVisibility(View.GONE);
				}
			}else{
				footerView.setVisibility(View.VISIBLE);
				if(footerBtn != null){
					footerBtn.setVisibility(View.VISIBLE);
					footerBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							getMore();
						}
					});
				}
				footerPB.setVisibility(View.GONE);
				footerTV.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 设置分页返回数据
	 * @param currentPage
	 * @param pageCount
	 * @param newList
	 */
	protected void setPageData(int currentPage, int pageCount, List newList){
		this.pageCount = pageCount;
		// A reply for any page other than the one last requested is ignored, so a late older
		// response cannot replace newer data; pageCount is still updated.
		if(requestPage == currentPage){
			this.currentPage = requestPage;
			if(this.currentPage == 1){
				pageList.clear();
			}
			if(newList != null && newList.size() > 0){
				pageList.addAll(newList);
			}
			if(this.currentPage == 1){
				// A first page invalidates the adapter and scrolls to the top; later pages only
				// notify a change.
				adapter.notifyDataSetInvalidated();
				if(pageList.size() > 0){
					listView.setSelection(0);
				}
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before teardown so the dialog is not left on a destroyed window.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 返回操作
	 */
	protected void back(){
		if(doExit){
			// With doExit set, the first press shows a toast and records exitTime, and a second
			// press within 2000 ms finishes. For example, presses at 0 and 1500 ms exit, while
			// presses at 0 and 2500 ms only show the toast again.
			if((System.currentTimeMillis() - exitTime) > 2000){  
				this.showToastShort("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
				exitTime = System.currentTimeMillis();
			}else{
				finish();
				Log.i(TAG, TAG + "===> exit from main...");
			}			
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onKeyDown", "keyCode:" + keyCode);

		boolean result = false;
		switch (keyCode) {
		// Back is always consumed here; other keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			this.back();
			result = true;
			break;
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
