/*
 * A row of page indicator dots, optionally paired with a caption, rebuilt each time an
 * ImageScrollView reports a new screen through callback. setCount and setPicTitle supply the dot
 * count and the caption source before the first rebuild.
 */
package com.lansavo.newsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.List;

/**
 * 点控制
 */
public class PageControlView extends LinearLayout implements ImageScrollView.ScrollToScreenCallback {

    private int count;
    private Context context;
    private TextView txtTitleTextView;
    private List<ZXImage> listTitle = null;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void callback(int currentIndex) {
        generatePageControl(currentIndex);
    }

    public void generatePageControl(int currentIndex) {
        // Drops the old dots so each call redraws count fresh ones instead of appending to them.
        removeAllViews();
        // When a list is set, txtTitleTextView must be set too and currentIndex must be below the
        // list size.
        if (listTitle != null && !(listTitle.size() == 0)) {
            txtTitleTextView.setText(listTitle.get(currentIndex).getTitle());
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            // With count 3 and index 1, the middle dot gets dot_press and the outer two get dot;
            // count 0 adds nothing.
            if (currentIndex == i) {
                imageView.setImageResource(R.drawable.dot_press);
            } else {
                imageView.setImageResource(R.drawable.dot);
            }

            imageView.setLayoutParams(new LayoutParams(1, 0));

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            params.rightMargin = 8;
            imageView.setLayoutParams(params);
            addView(imageView);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPicTitle(TextView txttitle, List<ZXImage> list) {
        txtTitleTextView = txttitle;
        listTitle = list;
    }

}
