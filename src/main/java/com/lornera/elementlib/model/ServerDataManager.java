/*
 * Runs server requests off the calling thread and delivers their results back through a Handler.
 * Each public fetch method may show a progress dialog, wraps the caller's callback in a
 * BaseHandler, and queues a BaseTask on ThreadPoolManager with a flag choosing POST, GET or one of
 * three SOAP variants. The task checks connectivity, calls the matching ElementNetUtil method with
 * the stored host URL, and sends a success or failure message. The handler dismisses the dialog
 * and routes the result to the DataCallback, or to NetConnectListener.onFailure when there is no
 * network. The five fetch methods differ only in that flag.
 */
package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.domain.ResultBean;

/**
 * 服务器通信管理器
 * @type public
 */
public class ServerDataManager {
	private final String TAG = ServerDataManager.class.getSimpleName();

	// 应用程序上下文
	protected Context context;
	// host地址
	private String hostUrl;
	// 网络连接监听
	private NetConnectListener netConnectListener;
	// 进度条对话框
	private ProgressDialogListener progressDialogListener;
	// 线程池
	private ThreadPoolManager threadPoolManager;

	/**
	 * 构造
	 * @param context
	 */
	public ServerDataManager(Context context , String hostUrl ,
			ProgressDialogListener progressDialogListener , NetConnectListener netConnectListener) {
		this.context = context;
		this.hostUrl = hostUrl;
		this.progressDialogListener = progressDialogListener;
		this.netConnectListener = netConnectListener;
		this.threadPoolManager = ThreadPoolManager.getInstance();
	}

	/**
	 * 获取服务器数据（HTTP POST），进行后面的UI操作
	 * @param bean
	 * @param callBack
	 */
	public void getDataFromServer(RequestBean bean , DataCallback callBack , boolean inSilence) {
		try {
			// Silent requests skip the dialog; BaseHandler gets the same inSilence, so it only
			// dismisses a dialog that this call showed.
			if(!inSilence && progressDialogListener != null){
				progressDialogListener.show("\u8bf7\u7a0d\u5019...");
			}
			// Built on the calling thread and bound to that thread's Looper, so results are
			// handled there; callers need a Looper thread, normally the UI thread, or Handler
			// construction throws and is only logged.
			BaseHandler handler = new BaseHandler(context , callBack , bean , inSilence);
			BaseTask taskThread = new BaseTask(context , bean ,
					handler , ElementComParams.HTTP_POST);
			// Returns at once; the request runs later on a pool thread.
			threadPoolManager.addTask(taskThread);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 获取服务器数据（HTTP GET），进行后面的UI操作
	 * @param bean
	 * @param callBack
	 */
	public void getDataFromServerHttpGet(RequestBean bean , DataCallback callBack , boolean inSilence) {
		try {
			if(!inSilence && progressDialogListener != null){
				progressDialogListener.show("\u8bf7\u7a0d\u5019...");
			}
			BaseHandler handler = new BaseHandler(context , callBack , bean , inSilence);
			// Same flow as the POST method, with the GET flag.
			BaseTask taskThread = new BaseTask(context , bean ,
					handler , ElementComParams.HTTP_GET);
			threadPoolManager.addTask(taskThread);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取服务器数据（SOAP），进行后面的UI操作
	 * @param bean
	 * @param callBack
	 */
	public void getDataFromServerSoap(RequestBean bean , DataCallback callBack , boolean inSilence) {
		try {
			if(!inSilence && progressDialogListener != null){
				progressDialogListener.show("\u8bf7\u7a0d\u5019...");
			}
			BaseHandler handler = new BaseHandler(context , callBack , bean , inSilence);
			// Same flow, with the SOAP flag.
			BaseTask taskThread = new BaseTask(context , bean ,
					handler , ElementComParams.HTTP_SOAP);
			threadPoolManager.addTask(taskThread);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取服务器数据（直接方式），进行后面的UI操作
	 * @param bean
	 * @param callBack
	 */
	public void getDataFromServerSoapDirect(RequestBean bean , DataCallback callBack , boolean inSilence) {
		try {
			if(!inSilence && progressDialogListener != null){
				progressDialogListener.show("\u8bf7\u7a0d\u5019...");
			}
			BaseHandler handler = new BaseHandler(context , callBack , bean , inSilence);
			// Same flow, with the direct SOAP flag.
			BaseTask taskThread = new BaseTask(context , bean ,
					handler , ElementComParams.HTTP_SOAP_DIRECT);
			threadPoolManager.addTask(taskThread);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取服务器数据(Magento调用方式)，进行后面的UI操作
	 * @param bean
	 * @param callBack
	 */
	public void getDataFromServerSoapMagento(RequestBean bean , DataCallback callBack , boolean inSilence) {
		try {
			if(!inSilence && progressDialogListener != null){
				progressDialogListener.show("\u8bf7\u7a0d\u5019...");
			}
			BaseHandler handler = new BaseHandler(context , callBack , bean , inSilence);
			// Same flow, with the Magento SOAP flag.
			BaseTask taskThread = new BaseTask(context , bean ,
					handler , ElementComParams.HTTP_SOAP_MAGENTO);
			threadPoolManager.addTask(taskThread);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 基本处理句柄
	 * @type class
	 */
	class BaseHandler extends Handler {
		/**
		 * One handler is made per request and holds that request's callback and silence flag.
		 */
		private Context context;
		private DataCallback callBack;
		private RequestBean bean;
		private boolean inSilence;

		/**
		 * 构造
		 * @param context
		 * @param callBack
		 * @param requestVo
		 */
		public BaseHandler(Context context , DataCallback callBack , RequestBean requestVo , boolean inSilence) {
			this.context = context;
			this.callBack = callBack;
			bean = requestVo;
			this.inSilence = inSilence;
		}

		@Override
		public void handleMessage(Message msg) {
			// Exceptions thrown inside the caller's processData are also caught here and only
			// logged.
			try {
				super.handleMessage(msg);
				// Runs before either outcome, matching the show call made with the same inSilence.
				if(!inSilence && progressDialogListener != null){
					progressDialogListener.dismiss();
				}
				// 1: 请求完成, 2: 无网络
				if (msg.what == ElementComParams.NET_SUCCESS) {
					// A null result, such as from a flag that matched no switch case, reaches the
					// callback as (null, null, false).
					if(msg.obj == null){
						this.callBack.processData(null , null , false);
					}else{
						this.callBack.processData(((ResultBean) msg.obj).getObject() , 
								((ResultBean) msg.obj).getJson() , true);
					}
				} else if (msg.what == ElementComParams.NET_FAILED) {
					// When there is no network, only the listener hears of it and the DataCallback
					// is not called; a null listener throws here and is only logged.
					netConnectListener.onFailure();
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
	}

	/**
	 * 基本线程方法
	 * @type class
	 */
	class BaseTask implements Runnable {
		private Context context;
		// 请求数据
		private RequestBean bean;
		// 处理句柄
		private Handler handler;
		// 请求方式
		private int flag;

		/**
		 * 构造
		 * @param context
		 * @param requestVo
		 * @param handler
		 */
		public BaseTask(Context context , RequestBean requestVo , Handler handler , int flag) {
			this.context = context;
			this.bean = requestVo;
			this.handler = handler;
			this.flag = flag;
		}

		@Override
		public void run() {
			ResultBean resultBean = null;
			try {
				// 从服务器取得数据，供后面的UI操作
				Message msg = new Message();
				// The connectivity check runs on the worker thread before any request; hostUrl is
				// read from the enclosing manager.
				if (ElementNetUtil.hasNetwork(context)) {
					switch(flag){
					case ElementComParams.HTTP_POST:
						resultBean = ElementNetUtil.getDataHttpPost(bean , hostUrl);
						break;
					case ElementComParams.HTTP_GET:
						resultBean = ElementNetUtil.getDataHttpGet(bean , hostUrl);
						break;
					case ElementComParams.HTTP_SOAP:
						resultBean = ElementNetUtil.getDataSoap(bean , hostUrl);
						break;
					case ElementComParams.HTTP_SOAP_DIRECT:
						resultBean = ElementNetUtil.getDataSoapDirect(bean , hostUrl);
						break;			
					case ElementComParams.HTTP_SOAP_MAGENTO:
						resultBean = ElementNetUtil.getDataSoapMagento(bean , hostUrl);
						break;			
					}
					// Success is sent whenever the network was present, whatever the call
					// returned, so a null result still arrives as NET_SUCCESS.
					msg.what = ElementComParams.NET_SUCCESS;
					msg.obj = resultBean;
					// 发送异步消息
					handler.sendMessage(msg);
				} else {
					msg.what = ElementComParams.NET_FAILED;
					// resultBean is always null on this branch.
					msg.obj = resultBean;
					// 发送异步消息
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// If a net call throws, no message is sent, so neither the callback nor the
				// listener runs.
				LogTool.e(TAG, e);
			}
		}
	}
}
