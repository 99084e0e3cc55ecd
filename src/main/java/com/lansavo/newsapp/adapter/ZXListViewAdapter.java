/*
 * Lists news items in one of two modes chosen by status at construction. Mode 2 reads ZXImage
 * entries and mode 4 reads DiseaseItem entries, and each constructor fills only the list its mode
 * uses. Every row shows a title, a description and a thumbnail, with the title grey if DBHelper
 * records the article as read and black otherwise. Tapping a row marks an unread article as read
 * in the database, greys its title at once, and opens ContentWapActivity with the item, the
 * channel name and the status as isdisease.
 */
package com.lansavo.newsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.util.ImageManager;
import com.lansavo.newsapp.vo.DiseaseItem;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.ArrayList;

public class ZXListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Set only by the first constructor; it stays null when the second one is used.
     */
    private ArrayList<ZXImage> zxImages;
    private LayoutInflater inflater;
    private String channel;

    /**
     * Set only by the second constructor.
     */
    private ArrayList<DiseaseItem> listDiseaseItem;

    // 2 shows zxImages, 4 shows listDiseaseItem
    private int status = 0;

    /**
     * Meant for status 2, since getCount, getItem and getView read zxImages only in that mode.
     */
    public ZXListViewAdapter(Context mContext,
                             ArrayList<ZXImage> zxImages, int status, String channel) {
        super();
        this.mContext = mContext;
        this.zxImages = zxImages;
        this.channel = channel;
        this.status = status;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Meant for status 4; any status other than 2 makes getCount and getItem read listDiseaseItem.
     */
    public ZXListViewAdapter(Context mContext,
                             ArrayList<DiseaseItem> listDiseaseItem, String channel,
                             int status, int currentIndex) {
        this.mContext = mContext;
        this.listDiseaseItem = listDiseaseItem;
        this.channel = channel;
        this.status = status;
        this.inflater = LayoutInflater.from(mContext);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated once and then recycled, and the holder in the tag keeps the three
        // looked-up child views.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.zxlistviewitem, null);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.xListViewTitle);
            holder.tvDescription = (TextView) convertView
                    .findViewById(R.id.xListViewDescription);
            holder.ivPicture = (ImageView) convertView
                    .findViewById(R.id.xListViewImage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (2 == this.status) {
            // The read state is queried on every bind, and both colours are set explicitly,
            // because a recycled title keeps whatever colour it last had.
            final boolean isAready = DBHelper.getInstance(mContext)
                    .queryAlreadyOne(zxImages.get(position).getAid());
            if (isAready) {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(
                        R.color.text_color_grey));
            } else {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(
                        R.color.text_color_black));
            }
            holder.tvTitle.setText(zxImages.get(position).getTitle());
            holder.tvDescription.setText(zxImages.get(position).getDescription());
            ImageManager.from(mContext).displayImage(holder.ivPicture, zxImages.get(position).getThumbimageurl(), -1);

            // Each bind installs a new listener, so a recycled row opens the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Uses the read state captured at bind time, not a fresh database query.
                    if (!isAready) {
                        // 加入已读ID中
                        TextView tv = (TextView) v
                                .findViewById(R.id.xListViewTitle);
                        // The title is greyed directly, so the change shows without waiting for
                        // the list to rebind.
                        tv.setTextColor(mContext.getResources().getColor(
                                R.color.text_color_grey));
                        String aid = zxImages.get(position).getAid();
                        DBHelper.getInstance(mContext).insertAlready(aid);
                    }
                    Intent intent = new Intent(mContext,
                            ContentWapActivity.class);
                    // Status is sent along as isdisease.
                    intent.putExtra("txtdata", zxImages.get(position));
                    intent.putExtra("title", channel);
                    // The status is passed as isdisease, so the receiver gets 2 when txtdata holds
                    // a ZXImage and 4 when it holds a DiseaseItem.
                    intent.putExtra("isdisease", status);
                    mContext.startActivity(intent);
                }
            });
        } else if (4 == this.status) {
            // Follows the same flow as mode 2, but takes the id from getArticleId and the
            // description from getSummarize.
            final boolean isAready = DBHelper.getInstance(mContext)
                    .queryAlreadyOne(listDiseaseItem.get(position).getArticleId());
            if (isAready) {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(
                        R.color.text_color_grey));
            } else {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(
                        R.color.text_color_black));
            }
            holder.tvTitle.setText(listDiseaseItem.get(position).getTitle());
            holder.tvDescription.setText(listDiseaseItem.get(position)
                    .getSummarize());
            ImageManager.from(mContext).displayImage(holder.ivPicture, listDiseaseItem.get(position).getThumbImageURL(), -1);
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!isAready) {
                        // 加入已读ID中
                        TextView tv = (TextView) v
                                .findViewById(R.id.xListViewTitle);
                        tv.setTextColor(mContext.getResources().getColor(
                                R.color.text_color_grey));
                        String aid = listDiseaseItem.get(position)
                                .getArticleId();
                        DBHelper.getInstance(mContext).insertAlready(aid);
                    }
                    Intent intent = new Intent(mContext,
                            ContentWapActivity.class);
                    intent.putExtra("txtdata", listDiseaseItem
                            .get(position));
                    intent.putExtra("title", channel);
                    intent.putExtra("isdisease", status);
                    mContext.startActivity(intent);

                }
            });
        }

        return convertView;
    }

    public int getCount() {
        // Any status other than 2 falls through to listDiseaseItem.
        if (2 == this.status) {
            return zxImages.size();
        } else {
            return listDiseaseItem.size();
        }
    }

    public Object getItem(int position) {
        if (2 == this.status) {
            return zxImages.get(position);
        } else {
            return listDiseaseItem.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    class Holder {
        TextView tvTitle, tvDescription, tvLink;
        ImageView ivPicture;
    }

}
