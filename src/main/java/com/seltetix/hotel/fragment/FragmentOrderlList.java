/*
 * Lists the user's orders and lets them delete selected ones or pay again for one. requestDate
 * sends the order-list request with the stored phone and code. onDataRequestSucceed branches on
 * the parser type that comes back: an order list replaces orderList and refreshes the adapter, a
 * delete result removes the deleted orders, and a payment-sign result starts the payment flow,
 * whose outcome returns through mAlipayHandler. The header text toggles the adapter's selection
 * mode, and the header button deletes the selected orders after a confirmation dialog. A server
 * error with code 150 clears the stored code and sends the user to the login page.
 */
package com.seltetix.hotel.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.adapter.OrderListAdapter;
import com.seltetix.hotel.alipay.AlipayUtils;
import com.seltetix.hotel.alipay.Result;
import com.seltetix.hotel.bean.OrderBean;
import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.netdata.ServerException;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserAlipay;
import com.seltetix.hotel.parser.ParserDelOrder;
import com.seltetix.hotel.parser.ParserOrderList;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentOrderlList extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private ListView listView;

	private OrderListAdapter adapter;

	private ArrayList<OrderBean> orderList;
	/**
	 * Filled by deleteOrder, a new list each time: a delete request keeps the one it was sent with
	 * and removes it from orderList when it succeeds.
	 */
	private ArrayList<OrderBean> delOrderList = new ArrayList<OrderBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, container,
				false);

		listView = (ListView) view.findViewById(R.id.hotel_list);
		adapter = new OrderListAdapter(this);
		// The adapter receives this fragment as its click listener; onClickView expects an
		// item_order_repay view to carry its Integer row position as its tag.
		adapter.setOnClickListener(this);
		adapter.setSelectable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);

		View emptyView = view.findViewById(R.id.list_empty);
		listView.setEmptyView(emptyView);
		return view;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {

		if (mUpload instanceof ParserOrderList) {
			ParserOrderList parser = (ParserOrderList) mUpload;
			orderList = parser.orderList;
			inflateContent();
		} else if (mUpload instanceof ParserDelOrder) {
			Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
			// removeAll drops every entry of orderList that equals an element of orderNos. The
			// adapter is then only notified, not given a new list.
			orderList.removeAll(((ParserDelOrder) mUpload).orderNos);
			adapter.notifyDataSetChanged();
		
		}else if (mUpload instanceof ParserAlipay) {
			ParserAlipay parser = (ParserAlipay) mUpload;
			repay(parser.sign);
		} 
		

	}
	/**
	 * A new AlipayUtils is created for each payment and reports back through mAlipayHandler on the
	 * main thread's queue.
	 */
	private void repay(String sign) {
		AlipayUtils mAlipayUtils=new AlipayUtils(getActivity(), mAlipayHandler);
		mAlipayUtils.onPayClick(sign);
	}

	Handler mAlipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.log(this + "handleMessage：" + msg.obj);
			switch (msg.what) {
			// 支付结果与授权结果
			case 1:
			case 2:
				Result result = new Result((String) msg.obj);
				result.parseResult();
				Toast.makeText(getActivity(), result.getResultStatus(),
						Toast.LENGTH_SHORT).show();
				if ("9000".equals(result.getResultCode())) {
					requestDate();
				}
				break;
			}
			// This runs for every message, including codes that the switch ignores.
			inflateContent();
		}

	};
	@Override
	public void onDataRequestError(ExceptionInfo errorInfo) {
		// State 7 is expected to carry a ServerException. Code 150 clears the stored code, closes
		// this page and opens the login page, and returns before the default error handling runs.
		if (errorInfo.state == 7) {
			ServerException serverException = (ServerException) errorInfo.exception;
			if (serverException.getCode() == 150) {
				Toast.makeText(getActivity(), "验证信息已过期，请重新登录",
						Toast.LENGTH_LONG).show();
				UserEntity.getUser().setCode(getActivity(), null);
				finish();
				startFragment(new FragmentLogin());
				return;
			}
		}
		super.onDataRequestError(errorInfo);
	}

	@Override
	protected void setClick(View view) {
		rightText.setOnClickListener(this);
	}

	@Override
	protected String fragmentTitle() {
		// The page starts in browse mode: the delete button is hidden and the header text offers
		// selection.
		rightBtn.setVisibility(View.GONE);
		rightBtn.setImageResource(R.drawable.head_del);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("选择");
		return "订单列表";
	}

	@Override
	protected void requestDate() {
		String phone = UserEntity.getUser().getPhone(getActivity());
		String code = UserEntity.getUser().getCode(getActivity());
		ParserOrderList parser = new ParserOrderList(phone, code);
		// mHttpUtils is shared by every request on this page, so it always holds the one sent most
		// recently.
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
		mHttpUtils.execute();
	}

	@Override
	protected void inflateContent() {
		adapter.setList(orderList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void requestAlipay(String orderNum) {
		ParserAlipay parser = new ParserAlipay(orderNum);
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
		mHttpUtils.isShowLoading = true;
		mHttpUtils.execute();
	}

	@Override
	protected void onClickView(View v) {
		switch (v.getId()) {
		case R.id.head_btn_right:
			deleteOrder();
			break;
		case R.id.head_text_right:
			// Toggles selection mode. The delete button is visible only while selecting, and the
			// list is redrawn so the rows can show or hide their selection state.
			if (adapter.isSelectable()) {
				rightBtn.setVisibility(View.GONE);
				rightText.setText("选择");
				adapter.setSelectable(false);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
				rightText.setText("取消");
				adapter.setSelectable(true);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.item_order_repay:
			// The tag holds the Integer row index into orderList; the order number at that index
			// is what gets sent for a new payment sign.
			Integer position=(Integer)v.getTag();
			String orderNum=orderList.get(position).orderNo;
			requestAlipay(orderNum);
			break;
		default:
			break;
		}
	}

	private void deleteOrder() {
		// Collects the orders marked isSelected into a fresh list. If none are selected, no dialog
		// is shown and no request is sent. The request goes out only from the dialog's listener,
		// using the list built here.
		delOrderList = new ArrayList<OrderBean>();
		for (OrderBean order : orderList) {
			if (order.isSelected) {
				delOrderList.add(order);
			}
		}
		if (!delOrderList.isEmpty()) {
			new DialogUtil(getActivity()).showCustomDialog("删除后无法恢复,是否继续?",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ParserDelOrder parser = new ParserDelOrder(
									UserEntity.getUser().getPhone(
											getActivity()),
									UserEntity.getUser()
											.getCode(getActivity()),
									delOrderList);

							mHttpUtils = new HttpRequestUtils(getActivity(),
									parser, FragmentOrderlList.this);
							mHttpUtils.execute();
							MobclickAgent.onEvent(getActivity(), "80001");
						}
					}, null);
		}
	}

	@Override
	public boolean isTopPage() {

		return false;
	}

}
