/*
 * Feeds an expandable list in which GroupData supplies one SubjectBean per group header and
 * ChildrenData holds, at the same index, the children under that group. Group rows show the
 * group's title in the main layout, and child rows show each child's title in the small layout.
 * Both kinds of row are recycled through holder objects stored as the view's tag. Ids are plain
 * positions and are declared unstable, and children are not selectable.
 */
package com.lansavo.newsapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.vo.SubjectBean;

import java.util.ArrayList;

public class SubjectExpendAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    public volatile int isSelected = -1;
    /**
     * Kept in step with GroupData: entry i holds the children of group i, so it needs at least as
     * many entries as GroupData.
     */
    private ArrayList<ArrayList<SubjectBean>> ChildrenData;
    private ArrayList<SubjectBean> GroupData;
    private LinearLayout smallItemLy;
    private ImageView sImage;
    private TextView sTitle;

    public SubjectExpendAdapter(Context context, ArrayList<ArrayList<SubjectBean>> arr, ArrayList<SubjectBean> group) {
        this.mContext = context;
        this.ChildrenData = arr;
        this.GroupData = group;
        this.inflater = LayoutInflater.from(context);
    }

    public SubjectBean getChild(int groupPosition, int childPosition) {
        // Nothing is checked here: a missing inner list or a bad index throws.
        return ChildrenData.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SmallHolder sHolder;

        // A fresh small row is inflated and its text view looked up once; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            sHolder = new SmallHolder();
            convertView = inflater.inflate(R.layout.subject_item_small, null);
            sHolder.sTitle = (TextView) convertView.findViewById(R.id.subject_main_title);
            convertView.setTag(sHolder);
        } else {
            sHolder = (SmallHolder) convertView.getTag();
        }
        sHolder.sTitle.setText(getChild(groupPosition, childPosition).getTitle());

        // Prints the group and child index of each bound child to standard output.
        System.out.println("--" + groupPosition
                + "---" + childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the size of the matching inner list; a null inner list throws here.
        return ChildrenData.get(groupPosition).size();
    }

    @Override
    public SubjectBean getGroup(int groupPosition) {
        return GroupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from GroupData alone, so ChildrenData must cover every group index
        // below it.
        return GroupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MainHolder holder;

        if (convertView == null) {
            holder = new MainHolder();
            convertView = inflater.inflate(R.layout.subject_item_main, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.subject_main_title);
            holder.mImgTv = (TextView) convertView.findViewById(R.id.subject_main_imgtext);
            convertView.setTag(holder);
        } else {
            holder = (MainHolder) convertView.getTag();
        }

        holder.mTitle.setText(GroupData.get(groupPosition).getTitle());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are reported as unstable and the list view does not rely
        // on them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected or clicked through the list view.
        return false;
    }

    private TextView createView(String content) {
        // Builds a full-width text row 80 pixels high, with text left-aligned, centred vertically
        // and indented 80 pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 80);
        TextView myText = new TextView(mContext);
        myText.setLayoutParams(layoutParams);
        myText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        myText.setPadding(80, 0, 0, 0);
        myText.setText(content);
        return myText;
    }

    private TextView getTextView() {
        // Builds a full-width text row 40 pixels high with a 36-pixel left indent and text size
        // 20, which setTextSize treats as scaled pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 40);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        textView.setPadding(36, 0, 0, 0);
        textView.setTextSize(20);
        return textView;
    }

    private static class MainHolder {
        TextView mImage;
        TextView mTitle;
        TextView mImgTv;
    }

    private static class SmallHolder {
        TextView sImage;
        TextView sTitle;
    }

}
