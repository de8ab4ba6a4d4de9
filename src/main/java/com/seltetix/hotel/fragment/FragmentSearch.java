/*
 * Lets the user find hotels by place name. Typing sends a Baidu suggestion request for the current
 * text in the application's city, and the returned keys fill the suggestion list. Picking a
 * suggestion saves it to the history and geocodes it; picking a history entry geocodes it
 * directly. A successful geocode opens FragmentHotelList in search mode, with the coordinates and
 * the resolved address as its title. History is a set of keywords stored through SharedPre as one
 * "&&"-joined string, reloaded by inflateContent and wiped by the clear button. application is
 * assigned in setClick and read by onTextChanged and selectKeyWord, so both depend on setClick
 * having run.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.seltetix.hotel.R;
import com.seltetix.hotel.activity.LocationApplication;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.SharedPre;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.Utils;

import java.util.HashSet;
import java.util.Set;

public class FragmentSearch extends BaseFragment implements
		OnGetSuggestionResultListener, TextWatcher, View.OnKeyListener,
		OnGetGeoCoderResultListener {
	private LocationApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container,
				false);

		// Both search clients report asynchronously to this fragment's callbacks and are released
		// in onDestroy.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		keyWordsView = (TextView) view.findViewById(R.id.search_input);
		searchTip = (TextView) view.findViewById(R.id.search_tip);
		keyWordsView.setOnKeyListener(this);
		sugAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line);

		keyWordsView.addTextChangedListener(this);

		histroyList = (ListView) view.findViewById(R.id.search_histroy);
		sugList = (ListView) view.findViewById(R.id.search_sug);
		sugList.setAdapter(sugAdapter);
		sugList.setOnItemClickListener(keyWorldsListener);

		histroyAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1);
		histroyList.setAdapter(histroyAdapter);
		histroyList.setOnItemClickListener(histroyListener);
		shared = new SharedPre(getActivity());
		clearBtn = (Button) view.findViewById(R.id.search_clear);
		return view;
	};

	@Override
	protected String fragmentTitle() {
		return null;
	}

	@Override
	protected void setClick(View view) {
		clearBtn.setOnClickListener(this);
		clearBtn.setVisibility(View.GONE);
		application = (LocationApplication) getActivity().getApplication();
	}

	@Override
	protected void requestDate() {
		inflateContent();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {

	}

	@Override
	protected void inflateContent() {
		// Rebuilds the history list from storage; the tip and the clear button are shown only when
		// at least one keyword was loaded.
		getkeyword();
		histroyAdapter.clear();
		for (String s : histroyKeywords) {
			histroyAdapter.add(s);
		}
		if (histroyKeywords.size() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
			searchTip.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.GONE);
			searchTip.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onClickView(View view) {
		// Clears the in-memory set, the adapter and the stored key together, so the history stays
		// empty after a reload.
		if (view == clearBtn) {
			histroyKeywords.clear();
			histroyAdapter.clear();
			shared.removeKey(SEARCH_KEYWORD);
			searchTip.setVisibility(View.GONE);
			clearBtn.setVisibility(View.GONE);
		}
	}

	private TextView keyWordsView;
	private ListView histroyList;
	private ListView sugList;
	private ArrayAdapter<String> sugAdapter;
	private ArrayAdapter<String> histroyAdapter;
	private GeoCoder mSearch;

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		MLog.e("SuggestionResult = " + res);
		// A null result, or one with no suggestion list, leaves the current list untouched.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Suggestions with a null key are skipped. The list is made visible only when at least
			// one key was added; a result with none leaves its visibility as it was.
			if (info.key != null) {
				sugAdapter.add(info.key);
			}
		}
		if (sugAdapter.getCount() > 0) {
			sugList.setVisibility(View.VISIBLE);
		}
		sugAdapter.notifyDataSetChanged();
	}

	private void selectKeyWord(String keyword) {
		// Geocodes the trimmed keyword within the application's city; the answer arrives in
		// onGetGeoCodeResult.
		mSearch.geocode(new GeoCodeOption().city(application.city)
				.address(keyword.trim()));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Any geocode error shows a "location failed" toast and keeps the user on this screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
			return;
		}
		gotoHotalList(result.getAddress(), result.getLocation().latitude,
				result.getLocation().longitude);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
	}

	private void gotoHotalList(String keyword, double lat, double lon) {

		Utils.log("keyword=" + keyword);
		FragmentHotelList fragment = new FragmentHotelList();
		Bundle bundle = new Bundle();
		// Search-mode list arguments: the coordinates of the geocoded place, with the resolved
		// address as the title.
		bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_SEARCH);
		bundle.putDouble(FragmentHotelList.KEY_SEARCH_LAT, lat);
		bundle.putDouble(FragmentHotelList.KEY_SEARCH_LON,lon);
		bundle.putString(FragmentHotelList.KEY_TITLE, keyword);
		fragment.setArguments(bundle);
		startFragment(fragment);

	}

	private SuggestionSearch mSuggestionSearch;

	private AdapterView.OnItemClickListener keyWorldsListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The keyword is saved before geocoding, so it stays in history even if the geocode
			// fails.
			String keyword = sugAdapter.getItem(position);
			saveKeyWord(keyword);
			selectKeyWord(keyword);
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {

		// Clearing the field hides the suggestions; any non-empty text, even only spaces, triggers
		// a new request.
		if (cs.length() <= 0) {
			sugList.setVisibility(View.GONE);
		} else {
			mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
					.keyword(cs.toString()).city(application.city));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onDestroy() {
		// Releases both Baidu search clients before the base class teardown.
		mSuggestionSearch.destroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On Enter key-up the field is replaced by its trimmed text, which fires onTextChanged and
		// a fresh suggestion request. Returning false leaves the key event to default handling.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				String keyword = keyWordsView.getText().toString().trim();
				keyWordsView.setText(keyword);
				break;

			default:
				break;
			}
		}
		return false;
	}

	private void saveKeyWord(String word) {
		// The set ignores a keyword already present, so the adapter gains only new entries; the
		// stored string is rewritten either way.
		if (histroyKeywords.add(word)) {
			histroyAdapter.add(word);
			histroyAdapter.notifyDataSetChanged();
		}
		// Joins the set, then drops the trailing separator: {"park","station"} gives
		// "park&&station&&", then "park&&station". The set is never empty here, so the cut stays
		// in range; entry order follows HashSet iteration, not insertion.
		String str = "";
		for (String s : histroyKeywords) {
			Utils.log(s);
			str += s + SPLIT;
		}
		str = str.substring(0, str.length() - SPLIT.length());
		searchTip.setVisibility(View.VISIBLE);
		clearBtn.setVisibility(View.VISIBLE);
		shared.saveStringValue(SEARCH_KEYWORD, str);
	}

	private Set<String> histroyKeywords = new HashSet<String>();

	private Set<String> getkeyword() {
		// The set is cleared first so repeated loads replace entries rather than add to them;
		// blank pieces from the split are skipped.
		histroyKeywords.clear();
		String str = shared.getStringValue(SEARCH_KEYWORD);
		if (!StringUtils.isBlank(str)) {
			String[] keys = str.split(SPLIT);
			for (String key : keys) {
				Utils.log("" + key);
				if (!StringUtils.isBlank(key)) {
					histroyKeywords.add(key);
				}
			}
		}
		return histroyKeywords;
	}

	/**
	 * Storage key for the history string, and the separator between its entries.
	 */
	private final static String SEARCH_KEYWORD = "search_keyword";
	private final static String SPLIT = "&&";
	private TextView searchTip;

	private SharedPre shared;
	private Button clearBtn;



	private AdapterView.OnItemClickListener histroyListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// History entries are geocoded without being saved again, since they are already
			// stored.
			String keyword = histroyAdapter.getItem(position);
			selectKeyWord(keyword);
		}
	};

}
