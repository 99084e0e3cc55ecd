package com.lansavo.newsapp.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.util.ImageManager;
import com.lansavo.newsapp.vo.ZXImage;

public class XListViewHeadPagerItem extends Fragment {

	ZXImage zxImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.xlistview_head_viewpager_item,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.headPagerItemIv);
		TextView tv = (TextView) view.findViewById(R.id.headPagerItemTv);
		// When "hasImage" is true, the arguments must carry a ZXImage under "arg", shown with the
		// default big image as placeholder. Otherwise the placeholder and a failure text are
		// shown.
		boolean hasImage = getArguments().getBoolean("hasImage", false);
		if (hasImage) {
			zxImage = (ZXImage) (getArguments().getSerializable("arg"));
			tv.setText(zxImage.getTitle());
			ImageManager
			.from(getActivity())
			.displayImage(iv, zxImage.getThumbimageurl(),
					R.drawable.img_default_big);
		
		}else{
			iv.setImageResource(R.drawable.img_default_big);
			tv.setText("图片加载失败");
		}
		return view;
	}
}
