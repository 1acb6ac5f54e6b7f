/*
 * A ViewPager whose swiping can be switched off. While scrollEnabled is false it neither
 * intercepts nor consumes touches, so they reach child views or the parent, and setCurrentItem
 * still changes pages.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled=true;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is stored as it is: true keeps swiping on and false turns it off.
     */
    public void setNoScroll(boolean noScroll){
        this.scrollEnabled=noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollEnabled){
            // Not intercepting leaves the gesture to the page's child views.
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollEnabled){
            // Not consuming the event lets it pass back up to the parent.
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    @Override
    public void setCurrentItem(int item,boolean smoothScroll){
        super.setCurrentItem(item,smoothScroll);
    }
}
