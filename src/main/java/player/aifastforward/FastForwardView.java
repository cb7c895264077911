/*
 * Popup contract the presenter drives: show a bean, update its text, report whether it is showing,
 * and dismiss it.
 */
package player.aifastforward;

import android.text.SpannableString;

import com.iqiyi.videoview.panelservice.aifastforward.bean.AIFastForwardBean;

import player.panel.Presenter;

public interface FastForwardView extends Presenter<FastForwardPresenter> {
    boolean isTipShowing();

    void dismiss();

    void setTipText(SpannableString text);

    void show(AIFastForwardBean bean);
}
