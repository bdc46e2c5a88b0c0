/*
 * Shows the current user's bound accounts of one kind, chosen by the integer passed in the
 * starting intent, in a table whose first child is a header row, and returns the tapped account to
 * the caller. initData sets the header labels and calls getData, whose callback refills list and
 * calls setContent to rebuild the rows. The add button opens AddEleAccountActivity, and a
 * successful result there triggers getData again. The right button toggles inEditStatus, which
 * decides whether a row tap returns the account or deletes it through doDel. Entries in list and
 * the table rows share indexes, offset by one for the header.
 */
package com.lornera.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.ElementParserBean;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AccountOnLineInfoParser;
import com.lornera.traffic.domain.AccountOnLineInfoParser.AccountOnLineInfoContent;
import com.lornera.traffic.domain.AccountSelfInfoParser;
import com.lornera.traffic.domain.AccountSelfInfoParser.AccountSelfInfoContent;
import com.lornera.traffic.domain.CardAccountParserBean;
import com.lornera.traffic.domain.CardAccountParserBean.CardAccountContentParserBean;
import com.lornera.traffic.domain.EleAccountParserBean;
import com.lornera.traffic.domain.EleAccountParserBean.EleAccountContentParserBean;
import com.lornera.traffic.domain.MobileAccountParserBean;
import com.lornera.traffic.domain.MobileAccountParserBean.MobileAccountContentParserBean;
import com.lornera.traffic.domain.TVAccountParserBean;
import com.lornera.traffic.domain.TVAccountParserBean.TVAccountContentParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//绑定账号信息交通罚款 FROM=0
//绑定账号信息电力缴费 FROM=1
//绑定账号信息违法自助裁决 FROM=2
public class ElecAccountActivity extends BaseActivity 
{
	/**
	 * Child 0 is the header row, so account rows start at child 1, and row i belongs to list index
	 * i-1.
	 */
	private TableLayout contentLayout;
	private Button addBtn;
	/**
	 * Header labels; their text and visibility depend on the account kind.
	 */
	private TextView row1_tv,row2_tv,row3_tv;
	/**
	 * Account kind read from the intent, defaulting to 0; it selects the labels, the request and
	 * delete URLs, the parser class and the casts used on list entries.
	 */
	private int from;
	/**
	 * Holds the parsed content items of one kind only; its element type follows from, and every
	 * read casts to that type.
	 */
	private List<Object> list=new ArrayList<Object>();
	/**
	 * True while the right button reads done: row taps then delete instead of selecting, and
	 * back() leaves edit mode instead of the screen.
	 */
	private boolean inEditStatus=false;
	@Override
	protected void initView() 
	{
		setContentView(R.layout.activity_elec_account);
		contentLayout=(TableLayout)this.findViewById(R.id.elec_account_content);
		addBtn=(Button)this.findViewById(R.id.ele_account_btn_add);
		row1_tv=(TextView)this.findViewById(R.id.row1_tv);
		row2_tv=(TextView)this.findViewById(R.id.row2_tv);
		row3_tv=(TextView)this.findViewById(R.id.row3_tv);
		// getExtras() is read directly, so the starting intent must carry extras.
		from=this.getIntent().getExtras().getInt(ComParams.KEY_TYPE, 0);
		addBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The kind doubles as the request code, but onActivityResult only checks the
				// result code and ignores it.
				startActivityForResult(new Intent(ElecAccountActivity.this,AddEleAccountActivity.class)
				.putExtra(ComParams.KEY_TYPE, from), from);
			}
		});
	}

	@Override
	protected void initData() 
	{
		showBackBtn();
		String titleStr="";
		switch (from) 
		{
		case ComParams.FROM_TrafficLaw:
			titleStr="交通罚款账号";
			row1_tv.setText("身份证明号码");
			row2_tv.setText("驾驶人");
			row3_tv.setText("架档编号");
			// Each case passes the parser class name that getData loads with Class.forName, so it
			// must match the callback type chosen there for the same kind.
			getData(from, AccountOnLineInfoParser.class.getName());
			break;
			
		case ComParams.FROM_PayElectricityBills:
			titleStr="民电缴费账户";
			row1_tv.setText("用户编号");
			row2_tv.setText("姓名");
			row3_tv.setText("用户地址");
			getData(from, EleAccountParserBean.class.getName());
			break;
			
		case ComParams.FROM_CarInformation:
			titleStr="违法自助裁决账户";
			row1_tv.setText("身份证明号码");
			row2_tv.setText("驾驶人");
			row3_tv.setText("号牌号码");
			getData(from, AccountSelfInfoParser.class.getName());
			break;
			
		case ComParams.FROM_PAY_TV:
			titleStr="有线电视账户";
			row1_tv.setText("客户编号");
			row2_tv.setText("账户编号");
			row3_tv.setText("客户姓名");
			getData(from, TVAccountParserBean.class.getName());
			break;
			
		case ComParams.FROM_PAY_MOBILE:
			titleStr="电话缴费账户";
			row1_tv.setText("电话号码");
			// Phone accounts have only a number, so the other two header labels are removed from
			// the layout.
			row2_tv.setVisibility(View.GONE);
			row3_tv.setVisibility(View.GONE);
			getData(from, MobileAccountParserBean.class.getName());
			break;
			
		case ComParams.FROM_PAY_CARD:
			titleStr="信用卡还款账户";
			row1_tv.setText("信用卡号");
			row2_tv.setText("电话号码");
			row3_tv.setVisibility(View.GONE);
			getData(from, CardAccountParserBean.class.getName());
			break;

		default:
			break;
		}
		
		// An unknown kind leaves the title empty and sends no request.
		this.setTitle(titleStr);
		
	}

	@Override
	public void onClick(View v) 
	{
		
	}
	
	/**
	 * Leaves edit mode: the right button switches to edit, and each row shows its arrow and hides
	 * its delete icon.
	 */
	private void showEditBtn()
	{
		inEditStatus=false;
		showRightBtn("   编 辑   ", new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				showCommitBtn();
			}
		});
		
		//隐藏删除按钮
		for(int i=1;i<contentLayout.getChildCount();i++)
		{
			ImageView arrowIV=(ImageView)contentLayout.getChildAt(i)
					.findViewById(R.id.ele_account_row_arrow);
			ImageView delIV=(ImageView)contentLayout.getChildAt(i)
					.findViewById(R.id.ele_account_row_del);
			arrowIV.setVisibility(View.VISIBLE);
			delIV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Enters edit mode, the reverse of showEditBtn: delete icons show, arrows hide, and row taps
	 * now call doDel.
	 */
	private void showCommitBtn()
	{
		inEditStatus=true;
		showRightBtn("   完 成   ", new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showEditBtn();
			}
		});
		//显示删除按钮
		for(int i=1;i<contentLayout.getChildCount();i++)
		{
			ImageView arrowIV=(ImageView)contentLayout.getChildAt(i)
					.findViewById(R.id.ele_account_row_arrow);
			ImageView delIV=(ImageView)contentLayout.getChildAt(i)
					.findViewById(R.id.ele_account_row_del);
			arrowIV.setVisibility(View.GONE);
			delIV.setVisibility(View.VISIBLE);
		}
	}
	
	// 将多行内容显示到画面上
	private void setContent(final int type) {
		// Clearing first keeps a reload after an add from stacking new rows under the old ones.
		clearContent();
		if (list == null || list.size() <= 0) {
			// With no accounts there is nothing to edit, so the right button is hidden and
			// showEditBtn is never reached.
			hideRightBtn();
			return;
		}
		
		for (int i = 0; i < list.size(); i++) {
			TableRow tr = (TableRow) View.inflate(this,
					R.layout.ele_account_row, null);
			TextView numTV = (TextView) tr
					.findViewById(R.id.ele_account_row_num);
			TextView nameTV = (TextView) tr
					.findViewById(R.id.ele_account_row_name);
			TextView addressTV = (TextView) tr
					.findViewById(R.id.ele_account_row_address);
			
			switch (type) 
			{
				case ComParams.FROM_TrafficLaw:
					AccountOnLineInfoContent infoContent=(AccountOnLineInfoContent)list.get(i);
					numTV.setText(infoContent.getACCOUNT_CARD_NUMBER());
					nameTV.setText(infoContent.getACCOUNT_NAME());
					addressTV.setText(infoContent.getACCOUNT_DRIVER_NUMBER());
					break;
					
				case ComParams.FROM_PayElectricityBills:
					EleAccountContentParserBean itemBean=(EleAccountContentParserBean)list.get(i);
					numTV.setText(itemBean.getACCOUNT_NUMBER());
					nameTV.setText(itemBean.getACCOUNT_NAME());
					addressTV.setText(itemBean.getACCOUNT_ADDRESS());
					break;
					
				case ComParams.FROM_CarInformation:
					AccountSelfInfoContent accountSelf=(AccountSelfInfoContent)list.get(i);
					numTV.setText(accountSelf.getACCOUNT_CARD_NUMBER());
					nameTV.setText(accountSelf.getACCOUNT_NAME());
					addressTV.setText(accountSelf.getACCOUNT_HPHM());
					break;
				case ComParams.FROM_PAY_TV:
					TVAccountContentParserBean tvBean=(TVAccountContentParserBean)list.get(i);
					numTV.setText(tvBean.getUSER_NUMBER());
					nameTV.setText(tvBean.getACCOUNT_NUMBER());
					addressTV.setText(tvBean.getUSER_NAME());
					break;
					
				case ComParams.FROM_PAY_MOBILE:
					MobileAccountContentParserBean bean=(MobileAccountContentParserBean)list.get(i);
					numTV.setText(bean.getTELEPHONE());
					nameTV.setVisibility(View.GONE);
					// INVISIBLE keeps the empty third cell's space, while the name cell is removed
					// with GONE.
					addressTV.setVisibility(View.INVISIBLE);
					break;
					
				case ComParams.FROM_PAY_CARD:
					CardAccountContentParserBean card=(CardAccountContentParserBean)list.get(i);
					numTV.setText(card.getCARD_NUMBER());
					nameTV.setText(card.getTELEPHONE());
					addressTV.setVisibility(View.INVISIBLE);
					break;
					
				default:
					break;
			}
			
			// The tag holds the list index read when the row is tapped; doDel renumbers these tags
			// after a removal so they keep matching list.
			tr.setTag(i);
			tr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer)v.getTag();
					if(inEditStatus)
					{
						// In edit mode a tap sends the delete request at once, with no
						// confirmation step.
						doDel(index,type);
					}
					else
					{
						Intent intent=new Intent();
						switch (type) 
						{
							case ComParams.FROM_TrafficLaw:
								AccountOnLineInfoContent lineInfoContent=(AccountOnLineInfoContent)list.get(index);
								// The fields are joined with commas in an order other than the row
								// shows, e.g. name A, card B, driver number C give "A,B,C".
								intent.putExtra(ComParams.KEY_VALUE,
										lineInfoContent.getACCOUNT_NAME()+","+lineInfoContent.getACCOUNT_CARD_NUMBER()+
												","+lineInfoContent.getACCOUNT_DRIVER_NUMBER());
								break;
							case ComParams.FROM_PayElectricityBills:
								intent.putExtra(ComParams.KEY_VALUE, 
										((EleAccountContentParserBean)list.get(index)).getACCOUNT_NUMBER());
								break;
							case ComParams.FROM_CarInformation:
								AccountSelfInfoContent accountSelfInfoContent=(AccountSelfInfoContent)list.get(index);
								// Returns three values, including one (CLSBDH) that the row never
								// shows.
								intent.putExtra(ComParams.KEY_VALUE, accountSelfInfoContent.getACCOUNT_CARD_NUMBER()
										+","+accountSelfInfoContent.getACCOUNT_HPHM()+","+accountSelfInfoContent.getACCOUNT_CLSBDH());
								break;
							case ComParams.FROM_PAY_TV:
								intent.putExtra(ComParams.KEY_VALUE, 
										((TVAccountContentParserBean)list.get(index)).getUSER_NUMBER()+","
										+((TVAccountContentParserBean)list.get(index)).getACCOUNT_NUMBER());
								break;
								
							case ComParams.FROM_PAY_MOBILE:
								intent.putExtra(ComParams.KEY_VALUE,
										((MobileAccountContentParserBean)list.get(index)).getTELEPHONE());
								break;
								
							case ComParams.FROM_PAY_CARD:
								intent.putExtra(ComParams.KEY_VALUE, 
								((CardAccountContentParserBean)list.get(index)).getCARD_NUMBER()+","+ 
								((CardAccountContentParserBean)list.get(index)).getTELEPHONE());
								break;
								
							default:
								break;
						}
						// The result carries only the comma-joined string under KEY_VALUE; since
						// inEditStatus is false on this branch, back() goes straight to the base
						// class.
						setResult(Activity.RESULT_OK,intent);
						back();
					}
				}
			});
			contentLayout.addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
		// Every rebuild ends in normal mode, which also resets inEditStatus to false even if the
		// list was reloaded while editing.
		showEditBtn();
	}

	// 清空表头以外的所有行
	private void clearContent() {
		// Always removes index 1 so the header at index 0 survives while the rows after it shift
		// down.
		while (contentLayout.getChildCount() > 1) {
			contentLayout.removeViewAt(1);
		}
	}

	
	
	/**
	 * className must name the parser class matching type, since the reply is parsed into it and
	 * handed to the callback built below.
	 */
	private void getData(int type,String className)
	{
		try 
		{
			RequestBean bean=new RequestBean();
			LinkedHashMap<String,Object> map=new LinkedHashMap<String, Object>();
			// LinkedHashMap keeps the parameters in insertion order; only the first page of up to
			// 100 accounts is asked for, so any further accounts are not shown.
			map.put("userId", Utility.getCurrentAccount(this).getContent().getUSER_ID());//从本地读取，没有判断是否已经登录
			map.put("page", 1);
			map.put("pageSize", 100);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			String requestUrl="";
			DataCallback dataCallback=null;
			switch (type) 
			{
				case ComParams.FROM_TrafficLaw:
					requestUrl="getAccountOnlineList";
					dataCallback=new DataCallback<AccountOnLineInfoParser>() {

						@Override
						public void processData(AccountOnLineInfoParser parser,
								String json, boolean hasNetwork) 
						{
							// Each kind's callback follows the same three cases: a null parser
							// gives a server error toast, error code 0 replaces list and redraws,
							// and any other code shows the server's message.
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									// Uses the field from, not type, which matches because every
									// caller passes from.
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;

				case ComParams.FROM_PayElectricityBills:
					requestUrl="getAccountList";
					dataCallback=new DataCallback<EleAccountParserBean>() {

						@Override
						public void processData(EleAccountParserBean parser,
								String json, boolean hasNetwork) {
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;
				case ComParams.FROM_CarInformation:
					requestUrl="getAccountSelfRulingList";
					dataCallback=new DataCallback<AccountSelfInfoParser>() {

						@Override
						public void processData(AccountSelfInfoParser parser,
								String json, boolean hasNetwork) {
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;
					
				case ComParams.FROM_PAY_TV:
					requestUrl="getTVAccountList";
					dataCallback=new DataCallback<TVAccountParserBean>() {

						@Override
						public void processData(TVAccountParserBean parser,
								String json, boolean hasNetwork) {
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;
					
				case ComParams.FROM_PAY_MOBILE:
					requestUrl="getTELAccountList";
					dataCallback=new DataCallback<MobileAccountParserBean>() {

						@Override
						public void processData(MobileAccountParserBean parser,
								String json, boolean hasNetwork) {
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;
					
				case ComParams.FROM_PAY_CARD:
					requestUrl="getCardAccountList";
					dataCallback=new DataCallback<CardAccountParserBean>() {

						@Override
						public void processData(CardAccountParserBean parser,
								String json, boolean hasNetwork) {
							if(parser!=null)
							{
								if(parser.getErrorCode()==0)
								{
									list.clear();
									list.addAll(parser.getContent());
									setContent(from);
								}
								else
								{
									showToastShort(parser.getErrorMessage());
								}
							}
							else
							{
								showToastShort("服务器错误");
							}
						}
					};
					break;
					
				default:
					break;
			}
			bean.setRequestUrl(requestUrl);
			bean.setParseClass(Class.forName(className));
			serverDataManager.getDataFromServerHttpGet(bean, dataCallback, false);
		} catch (Exception e) 
		{
			LogTool.e(TAG, e);
		}
	}
	
	private void doDel(final int index,int type)
	{
		try 
		{
			RequestBean bean=new RequestBean();
			LinkedHashMap<String,Object> map=new LinkedHashMap<String, Object>();
			String requestUrl="";
			switch (type) 
			{
				case ComParams.FROM_TrafficLaw:
					// Only the account id is sent; the entry stays in list and on screen until the
					// server confirms.
					map.put("accountId", ((AccountOnLineInfoContent)list.get(index)).getACCOUNT_ID());
					requestUrl="delAccountOnlineInfo";
					break;

				case ComParams.FROM_PayElectricityBills:
					map.put("accountId", ((EleAccountContentParserBean)list.get(index)).getACCOUNT_ID());
					requestUrl="delAccountInfo";
					break;
				case ComParams.FROM_CarInformation:
					map.put("accountId", ((AccountSelfInfoContent)list.get(index)).getACCOUNT_ID());
					requestUrl="delAccountSelfRulingInfo";
					break;
					
				case ComParams.FROM_PAY_TV:
					map.put("accountId", ((TVAccountContentParserBean)list.get(index)).getACCOUNT_ID());
					requestUrl="delTVAccountInfo";
					break;
					
				case ComParams.FROM_PAY_MOBILE:
					map.put("accountId", ((MobileAccountContentParserBean)list.get(index)).getACCOUNT_ID());
					requestUrl="delTELAccountInfo";
					break;
					
				case ComParams.FROM_PAY_CARD:
					map.put("accountId", ((CardAccountContentParserBean)list.get(index)).getACCOUNT_ID());
					requestUrl="delCardAccountInfo";
					break;
					
				default:
					break;
			}
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl(requestUrl);
			// The entry is found again when the reply arrives, since an earlier delete may have moved it
			final Object entry = list.get(index);
			// The reply is parsed into the base bean because only its error code and message are
			// read.
			bean.setParseClass(ElementParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<ElementParserBean>() {

				@Override
				public void processData(ElementParserBean parserObject,
						String json, boolean hasNetwork) 
				{
					if(parserObject!=null)
					{
						if(parserObject.getErrorCode()==0)
						{
							showToastShort("删除账户成功！");
							int at=list.indexOf(entry);
							// Removing from list before the view keeps at valid for both, with the
							// view one position further on because of the header.
							list.remove(at);
							contentLayout.removeViewAt(at+1);
							//删除后更新其余行对应的下标
							for(int i=at+1;i<contentLayout.getChildCount();i++)
							{
								contentLayout.getChildAt(i).setTag(i-1);
							}
							if(ElecAccountActivity.this.list.size()==0)//没账号了
							{
								// Without rows there is nothing left to delete, so edit mode ends
								// and the right button is hidden.
								inEditStatus=false;
								hideRightBtn();
							}
						}
						else
						{
							showToastShort(parserObject.getErrorMessage());
						}
					}
					else
					{
						showToastShort("服务器错误");
					}
					
				}
			}, false);
			
		} catch (Exception e) 
		{
			LogTool.e(TAG, e);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any successful result reloads the full list for the
		// current kind.
		if(resultCode==Activity.RESULT_OK)//如果添加成功，执行请求数据
		{
			switch (from) 
			{
			// Uses the same kind to parser class pairs as initData, so a new kind must be added to
			// both switches.
			case ComParams.FROM_TrafficLaw:
				getData(from, AccountOnLineInfoParser.class.getName());
				break;
				
			case ComParams.FROM_PayElectricityBills:
				getData(from, EleAccountParserBean.class.getName());
				break;
				
			case ComParams.FROM_CarInformation:
				getData(from, AccountSelfInfoParser.class.getName());
				break;
				
			case ComParams.FROM_PAY_TV:
				getData(from, TVAccountParserBean.class.getName());
				break;
				
			case ComParams.FROM_PAY_MOBILE:
				getData(from, MobileAccountParserBean.class.getName());
				break;
				
			case ComParams.FROM_PAY_CARD:
				getData(from, CardAccountParserBean.class.getName());
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void back() 
	{
		// While editing, back only leaves edit mode; a second back then leaves the screen.
		if(inEditStatus)
			showEditBtn();
		else
			super.back();
	}
	
}
