/*
 * Checks of helper code run inside the app context: NumberUtil's number formatting and colour
 * parsing, trace ids, CustomTextWatcher's input filter, and the constant tables. It also covers
 * parsing of the home scene list fetched from the server, and the daily debug log that
 * DebugManager writes.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.seltetix.hotel.constants.AmentityConfig;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.netdata.SyncServicesRequestListener;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserHome;
import com.seltetix.hotel.util.CustomTextWatcher;
import com.seltetix.hotel.util.DebugManager;
import com.seltetix.hotel.util.NumberUtil;
import com.seltetix.hotel.util.TraceUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class HelperTest extends AppTest {

	@Test
	public void numbersShowAsDistancesYuanAndColours() {
		// Below 1000 the distance stays in metres; from 1000 it is kilometres with one decimal, so
		// 2468 gives 2.5.
		assertEquals("999米", NumberUtil.parserMete(999));
		assertEquals("1.0公里", NumberUtil.parserMete(1000));
		assertEquals("2.5公里", NumberUtil.parserMete(2468));
		// Amounts are in fen: 1234 gives 12.34 and 5 gives 0.05.
		assertEquals("12.34", NumberUtil.toYuanStr(1234));
		assertEquals("0.05", NumberUtil.toYuanStr(5));
		// Text with a # or 0x prefix is read as hex, and six digits get full alpha. The text
		// "null" and an unreadable value fall back to two different fixed colours.
		assertEquals(0xFFFF0000, NumberUtil.parserStrHax("#FF0000"));
		assertEquals(0x80123456, NumberUtil.parserStrHax("0x80123456"));
		assertEquals(0xFF3D8EC9, NumberUtil.parserStrHax("null"));
		assertEquals(0xFF336699, NumberUtil.parserStrHax("#zz"));
	}

	@Test
	public void traceIsTimeRandomPartAndServer() {
		long before = System.currentTimeMillis();
		// A trace is three parts joined by underscores: the current time in ms, a random
		// alphanumeric part of 1 to 11 characters, and the given name.
		String[] trace = TraceUtils.getTrace("places").split("_");
		assertEquals(3, trace.length);
		long time = Long.parseLong(trace[0]);
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertTrue(trace[1], trace[1].matches("[0-9A-Za-z]{1,11}"));
		assertEquals("places", trace[2]);
		// Two calls in a row must differ in the random part.
		assertNotEquals(trace[1], TraceUtils.getTrace("places").split("_")[1]);
	}

	@Test
	public void textWatcherRemovesACharThatBreaksTheRule() {
		EditText edit = new EditText(app);
		// The rule allows only Chinese characters and Latin letters, so the appended 3 is undone
		// while 张, a and 三 stay.
		edit.addTextChangedListener(new CustomTextWatcher(edit, "[\\u4e00-\\u9fa5a-zA-Z]*"));
		edit.append("张");
		edit.append("a");
		edit.append("3");
		assertEquals("张a", edit.getText().toString());
		edit.append("三");
		assertEquals("张a三", edit.getText().toString());
		// 光标在中间时删掉的是刚输入的那个字
		edit.setSelection(1);
		// Inserting at index 1 checks that the watcher removes the character at the insert point,
		// not the last one, and leaves the cursor at 1.
		edit.getText().insert(1, "3");
		assertEquals("张a三", edit.getText().toString());
		assertEquals(1, edit.getSelectionEnd());
	}

	@Test
	public void tablesMapAmenitiesBusinessTypesAndOrderStates() {
		// Amenity codes map to drawables, and business types map to lists of type codes; the spa
		// entry, for example, covers 3, 4 and 5.
		assertEquals(R.drawable.icon_amenity_10, (int) AmentityConfig.AmentityMap.get("phone"));
		assertEquals(R.drawable.icon_amenity_4, (int) AmentityConfig.AmentityMap.get("bath"));
		assertArrayEquals(new int[] { 1 }, HotelConfig.BUSINESSTYPE[HotelConfig.BUSINESS_TYPE_HOTEL]);
		assertArrayEquals(new int[] { 3, 4, 5 }, HotelConfig.BUSINESSTYPE[HotelConfig.BUSINESS_TYPE_SPA]);
		assertArrayEquals(new int[] { 6, 7 }, HotelConfig.BUSINESSTYPE[HotelConfig.BUSINESS_TYPE_COFFEE]);
		assertEquals("休息室", HotelConfig.BUSINESS_NAME[HotelConfig.BUSINESS_TYPE_REST]);
		assertEquals("支付成功,等待入住", HotelConfig.OrderStatusMap.get(HotelConfig.PAY_SUCCESS));
		// Status 14 has no entry, so the lookup returns null rather than a default text.
		assertNull(HotelConfig.OrderStatusMap.get(14));
	}

	@Test
	public void homeParserReadsTheSceneList() throws Exception {
		final ParserHome parser = new ParserHome();
		// The request answers asynchronously, and an error callback fails the test with its state
		// code. The success callback does nothing, since the parser's fields are checked directly.
		new HttpRequestUtils(app, parser, new SyncServicesRequestListener() {
			public void onDataRequestSucceed(InterfaceParser p) {}
			public void onDataRequestError(ExceptionInfo e) { throw new AssertionError("state " + e.state); }
		}).execute();
		// homeItemList stays null until the reply has been parsed.
		waitUntil(() -> parser.homeItemList != null);
		assertEquals(3, parser.homeItemList.size());
		// Item 1 is checked field by field: id, name and picture URL.
		assertEquals(2, parser.homeItemList.get(1).sceneId);
		assertEquals("商务差旅", parser.homeItemList.get(1).name);
		assertEquals("http://img.cdn.example/560img/scene/2.jpg", parser.homeItemList.get(1).picture);
	}

	@Test
	public void debugLineIsAppendedToTheDaysLogInGbk() throws Exception {
		// The test expects today's file, named by yyyyMMdd, in a log folder under java.io.tmpdir.
		File dir = new File(System.getProperty("java.io.tmpdir"), "log");
		File file = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
		// Records what already existed, so cleanup deletes only what this test created; an
		// existing file is kept, and only its end is checked.
		boolean hadDir = dir.exists(), hadFile = file.exists();
		try {
			DebugManager.println("HelperTest", "调试行");
			// Read as GBK; the file must end with the tag, a space, the message and a newline.
			String log = new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK"));
			assertTrue(log, log.endsWith("HelperTest 调试行\n"));
		} finally {
			if (!hadFile) {
				file.delete();
			}
			if (!hadDir) {
				dir.delete();
			}
		}
	}
}
