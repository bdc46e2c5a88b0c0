/*
 * Base ActivityGroup that hosts one child Activity at a time inside contentLayout, switched by tab
 * id. onCreate stores a static reference to the instance and then calls the subclass's initView
 * and initData; contentLayout must be assigned before any tab is shown. showTab updates the tab
 * buttons through changeTabUI, starts the child through the local activity manager and swaps its
 * window view in. Back requires two presses within two seconds to finish.
 */
package com.lornera.elementlib.view.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;

public abstract class ElementTabActivity extends ActivityGroup implements View.OnClickListener{
	protected static final String TAG = ElementTabActivity.class.getSimpleName();
    /**
     * Set by each onCreate and not cleared here, so getInstance returns the most recently created
     * group, or null before the first one.
     */
    private static ElementTabActivity instance;
    protected RelativeLayout contentLayout;
    /**
     * -1 means no tab is selected yet, so the first showTab has no previous button to reset.
     */
    protected int currentTabId = -1;
    protected long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		initView();
		initData();
	}
	
	/**
	 * 取得当前实例
	 * @return ElementTabActivity
	 */
	public static ElementTabActivity getInstance() {
		return instance;
	}
	
    /**
     * 通用方法，显示Tab模式的Activity
     * @param tabId
     */
    public void showTab(int tabId , Class activityClass){
        showTab(tabId , activityClass , null , null);
    }

    /**
     * 显示Tab页面
     * @param tabId
     * @param activityClass
     * @param key
     * @param value
     */
    public void showTab(int tabId , Class activityClass , String key , String value){
        try{
			// Selecting the current tab again does nothing, so its child is not restarted.
			if (tabId != currentTabId) {
				// 将上一个按钮状态置为false
				if (currentTabId >= 0) {
					changeTabUI(currentTabId, false);
				}
				// 将当前按钮状态置为true
				currentTabId = tabId;
				this.changeTabUI(currentTabId, true);

				Intent intent = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 附加参数
				if (ElementUtil.isNotNull(key)) {
					intent.putExtra(key, value);
				}
        		// The id is the package prefix plus the class's simple name, giving one slot per
        		// class in the local manager; its decor view is what gets displayed.
        		showView(getLocalActivityManager().startActivity(
        				"com.lornera.elementlib.view.activity." + activityClass.getSimpleName(), intent).getDecorView());
        	}
        }catch(Exception e) {
			LogTool.e(TAG, e);
        }
    }
    
    /**
     * 显示一个Activity
     * @param view
     */
    public void showView(View view){
    	// Only one child view is shown at a time, so the previous tab's view is removed first.
    	contentLayout.removeAllViews();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.addView(view, lp);
    }
    
    /**
     * 子类显示TAB
     * @param tabId
     */
    public abstract void showTab(int tabId);
    
    /**
     * 返回操作
     */
    public void back(){
		// Unlike ElementActivity there is no doExit switch: the first press shows a toast, and a
		// second press within 2000 ms finishes, e.g. presses at 0 and 1800 ms exit.
		if((System.currentTimeMillis() - exitTime) > 2000){  
			Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
		    exitTime = System.currentTimeMillis();   
		} else {
			finish();
			Log.i(TAG, TAG + "===> exit from main...");
		}
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown","keyCode:" + keyCode);

        boolean result = false;
        switch (keyCode) {
            // Back is always consumed; other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                this.back();
                result = true;
                break;
        }
        if(!result){
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 初始化界面控件
     */
    abstract protected void initView();
    
    /**
     * 初始化数据
     */
    abstract protected void initData();
    
    /**
     * 改变Tab按键UI
     * @param index
     * @param selected
     */
	protected abstract void changeTabUI(int index, boolean selected);
}
