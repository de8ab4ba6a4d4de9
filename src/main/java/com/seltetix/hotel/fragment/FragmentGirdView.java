/*
 * Shows the pictures from the "imagelist" argument as a grid of square thumbnails and opens
 * FragmentViewPage at the tapped position. The adapter is created with the fragment but reads
 * imageList, density and bitmapUtils, all set in onCreateView before the grid receives it. Apart
 * from image loading nothing is requested, so the BaseFragment hooks stay empty.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.PictrueBean;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.BitmapHelp;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FragmentGirdView extends BaseFragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grid, container, false);
		imageList = (ArrayList<PictrueBean>) getArguments().get("imagelist");
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity().getApplicationContext());
		// Loading and failed images both fall back to img_def. RGB_565 stores each pixel in 16
		// bits without alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_def);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片压缩类型
		density = Utils.getDensity(getActivity());
		GridView gridView = (GridView) view.findViewById(R.id.fragment_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		 

	}

	@Override
	protected void setClick(View parent) {
		 

	}

	@Override
	protected String fragmentTitle() {
		return "图片列表";
	}

	@Override
	protected void requestDate() {
		

	}

	@Override
	protected void inflateContent() {
		 

	}

	@Override
	protected void onClickView(View view) {
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The viewer gets the full list plus the tapped index, and startFragment pushes it on the
		// back stack so back returns to the grid.
		bundle.putSerializable("imagelist", imageList);
		bundle.putInt("position", position);
		FragmentViewPage fragment = new FragmentViewPage();
		fragment.setArguments(bundle);
		startFragment(fragment);
	}

	private ArrayList<PictrueBean> imageList;
	private BitmapUtils bitmapUtils;
	private float density;// 密度
	private int type;

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position).image;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are 150dp square, converted to pixels; at density 2.0 both sides are 300.
			int width = (int) (density * 150), heigth = (int) (density * 150);
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new AbsListView.LayoutParams(width, heigth));// 设置ImageView对象布局
			} else {
				imageView = (ImageView) convertView;
			}

			// A recycled view still shows its previous picture, so the placeholder is set before
			// the new load starts.
			imageView.setImageResource(R.drawable.img_def); // 设置图片

			// The image address gets a size suffix; at density 2.0 it ends in
			// "@100Q_100q_300w_300h_1c_1e.jpg".
			String imageUrl = getItem(position) + "@100Q_100q_" + width + "w_" + heigth + "h_1c_1e.jpg";
			Utils.log("" + imageUrl);
			bitmapUtils.display(imageView, imageUrl);
			return imageView;
		}
	};
}
