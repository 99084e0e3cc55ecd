/*
 * Shows every tab in Constant.nowTabLists except the fixed first one as a drag-sortable list where
 * tabs can be reordered or removed. onResume builds a MatrixCursor from that shared list, and
 * MAdapter shows either a remove button or a drag handle per row depending on edit mode. saveList
 * writes the list order back into the shared list behind a fixed first entry and sets
 * Constant.isChange. The return icon and back key call saveList and then activityFinish; leaving
 * edit mode and tapping a title also save.
 */
package com.lansavo.newsapp.dragsort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.information.RightFragment;
import com.lansavo.newsapp.util.Constant;

public class CursorDSLV  extends FragmentActivity {

	DragSortListView dslv;
    private SimpleDragSortCursorAdapter adapter;
    /**
     * isEdit switches rows between remove mode and drag mode; hasEdit, once true, lets saveList
     * write back even when Constant.CursorMove is false.
     */
    private boolean isEdit = false;
    private boolean hasEdit = false;
	private OnClickListener editClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// saveList runs before hasEdit is set, so on this first pass it writes only if
			// Constant.CursorMove is already true.
			if(isEdit){
				editBtn.setBackgroundResource(R.drawable.btn_bar_del);
				saveList();
				isEdit = false;
				hasEdit = true;
			}else{
				isEdit = true;
				editBtn.setBackgroundResource(R.drawable.btn_bar_complete);
			}
			// Forces getView to run again so every row swaps its remove button and drag handle.
			adapter.notifyDataSetChanged();
		}
	};
	private OnClickListener returnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			saveList();
			activityFinish();
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cursor_main);

        initView();

        String[] from = new String[] {"name"};
        int[] to = new int[] {R.id.text};

        // Starts without a cursor; rows appear once onResume supplies one.
        adapter = new MAdapter(
                this,  /* context */
                R.layout.list_item_click_remove,  /* layout of each item view */
                null,  /* null source cursor - we will change it in onResume */
                from,  /* columns in the cursor */
                to,  /* the TextView in the layout */
                0);    /* flags */

        dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
    	super.onResume();
        int tabSize = Constant.nowTabLists.size();
        // CursorAdapter needs the _ID column. For a shared list of [A, B, C], the loop adds rows
        // (1, B) and (2, C).
        MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID, "name"});
        // the first tab is fixed and is not listed
        if(tabSize > 0){
        	for(int i = 0; i< tabSize;i++){
        		if(i>0){
        			cursor.newRow().add(i).add(Constant.nowTabLists.get(i));
        		}
        	}
        }
        // changeCursor also closes the cursor it replaces, so resuming repeatedly does not leak
        // cursors.
        adapter.changeCursor(cursor);
    }

    private void initView() {
		editBtn = (Button) findViewById(R.id.cursor_edit);
		returnIv = (ImageView) findViewById(R.id.cursor_return);
		editBtn.setOnClickListener(editClickListener);
		returnIv.setOnClickListener(returnClickListener);
	}
    private ImageView returnIv;
	private Button editBtn;
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            switch (event.getAction()) {
                // Acting only on ACTION_UP saves and finishes once per press, while the event
                // still reaches super.
                case KeyEvent.ACTION_UP:
                    saveList();
                    activityFinish();
                    break;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
    private void saveList() {
    	// Without an edit session or a Constant.CursorMove flag, the shared list is left
    	// untouched.
    	if(hasEdit||Constant.CursorMove){
	    	Constant.nowTabLists.clear();
	    	Constant.nowTabLists.add("精选");
			for (int i = 0; i < dslv.getCount(); i++) {
				// Each item is the adapter's cursor moved to that row, and column 1 is "name", so
				// tab names are read in list position order.
				Constant.nowTabLists.add( ((Cursor) dslv.getItemAtPosition(i)).getString(1));
			}
			Constant.isChange = true;
    	}
	}
    private void activityFinish() {
		// isChange is only set by saveList, so an unchanged list finishes without RESULT_OK.
		if (Constant.isChange) {
			Intent intent = new Intent(CursorDSLV.this, RightFragment.class);
			setResult(Activity.RESULT_OK, intent);
			
		}
		// Cleared here so a later visit does not save unless it moves rows again.
		Constant.CursorMove = false;
		finish();
	}
    
    private class MAdapter extends SimpleDragSortCursorAdapter {
    	private Context mContext;
        public MAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
            mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // position is copied into a final local so the click listeners below can use it.
            final int item = position;
        	View v = super.getView(position, convertView, parent);
            View iv = v.findViewById(R.id.click_remove);
            View tv = v.findViewById(R.id.text);
            View bv = v.findViewById(R.id.drag_handle);
            if(isEdit){
            	iv.setVisibility(View.VISIBLE);
                bv.setVisibility(View.GONE);
            }else{
            	iv.setVisibility(View.GONE);
                bv.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every call because recycled row views still carry
            // listeners bound to their old position.
            iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Outside edit mode the remove button is hidden, and this check also ignores
					// any clicks that still arrive.
					if(isEdit)dslv.removeItem(item);
				}
			});
            tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CursorDSLV.this, PreviewActivity.class);
					intent.putExtra("title", ((Cursor)dslv.getItemAtPosition(item)).getString(1));
					// onResume rebuilds the rows from the tab list, so unsaved edits are saved first.
					saveList();
					startActivity(intent);
					
				}
			});
            // the drag handle only consumes touches while editing
            bv.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					return isEdit;
				}
			});
            return v;
        }
    }
    
}
