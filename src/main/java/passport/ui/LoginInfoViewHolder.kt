/*
 * Declares a RecyclerView holder whose subclasses draw one PsdkLoginInfoBean at the given adapter
 * position.
 */
package passport.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean

abstract class LoginInfoViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(bean: PsdkLoginInfoBean, position: Int)
}
