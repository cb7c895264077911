/*
 * Shows the guide layout as a fragment and sends clicks on its back image to onBackClicked. The
 * listener is attached in onViewCreated, after super.onViewCreated, once the view exists.
 */
package app.debug3

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding

class GuideFragment : BaseFragmentWithoutBinding(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.layout_guide
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_guide_back -> {
                onBackClicked(v)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_guide_back).setOnClickListener(this)
    }
}
