/*
 * Shows the confirmation screen for a placed hotel order, filled entirely from the PayBean passed
 * in the arguments under "bean". onCreateView binds the text views, reads the bean, then fills the
 * hotel card through inflateHotel and the order details through inflateContent. A ParserAlipay
 * result hands its sign to the Alipay client. The client's outcome comes back through
 * mAlipayHandler, which records success on the bean and redraws the details. The hotel card's
 * button opens the map on the ordered hotel.
 */
package com.seltetix.hotel.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.alipay.AlipayUtils;
import com.seltetix.hotel.alipay.Result;
import com.seltetix.hotel.bean.PayBean;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserAlipay;
import com.seltetix.hotel.util.BitmapHelp;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.TextUtil;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentResult extends BaseFragment {
	private TextView paytype;
	private TextView tip;
	private TextView orderTime;
	private TextView arriveTime;
	private TextView loginName;
	private TextView loginName2;
	private View loginName2Layout;
	private TextView loginPhone;
	private TextView amount;
	private TextView orderId;
	private TextView roomCount;

	/**
	 * Order data used by every method here; it is set once in onCreateView, and afterwards only
	 * its isSuccess flag is changed.
	 */
	private PayBean payBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result, null, false);
		tip = (TextView) view.findViewById(R.id.result_hotel_tip);
		paytype = (TextView) view.findViewById(R.id.submit_payway);
		orderTime = (TextView) view.findViewById(R.id.submit_order_time);
		arriveTime = (TextView) view.findViewById(R.id.submit_arrive_time);
		loginName = (TextView) view.findViewById(R.id.submit_name);
		loginName2 = (TextView) view.findViewById(R.id.submit_name2);
		loginName2Layout = view.findViewById(R.id.submit_name2_layout);
		loginPhone = (TextView) view.findViewById(R.id.submit_phone);
		amount = (TextView) view.findViewById(R.id.submit_amount);
		orderId = (TextView) view.findViewById(R.id.result_order_id);
		roomCount = (TextView) view.findViewById(R.id.submit_room_count);

		// Every later method dereferences payBean, so the arguments must hold a PayBean under
		// "bean"; the views are bound first because inflateContent writes into them.
		payBean = (PayBean) getArguments().getSerializable("bean");

		inflateHotel(view);
		inflateContent();

		return view;
	}

	/**
	 * Fills the hotel summary card; the room and remaining-count rows are hidden, and the price
	 * line shows the order amount.
	 */
	private void inflateHotel(View view) {
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
				.getApplicationContext());
		// RGB_565 drops alpha and uses half the pixel memory of ARGB_8888; img_def is shown when
		// the picture fails to load.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
		ImageView hotelImage = (ImageView) view
				.findViewById(R.id.item_detail_Image);
		TextView hotelName = (TextView) view.findViewById(R.id.item_detail_name);
		TextView hotelRoom = (TextView) view.findViewById(R.id.item_detail_room);
		TextView hotelLeft = (TextView) view.findViewById(R.id.item_detail_count);
		TextView hotelPrice = (TextView) view.findViewById(R.id.item_detail_price);
		TextView hotelBtn = (TextView) view.findViewById(R.id.item_detail_btn);
		hotelBtn.setText("带我去");
		bitmapUtils.display(hotelImage, payBean.hotelBean.picture);
		// Hotel and room names are joined with no separator, e.g. name "A" and room "B" give "AB".
		hotelName.setText(payBean.hotelBean.name + payBean.roomName);
		hotelRoom.setVisibility(View.GONE);
		hotelLeft.setVisibility(View.GONE);
		hotelPrice.setText("\u00a5" + payBean.amount);
		TextUtil.setTextFont(getActivity(), hotelPrice);
	}

	@Override
	protected String fragmentTitle() {
		return "下单成功";
	}

	@Override
	protected void setClick(View view) {
		view.findViewById(R.id.item_detail_btn).setOnClickListener(this);
	}

	@Override
	protected void requestDate() {
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		// Only ParserAlipay results are acted on; any other parser result is ignored.
		if (mUpload instanceof ParserAlipay) {
			ParserAlipay parser = (ParserAlipay) mUpload;
			repay(parser.sign);
		}
	}

	private void requestAlipay(){
		InterfaceParser mUpload = new ParserAlipay(payBean.orderNum);
		mHttpUtils = new HttpRequestUtils(getActivity(), mUpload, this);
		mHttpUtils.isShowLoading = true;
		mHttpUtils.execute();
	}
	
	@Override
	protected void inflateContent() {
		// Only ROOM_PAYTYPE_PRE is labelled as Alipay; every other pay type is shown as pay at the
		// front desk.
		if (payBean.paytype == HotelConfig.ROOM_PAYTYPE_PRE) {
			paytype.setText("支付宝");
		} else {
			paytype.setText("前台支付");
		}
		// A blank remind, or the literal text "null", falls back to the default booking message.
		if (StringUtils.isBlank(payBean.remind) || payBean.remind.equals("null")) {
			tip.setText("恭喜！您已经成功预订！您可以直接前往入住！");

		}else{
			tip.setText(payBean.remind);
		}
		loginName.setText(payBean.loginName);
		loginPhone.setText(payBean.loginPhone);
		orderTime.setText(payBean.loginTime);
		amount.setText("\u00a5" + payBean.amount);
		orderId.setText(payBean.orderNum);
		MLog.e("paybean oder num="+payBean.orderNum);
		// The second guest row is hidden when loginName2 is blank and shown otherwise, so each
		// call reflects the current bean.
		if (StringUtils.isBlank(payBean.loginName2)) {
			loginName2Layout.setVisibility(View.GONE);
		}else{
			loginName2Layout.setVisibility(View.VISIBLE);
			loginName2.setText(payBean.loginName2);
		}
		

		arriveTime.setText(payBean.arriveTime);
	}

	/**
	 * Starts the Alipay client with the sign; the outcome arrives later as a message on
	 * mAlipayHandler.
	 */
	private void repay(String sign) {
		AlipayUtils mAlipayUtils = new AlipayUtils(getActivity(), mAlipayHandler);
		mAlipayUtils.onPayClick(sign);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, as the no-argument Handler
	 * constructor implies. Messages 1 and 2 parse msg.obj as a payment result string, and 3 marks
	 * failure. Every message, including unknown ones, ends with inflateContent redrawing the
	 * details.
	 */
	@SuppressLint("HandlerLeak")
	Handler mAlipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.log(this + "handleMessage：" + msg.obj);
			switch (msg.what) {
			/*
			 * 结果通知
			 */
			case 2:
			case 1: {
				Result resultObj = new Result((String) msg.obj);
				resultObj.parseResult();
				Toast.makeText(getActivity(), resultObj.getResultStatus(),
						Toast.LENGTH_SHORT).show();
				// Only a result code of "9000" sets isSuccess; any other code, including null,
				// clears it.
				if ("9000".equals(resultObj.getResultCode())) {
					payBean.isSuccess = true;
				} else {
					payBean.isSuccess = false;
				}
			}
				break;
			case 3: {
				payBean.isSuccess = false;
			}
			}
			inflateContent();
		}
	};

	protected void onClickView(View view) {
		switch (view.getId()) {
			
		// Passes the ordered hotel to a new FragmentMap as a one-element "hotelList" with "from"
		// set to 1, then logs analytics event "50002".
		case R.id.item_detail_btn://带我去 map
			Bundle bundle = new Bundle();
			ArrayList<PlaceBean> hotelList = new ArrayList<PlaceBean>();
			hotelList.add(payBean.hotelBean);
			bundle.putSerializable("hotelList", hotelList);
			bundle.putInt("from", 1);

			FragmentMap fragment = new FragmentMap();
			fragment.setArguments(bundle);
			startFragment(fragment);
			MobclickAgent.onEvent(getActivity(),"50002");
			break;
		
		default:
			break;
		}
	}
}
