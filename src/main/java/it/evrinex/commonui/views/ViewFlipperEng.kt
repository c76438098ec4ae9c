/*
 * A ViewFlipper that reads a starting child index from XML and shows that child when attached.
 */
package it.evrinex.commonui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper
import it.evrinex.commonui.R

class ViewFlipperEng : ViewFlipper {

    private var initialPage=0

    constructor(context: Context) : super(context){
        initialPage=0
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewFlipperEng, 0, 0)
        initialPage = typedArray.getInt(R.styleable.ViewFlipperEng_displayedChild,0)
        typedArray.recycle()
    }

    /**
     * Runs on every attach, so a flipper that is detached and re-attached returns to the
     * configured child; 0 is skipped because the flipper already starts there.
     */
    override fun onAttachedToWindow() {
        initialPage.let{
            if(it!=0)
            displayedChild=initialPage
        }
        super.onAttachedToWindow()
    }

}
