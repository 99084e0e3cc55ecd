/*
 * Wraps a caller-supplied view in a full-width, content-height PopupWindow. It shows the window
 * under an anchor or at the bottom of a parent's window, and passes the window's dismissal on to
 * an optional listener. The instance registers itself as the window's dismiss listener, so callers
 * set theirs through setOnDismissListener rather than on the PopupWindow.
 */
package com.lansavo.newsapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 弹出PopWindow
 */
public class PopMenu implements PopupWindow.OnDismissListener {

    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private ListView listView;
    private List<String> itemList;
    private OnItemClickListener listener;
    private PopupWindow.OnDismissListener dlistener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public PopMenu(Context context, View view) {
        this.context = context;
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Transparent background; focusable so the window takes key and touch focus while shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(this);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dlistener) {
        this.dlistener = dlistener;
    }

    /**
     * 在anchor下方弹出
     */
    public void showAsDropDown(View anchor) {
        // Flags changed after showing take effect through the update() call that follows; outside
        // touches are enabled here although the constructor turned them off.
        popupWindow.showAsDropDown(anchor);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 在下面弹出
     *
     * @param parent  按钮父工具栏
     */
    public void showLocation(View parent, int offsetX, int offsetY) {
        // Gravity.BOTTOM places the window at the bottom of the window holding parent, shifted by
        // offsetX and offsetY pixels.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, offsetX, offsetY);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 当前菜单状态
     *
     * @return true显示，false消失
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * 销毁菜单
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        // A null listener is allowed; dismissal then has no further effect.
        if (null != dlistener) {
            dlistener.onDismiss();
        }
    }
}
