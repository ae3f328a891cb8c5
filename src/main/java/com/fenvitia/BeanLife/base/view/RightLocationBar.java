/*
 * Shows a strip of letters, one inflated content_letter row per entry, and turns a press or drag
 * over it into the index of the letter under the finger. setLetters rebuilds the rows.
 * dispatchTouchEvent divides the view's height evenly among the letters and calls the listener
 * each time the chosen index changes. Lifting or cancelling the touch clears the choice.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;

import java.util.ArrayList;

public class RightLocationBar extends LinearLayout {

    private ArrayList<String> letters;
    private Paint paint=new Paint();
    /**
     * Index of the letter last reported to the listener, or -1 when no touch is in progress.
     */
    private int choose = -1;//选中

    public RightLocationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightLocationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightLocationBar(Context context) {
        super(context);
    }

    public interface OnTouchLetterChangedListener{
         void touchLetterChanged(int position,String s);
    }

    private OnTouchLetterChangedListener mOnTouchLetterChangedListener;

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        this.mOnTouchLetterChangedListener=listener;
    }

    public void setLetters(ArrayList<String> letters) {
        this.letters = letters;
        initView();
    }

    private void initView() {
        // Old rows are dropped first, so calling setLetters again replaces the strip rather than
        // appending to it.
        removeAllViews();
        if (letters == null||letters.size()==0) {
            return;
        }
        for (int i = 0; i < letters.size(); i++) {
            // Inflated without a parent, so addView gives each row default layout params instead
            // of the root params from its layout file.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.content_letter,null);
            TextView tvLetter = (TextView) view.findViewById(R.id.tv_letter);
            tvLetter.setText(letters.get(i));
            addView(view);
        }
        invalidate();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null || letters.size() == 0) {
            return super.dispatchTouchEvent(event);
        }
        final int action=event.getAction();
        final float y=event.getY();
        final int oldChoose=choose;
        final OnTouchLetterChangedListener listener=mOnTouchLetterChangedListener;

        // Maps the touch height to an index by equal slices: with a height of 260 and 26 letters,
        // y = 55 gives 55 / 260 * 26 = 5.5, which is truncated to 5.
        int c=(int)(y /getHeight()*letters.size());
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener is called only when the finger enters a different slice, and only
                // for indexes inside the list; indexes beyond either end are ignored.
                if (oldChoose!=c){
                    if (c>=0&&c<letters.size()){
                        choose=c;
                        if (listener!=null){
                            listener.touchLetterChanged(choose,letters.get(choose));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next press on the same letter report it again.
                choose=-1;
                break;
        }
        // While letters are set, every event is consumed here and never reaches the letter rows.
        return true;
    }

}
