/*
 * Lists topic groups: each row is built from one inner list of SubjectBean. Its first entry fills
 * the large header (image, description and title), and each later entry becomes a small row
 * appended under it. Every tappable part opens ContentWapActivity with its entry as "txtdata", a
 * fixed title and an isdisease code of 11. Images are loaded through ImageManager after a default
 * drawable is set.
 */
package com.lansavo.newsapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.util.ImageManager;
import com.lansavo.newsapp.util.StringUtil;
import com.lansavo.newsapp.vo.SubjectBean;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    public volatile int isSelected = -1;
    private ArrayList<ArrayList<SubjectBean>> arrayList;
    private LinearLayout smallItemLy;
    private ImageView sImage;
    private TextView sTitle;

    public SubjectAdapter(Context context, ArrayList<ArrayList<SubjectBean>> arr) {
        this.mContext = context;
        this.arrayList = arr;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null outer list counts as zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public ArrayList<SubjectBean> getItem(int position) {
        ArrayList<SubjectBean> itemBean = null;
        // Returns null instead of throwing for a null or empty list or a position past the end.
        if (arrayList != null && !arrayList.isEmpty() && position < arrayList.size()) {
            itemBean = arrayList.get(position);
        }
        return itemBean;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        MainHolder mHolder;
        SmallHolder sHolder = new SmallHolder();

        // Only the main layout is recycled through MainHolder; small child rows are inflated fresh
        // on every bind.
        if (convertView == null) {
            mHolder = new MainHolder();
            convertView = inflater.inflate(R.layout.subject_item_main, null);
            mHolder.mImage = (ImageView) convertView.findViewById(R.id.subject_main_img);
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.subject_main_title);
            mHolder.mImgTv = (TextView) convertView.findViewById(R.id.subject_main_imgtext);
            mHolder.childLy = (LinearLayout) convertView.findViewById(R.id.subject_child_ly);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MainHolder) convertView.getTag();
        }
        // A recycled row still holds the small rows of the group it last showed, so without this
        // clear, rows would pile up as the list scrolls.
        if (mHolder.childLy != null) {
            mHolder.childLy.removeAllViews();
        }

        // Unlike getItem, this reads the outer list without checks, relying on the list view to
        // pass positions below getCount.
        final ArrayList<SubjectBean> subjectList = arrayList.get(position);
        if (subjectList != null && subjectList.size() > 0) {
            for (int i = 0; i < subjectList.size(); i++) {
                final int s = i;
                // Each entry gets its own intent, built up front and captured by its listeners, so
                // a tap opens the entry that was drawn. For example, in a three-entry group index
                // 0 fills the header and indexes 1 and 2 become two small rows.
                final Intent intent = new Intent(mContext, ContentWapActivity.class);
                intent.putExtra("txtdata", subjectList.get(i));
                intent.putExtra("title", "39专题");
                intent.putExtra("isdisease", 11);
                if (i > 0) {
                    // further entries are added as small rows below the main item
                    smallItemLy = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.subject_item_small, null);
                    // The small image is made visible and loaded only when the entry has a
                    // thumbnail URL; otherwise that view keeps the layout's own visibility.
                    if (!StringUtil.isEmpty(subjectList.get(i).getThumbimageurl())) {
                        sImage = (ImageView) smallItemLy.findViewById(R.id.subject_samll_img);
                        sImage.setVisibility(View.VISIBLE);
                        sImage.setImageResource(R.drawable.img_default_samll);
                        ImageManager.from(mContext).displayImage(sImage,
                                subjectList.get(i).getThumbimageurl(), R.drawable.img_default_samll, 0, 0);
                    }

                    sTitle = (TextView) smallItemLy.findViewById(R.id.subject_samll_tv);
                    sTitle.setText(subjectList.get(i).getTitle());
                    smallItemLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println(subjectList.get(s).getLink());
                            mContext.startActivity(intent);
                        }
                    });
                    // All small rows go into the header's container, so a whole group occupies a
                    // single list row.
                    mHolder.childLy.addView(smallItemLy);
                } else {
                    // Index 0 fills the header: its description goes to the title text and its
                    // title to the image caption.
                    mHolder.mTitle.setText(subjectList.get(i).getDescription());
                    mHolder.mImgTv.setText(subjectList.get(i).getTitle());
                    mHolder.mImage.setImageResource(R.drawable.img_default_big);
                    ImageManager.from(mContext).displayImage(mHolder.mImage,
                            subjectList.get(i).getThumbimageurl(), R.drawable.img_default_big, 0, 0);
                    // The header image and the header text both open the first entry, sharing the
                    // same intent.
                    mHolder.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println(subjectList.get(s).getLink());
                            mContext.startActivity(intent);
                        }
                    });
                    mHolder.mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println(subjectList.get(s).getLink());
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            // A null or empty group still returns the view with its child container cleared, but
            // with header texts left from any earlier bind.
            return convertView;
        } else {
            return convertView;
        }
    }

    private static class MainHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mImgTv;
        LinearLayout childLy;
    }

    private static class SmallHolder {
        TextView sImage;
        TextView sTitle;
    }
}
