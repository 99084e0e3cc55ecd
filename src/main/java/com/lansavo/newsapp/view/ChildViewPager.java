/*
 * A ViewPager for use inside another scrolling parent. It claims every touch and decides on each
 * move whether the parent may take over. A press blocks the parent from intercepting. Each move
 * adds up horizontal and vertical travel, and the gesture goes back to the parent when the
 * movement is mostly vertical or would swipe past the first or last page. A release with under 4
 * px of travel both ways is reported as a tap to OnSingleTouchListener.
 */
package com.lansavo.newsapp.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 子ViewPager
 */
public class ChildViewPager extends ViewPager {   
	
	 private float mXlastDistance;       
	
	 private float mYlastDistance;    
	 
	 /**
	  * Net signed horizontal travel since the press; negative means the finger moved left, toward
	  * the next page.
	  */
	 private float mXscrollDistance;   //X轴的偏移量    
	 
	 /**
	  * Vertical travel summed as absolute steps, so up-and-down wiggles keep adding up instead of
	  * cancelling.
	  */
	 private float mYscrollDistance;
	 
	 OnSingleTouchListener onSingleTouchListener;
	 PointF downP = new PointF();    
	 PointF curP = new PointF();
	 
	 public ChildViewPager(Context context) {           
		 super(context);       
	 }        
	 
	 public ChildViewPager(Context context, AttributeSet attrs) {           
		super(context, attrs);       
	 }   
	 
	 // 始终拦截，由onTouchEvent自行处理
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {      
		 // Child views of each page therefore never receive the gesture.
		 return true;   
	}   
	 
	 @Override    
	public boolean onTouchEvent(MotionEvent ev) {          
		boolean flag = true;        
		switch (ev.getAction()) {           
		case MotionEvent.ACTION_DOWN:   
			mXscrollDistance = 0;       
			mYscrollDistance = 0;       
			mXlastDistance = ev.getX();      
			mYlastDistance = ev.getY();        
			this.getParent().requestDisallowInterceptTouchEvent(true);        
			break;       
		case MotionEvent.ACTION_MOVE:           
			float mCurrentX = ev.getX();   
			float mCurrentY = ev.getY();            
			mXscrollDistance += mCurrentX - mXlastDistance;           
			mYscrollDistance += Math.abs(mCurrentY - mYlastDistance);
			mXlastDistance = ev.getX();   
			mYlastDistance = ev.getY();            
			// Example: 30 px left with 10 px vertical on a middle page keeps the parent blocked,
			// so this pager turns; with 40 px vertical the parent may scroll instead. A non-null
			// adapter is required here.
			if(mXscrollDistance<0 && this.getCurrentItem()<this.getAdapter().getCount()-1){               
				if(mYscrollDistance >= Math.abs(mXscrollDistance)){               
					this.getParent().requestDisallowInterceptTouchEvent(false);             
				} else{               
					this.getParent().requestDisallowInterceptTouchEvent(true);              
				}          
			}              
			if(mXscrollDistance>0 && this.getCurrentItem()>0){              
				if(mYscrollDistance >= Math.abs(mXscrollDistance)){                 
					this.getParent().requestDisallowInterceptTouchEvent(false);             
				} else{                    
					this.getParent().requestDisallowInterceptTouchEvent(true);         
				}       
			}              
			// At the last page a left swipe, or at the first page a right swipe, always goes to
			// the parent, since this pager cannot move further.
			if(mXscrollDistance<0 && this.getCurrentItem() == this.getAdapter().getCount()-1){              
				this.getParent().requestDisallowInterceptTouchEvent(false);         
			}           
			if(mXscrollDistance>0 && this.getCurrentItem() == 0){               
				this.getParent().requestDisallowInterceptTouchEvent(false);       
			}          
			break;      
		case MotionEvent.ACTION_UP:   
			// A tap returns before super.onTouchEvent, so the pager itself never sees this UP
			// event.
			if(mYscrollDistance<4 && Math.abs(mXscrollDistance)<4)
			{
				onSingleTouch(getCurrentItem());
				return flag;
			}
			break;
		default:           
			break;      
		}       
		flag =  super.onTouchEvent(ev);        
		return flag;   
}  
	
	public void onSingleTouch(int postion)
	{
		if(onSingleTouchListener!=null)
			onSingleTouchListener.onSingleTouch(postion);
	}
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener)
	{
		this.onSingleTouchListener = onSingleTouchListener;
	}
	
	/**
	 * 单击事件监听器
	 */
	public interface OnSingleTouchListener
	{
		/**
		 * 单击事件函数
		 * @param postion 当前位置
		 */
		public void onSingleTouch(int postion);
	}
}
