/*
 * Shows two toggle rows for linking or unlinking the SHARE_MEDIA.SINA and SHARE_MEDIA.TENCENT
 * accounts through the Umeng social SDK. On construction it inflates view_social, wires a click
 * listener to each row, and asks the SDK for the current user's linked accounts so it can switch
 * the matching toggles on. Clicking a row starts an unlink request when its flag is set and an
 * authorization flow otherwise. The asynchronous callbacks then update the flag and icon through
 * changeSinaStatu or changeTengxunStatu. The public flags and the switch images stay in step only
 * through those two methods.
 */
package com.lansavo.newsapp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lansavo.newsapp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 第三方分享
 */
public class SocialView extends LinearLayout {


    private RelativeLayout sina_linly, tengxun_linly;

    private ImageView sina_img, tengxun_img;

    private LayoutInflater inflater;
    private Context mContext;
    public boolean sinaStatu = false;  // 新浪是否开启分享
    public boolean tengxunStatu = false;  // 腾讯是否开启分享

    /**
     * One SDK service shared by both click listeners for unlinking and authorization.
     */
    private final UMSocialService controller;

    public SocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_social, this);

        sina_linly = (RelativeLayout) findViewById(R.id.sina_linly);
        // The listener fields are initialized before this constructor body runs, so they are
        // non-null here. They read controller only when clicked, after it is assigned below.
        sina_linly.setOnClickListener(sinaClickListener);
        tengxun_linly = (RelativeLayout) findViewById(R.id.tengxun_linly);

        sina_img = (ImageView) findViewById(R.id.sina_img);
        tengxun_img = (ImageView) findViewById(R.id.tengxun_img);
        tengxun_linly.setOnClickListener(tengxunClickListener);

        controller = UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL);
        // This callback only ever turns toggles on: an account whose platform string is "sina" or
        // "tencent" switches its row on, and a null user or unmatched platform leaves both off.
        UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL).getUserInfo(mContext, new SocializeListeners.FetchUserListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeUser user) {
                if (null != user) {
                    for (SnsAccount account : user.accounts) {
                        if (account.getPlatform().equals("sina")) {
                            changeSinaStatu(true);
                        }
                        if (account.getPlatform().equals("tencent")) {
                            changeTengxunStatu(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 新浪开启/关闭
     * statu true 开启 false关闭
     */
    public void changeSinaStatu(boolean statu) {
        // The flag decides the next click's branch: on means unlink, off means authorize.
        if (!statu) {
            sinaStatu = false;
            sina_img.setImageResource(R.drawable.my_select_off);
        } else {
            sinaStatu = true;
            sina_img.setImageResource(R.drawable.my_select_on);
        }
    }

    /**
     * 腾讯开启/关闭
     * statu true 开启 false关闭
     */
    public void changeTengxunStatu(boolean statu) {
        // Mirror of changeSinaStatu for the TENCENT row.
        if (!statu) {
            tengxunStatu = false;
            tengxun_img.setImageResource(R.drawable.my_select_off);
        } else {
            tengxunStatu = true;
            tengxun_img.setImageResource(R.drawable.my_select_on);
        }
    }

    // 新浪点击监听
    private View.OnClickListener sinaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clickability returns at the end of this method, right after the request is started,
            // not when its callback runs.
            v.setClickable(false);

            if (sinaStatu) {
                controller.deleteOauth(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {
                        // The outcome is judged by asking the SDK whether authorization is still
                        // present, not by the status code.
                        if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.SINA)) {
                            Toast.makeText(mContext, "解除新浪授权失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            changeSinaStatu(false);
                        }
                    }
                });
            } else {

                // If the SDK already holds authorization while the toggle is off, only a toast is
                // shown and the toggle stays off.
                if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.SINA)) {
                    Toast.makeText(mContext, "新浪平台已经授权.", Toast.LENGTH_SHORT).show();
                } else {
                    controller.doOauthVerify(mContext, SHARE_MEDIA.SINA, new SocializeListeners.OauthCallbackListener() {
                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            // Success requires a returned Bundle with a non-empty "uid" entry;
                            // anything else is reported as failure.
                            if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {// 授权成功
                                Toast.makeText(mContext, "授权成功.", Toast.LENGTH_SHORT).show();
                                changeSinaStatu(true);
                            } else {
                                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            v.setClickable(true);
        }


    };

    // 腾讯点击监听
    private View.OnClickListener tengxunClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);

            // Same flow as the sina listener, using SHARE_MEDIA.TENCENT and changeTengxunStatu.
            if (tengxunStatu) {
                controller.deleteOauth(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {
                        if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.TENCENT)) {
                            Toast.makeText(mContext, "解除腾讯授权失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            changeTengxunStatu(false);
                        }
                    }
                });

            } else {

                if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.TENCENT)) {
                    Toast.makeText(mContext, "腾讯微博平台已经授权.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a Bundle with a non-empty uid switches the row on; onError and an empty
                    // result both leave it off.
                    controller.doOauthVerify(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.OauthCallbackListener() {
                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {// 授权成功
                                Toast.makeText(mContext, "授权成功.", Toast.LENGTH_SHORT).show();
                                changeTengxunStatu(true);
                            } else {
                                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
            v.setClickable(true);
        }
    };


}
