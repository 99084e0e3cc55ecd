/*
 * Shows a list of SearchDiseaseBean results, one row per entry, each with a name and a toggle
 * button. The button's selected state mirrors whether the name is in the shared
 * Constant.nowTabLists. Toggling it adds or removes the name there and sets Constant.isChange;
 * adding also stores the entry through DBHelper.insertDisease. Tapping the name stores the entry
 * the same way and opens PreviewActivity with the name as its title and from_search set.
 */
package com.lansavo.newsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.vo.SearchDiseaseBean;

import java.util.ArrayList;

public class MySearchAdapter extends BaseAdapter {
    public volatile int isSelected = -1;
    private ArrayList<SearchDiseaseBean> list;
    private LayoutInflater inflater;
    Display display;
    private Context mContext;

    public MySearchAdapter(Context context,
                           ArrayList<SearchDiseaseBean> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public SearchDiseaseBean getItem(int position) {
        SearchDiseaseBean item = null;
        // Returns null for a null or empty list, but a position past the end of a non-empty list
        // still throws from list.get.
        if (list != null && !list.isEmpty()) {
            item = list.get(position);
        }
        return item;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Only a fresh row is inflated and has its child views looked up; the Holder kept in the
        // tag lets recycled rows skip that work.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.my_search_item, null);

            holder.diseaseName = (TextView) convertView
                    .findViewById(R.id.my_search_item_tv);
            holder.btnSelect = (Button) convertView
                    .findViewById(R.id.my_search_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.diseaseName.setText(list.get(position).getName());
        final Button btn = holder.btnSelect;
        final int plist = position;
        // The selected state is set both ways on every bind because a recycled button still
        // carries the state of the row it showed before.
        if (Constant.nowTabLists.contains(list.get(position).getName())) {
            holder.btnSelect.setSelected(true);
        } else {
            holder.btnSelect.setSelected(false);
        }

        holder.diseaseName.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putExtra("title", list.get(plist).getName());
                intent.putExtra("from_search", true);
                // The entry is written to the database before the preview opens, so opening a
                // result also stores it.
                DBHelper.getInstance(mContext).insertDisease(
                        list.get(plist).getAid(), list.get(plist).getName(),
                        list.get(plist).getSummarize(), list.get(plist).getLink());
                mContext.startActivity(intent);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button's own selected state decides add versus remove, so button and
                // nowTabLists stay in step only while nothing else changes one of them alone.
                if (btn.isSelected()) {
                    btn.setSelected(false);
                    Constant.nowTabLists.remove(list.get(plist).getName());
                } else {
                    btn.setSelected(true);
                    Constant.nowTabLists.add(list.get(plist).getName());
                    DBHelper.getInstance(mContext).insertDisease(
                            list.get(plist).getAid(), list.get(plist).getName(),
                            list.get(plist).getSummarize(), list.get(plist).getLink());
                }
                // Set on both add and remove, so any toggle marks the shared tab list as changed.
                Constant.isChange = true;
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView diseaseName;
        Button btnSelect;
    }

}
