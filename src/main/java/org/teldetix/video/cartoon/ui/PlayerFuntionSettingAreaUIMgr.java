/*
 * Manages the player's top strip of three image buttons (more, dlna, download), turning taps into
 * pingbacks and posted event messages and marking the download button from the current card's
 * download rules. createView inflates and binds the views, and each later setVisible(true) re-runs
 * refreshDownloadButton. That method reads the play_old_program card from PlayerCardDataCenter and
 * maps its comic_* fields through resolveDownloadStatus.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionReporter;
import com.velreren.video.child.utils.DownloadUtils;
import com.velreren.video.child.utils.EventMessage;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.utils.PlayerUtils;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.child.data.CardDataModel;
import org.velreren.child.data.PlayerCardDataCenter;

public class PlayerFuntionSettingAreaUIMgr extends BaseUIMgr {

    @BindView(R.id.iv_player_btn_dlna)
    ImageView iv_player_btn_dlna;
    @BindView(R.id.iv_player_btn_more)
    ImageView iv_player_btn_more;
    @BindView(R.id.iv_player_download)
    ImageView iv_player_download;
    // region 下载
    private Boolean isFreeAlbum = false;
    /**
     * Holds the last resolved status; it starts at NOMAL_STATE and keeps its old value when
     * downloads are disabled or no card data exists.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    // endregion

    protected PlayerFuntionSettingAreaUIMgr(Activity activity, int id, ViewGroup viewRoot) {
        super(activity, id, viewRoot);
    }

    @Override
    protected void onEnter() {

    }

    @Override
    protected void onExit() {

    }

    @Override
    protected void createView(ViewGroup viewgroup) {
        View.inflate(mActivity, R.layout.cartoon_player_function_setting_layout, viewgroup);
        // Inflation attaches the layout into viewgroup, so binding against viewgroup must come
        // after it or the required-view lookups fail.
        ButterKnife.bind(this, viewgroup);
        checkPlaybackState();
    }

    private void checkPlaybackState() {
        if(!PlayerUtils.isPlayerReady()) {
        }
    }

    public void updateBtnState(boolean mode,boolean isKemuEnable){
        if(!mode){
            this.setVisible(true);
        }else{
            this.setVisible(false);
        }
    }

    /**
     * No ids are listed here: the view binding wires all three buttons to this method, and the
     * branch is picked by the clicked view's id.
     */
    @OnClick
    public  void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_player_btn_more) {
            ActionReporter.post(new EventMessage<String>().setEventID(4240).setData(""));
        }  else if(id == R.id.iv_player_btn_dlna) {
            // Dlna and download taps send a pingback on the getPingbackPage page before posting
            // their event; the more tap posts only its event.
            PingbackSender.send(PingbackSender.build(getPingbackPage(),"dhw_pla_top","dhw_p_thr_scr"));
            ActionReporter.post(new EventMessage<String>().setEventID(4241).setData(""));
        } else if (id == R.id.iv_player_download) {
            PingbackSender.send(PingbackSender.build(getPingbackPage(),"dhw_pla_top","dhw_Pla_Download"));
            ActionReporter.post(new EventMessage<String>().setEventID(4242).setData(""));
        }
    }

    @Override
    protected void setVisible(boolean visiable){
        super.setVisible(visiable);
        // The refresh runs only on show, so the download button reflects the card current when the
        // area appears.
        if (visiable) {
            refreshDownloadButton();
        }
    }

    private void refreshDownloadButton() {
        if (DownloadUtils.isDownloadDisabled()) {
            iv_player_download.setSelected(false);
            return;
        }
        CardDataModel oldProgramModel = (CardDataModel) PlayerCardDataCenter.get(mId).getCardData(CardInternalNameEnum.play_old_program);
        // With no card data yet, the button keeps whatever selected state it had.
        if(oldProgramModel == null) {
            return;
        }
        downloadStatus = resolveDownloadStatus(oldProgramModel.getCard());
        // Selected covers NOMAL_STATE, VIP_SUSPEND and NEED_LOGIN_VIP_STATE; only these two
        // statuses clear it.
        if(downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE ||
                downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            iv_player_download.setSelected(false);
        } else {
            iv_player_download.setSelected(true);
        }
    }

    /**
     * Checks run in a fixed order: control flag, level 40, VIP, then comic_dl. Example: ctrl 1,
     * level 10, vip 0, dl 1 skips PassportUtils and gives NOMAL_STATE; ctrl 1, level 20, vip 0,
     * valid VIP, dl 0 gives NO_COPYRIGHT_STATE.
     */
    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int comicDl = card.getOtherInt("comic_dl", 0);
        int comicDlLevel = card.getOtherInt("comic_dl_levle",0);
        int comicDlCtrl = card.getOtherInt("comic_dl_ctrl",0);
        int comicVip = card.getOtherInt("comic_vip",0);
        isFreeAlbum = card.getOtherInt("comic_album_type", 0) == 0;

        // Any value but 1, including a missing field read as 0, blocks download before the other
        // fields matter.
        if (comicDlCtrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else if (comicDlLevel == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        } else if (comicVip != 1 && comicDlLevel < 20) {
            // no VIP check needed for this level
        } else if(PassportUtils.isVipSuspended() || PassportUtils.isVipLocked()) {
            return DownloadStatus.VIP_SUSPEND;
        } else if(!PassportUtils.isVipValid()) {
            return DownloadStatus.NEED_LOGIN_VIP_STATE;
        }
        return comicDl == 1 ? DownloadStatus.NOMAL_STATE : DownloadStatus.NO_COPYRIGHT_STATE;
    }
}
