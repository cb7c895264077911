/*
 * A GridView that grows to the full height of its rows instead of scrolling inside itself.
 */
package org.teldetix.video.cardview.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PageGridView extends GridView
{
    public PageGridView(Context context)
    {
        super(context);
    }

    public PageGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PageGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    //设置不滚动    
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)    
    {  
        // AT_MOST with a very large limit lets GridView measure every row and report their total
        // height; the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(        
                268435455, MeasureSpec.AT_MOST);        
        super.onMeasure(widthMeasureSpec, expandSpec);    
    }
}
