/*
 * Checks rules that need no screen. These are: body encryption and hashing matching standard DES
 * and MD5, what each parser puts in its JSON request body, how CustomListView counts pages through
 * refresh, load-more and failure, and which text a pay result code gives. Each test calls the
 * classes directly and compares their output with values worked out by hand.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.seltetix.hotel.alipay.Result;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.parser.ParserComment;
import com.seltetix.hotel.parser.ParserHotelDetail;
import com.seltetix.hotel.parser.ParserPlace;
import com.seltetix.hotel.parser.ParserSearch;
import com.seltetix.hotel.parser.ParserSubmit;
import com.seltetix.hotel.util.Common;
import com.seltetix.hotel.util.DesUtil;
import com.seltetix.hotel.util.MD5;
import com.seltetix.hotel.view.CustomListView;
import com.seltetix.hotel.view.PullDownView;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.Test;

public class RuleTest extends AppTest {

	@Test
	public void bodyPartsDecryptWithPlainDesAndMd5IsHexOfUtf8() throws Exception {
		String key = Common.getDesKey(app);
		String json = "{\"name\":\"张三\",\"rooms\":2}";
		// Decrypts with the JDK's own DES/ECB/PKCS5Padding, keyed by the first 8 UTF-8 bytes of
		// the app key (the bytes DESKeySpec takes), to prove that DesUtil.encrypt returns Base64
		// of exactly that cipher.
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		String sent = DesUtil.encrypt(json, key);
		assertEquals(json, new String(des.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));
		// The digest must be lower-case hex; the Chinese input checks that text is hashed as
		// UTF-8.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
		assertEquals("615db57aa314529aaa0fbe95b3e95bd3", MD5.md5("张三"));
	}

	@Test
	public void parsersSendTheirKeysAndPageOffsets() throws Exception {
		JSONObject place = new ParserPlace(31.23, 121.47, 50000, 2, 10, -1, null, -1,
				HotelConfig.BUSINESSTYPE0, false, false).setPostJSONParams();
		// Page 2 with 10 rows per page starts at 2 × 10 = 20.
		assertEquals(20, place.getJSONObject("limit").getInt("startIndex"));
		assertEquals(10, place.getJSONObject("limit").getInt("maxCount"));
		assertEquals("[1]", place.getJSONArray("businessTypes").toString());
		assertEquals(50000, place.getInt("raidus"));
		// Arguments of -1, null or false leave their keys out of the body entirely.
		for (String absent : new String[] { "placeId", "sceneId", "searchEntrys", "star", "lowPrice" }) {
			assertFalse(absent, place.has(absent));
		}
		// Place and scene are set now, and location, radius and business type are not; comparing
		// the whole string also fixes the order in which keys are put, and page 0 starts at 0.
		place = new ParserPlace(-1, -1, 0, 0, 10, 7, null, 2, null, true, true).setPostJSONParams();
		assertEquals("{\"placeId\":7,\"sceneId\":2,\"star\":true,\"lowPrice\":true,"
				+ "\"limit\":{\"startIndex\":0,\"maxCount\":10}}", place.toString());

		JSONObject search = new ParserSearch(31.23, 121.47, 3000, 1, 10, new String[] { "外滩" }).setPostJSONParams();
		// Search sends business types 1 and 2 together; page 1 starts at 10.
		assertEquals("[1,2]", search.getJSONArray("businessTypes").toString());
		assertEquals("[\"外滩\"]", search.getJSONArray("searchEntrys").toString());
		assertEquals(10, search.getJSONObject("limit").getInt("startIndex"));

		String[] idKeys = { "hotelId", "restRoomId", "spaId", "teaId" };
		// The type, 0 to 3, picks which id key carries the id, in both ParserComment and
		// ParserHotelDetail.
		for (int type = 0; type < 4; type++) {
			JSONObject comment = new ParserComment(type, 101, 1, 10).setPostJSONParams();
			assertEquals(101, comment.getInt(idKeys[type]));
			assertEquals(10, comment.getJSONObject("limit").getInt("startIndex"));
			assertEquals(101, new ParserHotelDetail(type, 101).setPostJSONParams().getInt(idKeys[type]));
		}

		// One room sends only the first guest, two rooms add the second, and a blank second name
		// is dropped.
		assertEquals("[{\"name\":\"张三\"}]", submit(1, "李四").getJSONArray("customerInfos").toString());
		assertEquals("[{\"name\":\"张三\"},{\"name\":\"李四\"}]",
				submit(2, "李四").getJSONArray("customerInfos").toString());
		assertEquals("[{\"name\":\"张三\"}]", submit(2, " ").getJSONArray("customerInfos").toString());
	}

	/**
	 * Only the room count and the second guest name vary between calls.
	 */
	private static JSONObject submit(int rooms, String name2) {
		return new ParserSubmit("android", 1011, "176", rooms, "张三", "13800000000", name2, 1, "18:00", 0)
				.setPostJSONParams();
	}

	@Test
	public void listPagingFollowsRefreshMoreAndFailures() throws Exception {
		CustomListView list = new CustomListView(app, null);
		// 界面还没设监听时的下拉
		list.onRefresh();
		list.onMore();
		final StringBuilder calls = new StringBuilder();
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() { calls.append('r'); }
			public void onMore() { calls.append('m'); }
		});
		// The last adapter item is the load-more footer; its first child is hidden once there is
		// nothing more.
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1));
		ListAdapter adapter = list.getListView().getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list.getListView());
		View footerContent = ((ViewGroup) footer).getChildAt(0);

		// Traced: refresh (r), then a page of 10 gives page 1; click (m); a second click while
		// loading asks nothing; failure keeps page 1; click (m), 10 more give page 2; click (m),
		// only 3 give page 3, request type 2 and a hidden footer, and the last click asks nothing,
		// hence rmmm.
		list.onRefresh();
		list.onSuccess(10);
		assertEquals(View.VISIBLE, footerContent.getVisibility());
		assertEquals(1, list.getPageNo());
		footer.performClick();
		footer.performClick(); // 加载中，不再请求
		list.onFailed();
		assertEquals(1, list.getPageNo());
		footer.performClick();
		list.onSuccess(10);
		assertEquals(2, list.getPageNo());
		footer.performClick();
		list.onSuccess(3);
		assertEquals(3, list.getPageNo());
		assertEquals(2, list.getRequestType());
		assertEquals(View.GONE, footerContent.getVisibility());
		footer.performClick(); // 没有更多
		assertEquals("rmmm", calls.toString());

		// A refresh resets the page to 0; failing it leaves page 1 and request type 1.
		list.onRefresh();
		assertEquals(0, list.getPageNo());
		list.onFailed();
		assertEquals(1, list.getPageNo());
		assertEquals(1, list.getRequestType());
	}

	@Test
	public void payResultTextFollowsItsCode() {
		// Codes 9000 and 6001 give fixed texts; for 4006 the expected text equals the memo passed
		// in.
		assertEquals("9000", result("9000", "").getResultCode());
		assertEquals("支付成功", result("9000", "").getResultStatus());
		assertEquals("用户中途取消", result("6001", "取消").getResultStatus());
		assertEquals("余额不足", result("4006", "余额不足").getResultStatus());
	}

	private static Result result(String code, String memo) {
		// Builds the key={value}; string that parseResult splits.
		Result r = new Result("resultStatus={" + code + "};memo={" + memo + "};result={success=\"true\"}");
		r.parseResult();
		return r;
	}
}
