/*
 * Posts a text message to two social share targets at once through a social service controller and
 * reports the outcome to the caller's Handler. The controller is created once per instance in the
 * constructor, and each share call sends exactly one Message when the listener's completion
 * callback runs.
 */
package com.lansavo.newsapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SocialUtil {
	final UMSocialService controller ;
	private Context mContext;
	
	public SocialUtil(Context context)
	{
		this.mContext=context;
 		// One controller is kept per instance and reused for every share call, so setShareContent
 		// changes the state this instance later posts.
 		controller = UMServiceFactory.getUMSocialService("Android",RequestType.SOCIAL) ;
 		
	}
	public void share(String msg, Bitmap share_image)
	{
		
	}
	/**
	 * The return value is true whenever the method reaches its end; it does not reflect the share
	 * result, which arrives only through handler.
	 */
	public boolean share(String msg, final Handler handler){
		
		 
		  
		  UMShareMsg umShareMsg = new UMShareMsg();
		  umShareMsg.text=msg;
	      controller.setShareContent(msg);
	      controller.postShareMulti(mContext, umShareMsg, new SocializeListeners.MulStatusListener() {
	          @Override
	          public void onStart() 
	          {
	          }

			@Override
			public void onComplete(MultiStatus status, int statusCode, SocializeEntity entity) {
				int code = status.getStCode();
				// Status 200 becomes an empty message with what 0; any other status is sent as
				// what 1 with the code boxed in obj, so status 500 gives what=1, obj=500.
				if (code == 200) {
					
					handler.sendEmptyMessage(0);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			}

	      }, SHARE_MEDIA.SINA,
	          SHARE_MEDIA.TENCENT
	      )
	      ;
		return true;
	}

	
	
}
