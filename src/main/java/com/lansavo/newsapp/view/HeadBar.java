/*
 * A title bar layout that inflates its children from head_view and lets callers set up a back
 * button, a title and two right-hand buttons. Only the two-argument constructor inflates and binds
 * the children, so the setters below need that constructor; the others leave every child field and
 * context null. The back-button setters install click handlers that cast the stored context to
 * Activity and finish it.
 */
package com.lansavo.newsapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.newsapp.R;

/**
 * 顶部导航条
 */
public class HeadBar extends RelativeLayout {
    private TextView tvTitle;
    private Button btnBack, btnOther, btnOther2;

    /**
     * Only assigned by the two-argument constructor; used for the inflater, the input method
     * service and as the Activity to finish.
     */
    private Context context;

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        intiSelf();
    }

    public HeadBar(Context context) {
        super(context);
    }

    public HeadBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化控件
     */
    private void intiSelf() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children directly to this bar, which is why findViewById can find
        // them next.
        mLayoutInflater.inflate(R.layout.head_view, this);
        btnBack = (Button) findViewById(R.id.tbBackBtn);
        tvTitle = (TextView) findViewById(R.id.tbTitleTv);
        btnOther = (Button) findViewById(R.id.tbOtherBtn);
        btnOther2 = (Button) findViewById(R.id.searchDividerLine);
        setBackgroundResource(R.drawable.main_top_bg);
        setPadding(0, 0, 0, 0);
        btnOther2.setVisibility(View.VISIBLE);
        btnOther.setVisibility(View.VISIBLE);
        // Clears the button's background, so it shows only its text until setOtherBtnBg sets a
        // resource.
        btnOther.setBackgroundDrawable(null);
    }

    public void setBackBtnBg(int resid) {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setPadding(0, 0, 0, 0);
        btnBack.setBackgroundResource(resid);
        // Before finishing, hides the soft keyboard through the focused view's window token; with
        // no focused view that step is skipped. The context must be an Activity or the cast
        // throws.
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = ((Activity) context).getCurrentFocus();  // 当前焦点view
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏软键盘
                }
                Activity act = (Activity) context;
                act.finish();
            }
        });
    }

    public void setBackBtnBg(int resid, String text) {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setBackgroundResource(resid);
        btnBack.setPadding(10, 3, 10, 3);

        // Only the bar's left padding changes; top, right and bottom keep their current values.
        setPadding(10, getPaddingTop(), getPaddingRight(), getPaddingBottom());// 左边留点空白给按钮显示

        btnBack.setText(text);
        btnBack.setTextColor(Color.WHITE);
        // Unlike the image-only variant, this handler finishes the Activity without hiding the
        // soft keyboard.
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = (Activity) context;
                act.finish();
            }
        });
    }

    public void setTitleTvBg(int resid) {
        tvTitle.setBackgroundResource(resid);
    }

    public void setTitleTvString(String text) {
        tvTitle.setText(text);
    }

    public void setTitleTvString(String text, float size) {
        tvTitle.setText(text);
        tvTitle.setTextSize(size);
    }

    public void cleanBtn() {
        btnBack.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }

    public void cleanOtherBtn(boolean bool) {
        if (bool) {
            btnOther.setVisibility(View.GONE);
        } else {
            btnOther.setVisibility(View.VISIBLE);
        }
    }

    public void setOtherBtnBg(int resid, String names) {
        // An empty string keeps the button's current text; a null name throws, since equals is
        // called on it.
        if (!names.equals("")) {
            btnOther.setText(names);
        }
        btnOther.setBackgroundResource(resid);

    }

    //第二个右侧按钮
    public void setOtherBtnBg2(int resid, String names) {
        if (!names.equals("")) {
            btnOther2.setText(names);
        }
        btnOther2.setBackgroundResource(resid);
    }

    /**
     * Uses the caller's listener instead of the built-in finish behaviour, with the same zero
     * padding as setBackBtnBg(int).
     */
    public void setBackAction(OnClickListener listener, int resid) {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setPadding(0, 0, 0, 0);
        btnBack.setBackgroundResource(resid);
        btnBack.setOnClickListener(listener);
    }

    public void setOtherBtnAction(OnClickListener listener) {
        btnOther.setOnClickListener(listener);
    }

    public void setOther2BtnAction(OnClickListener listener) {
        btnOther2.setOnClickListener(listener);
    }

    public Button getBtnBack() {
        return btnBack;
    }

}
