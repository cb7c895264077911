/*
 * Lists saved login accounts and marks the one at selectedIndex with a check icon. setAccounts
 * replaces the list and onBindViewHolder binds whole rows. A tap reads the row index from the
 * view's tag and goes to selectAccount. That method moves selectedIndex, asks for a partial rebind
 * of the old and new rows with the "NO_VALIDATE_REFRESH_SELECT" payload, and sends a pingback. The
 * payload overload then only toggles the check icon. getSelectedAccount returns the account at
 * selectedIndex.
 */
package passport.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PLV;
import psdk.view.PTV;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.LoginAccountHolder> {

    /**
     * The adapter's own copy: setAccounts clears it and refills it from the caller's list instead
     * of keeping the caller's reference.
     */
    private final List<PsdkLoginInfoBean> accounts = new ArrayList<>();
    private final Activity activity;
    /**
     * Starts at 0, so the first account is selected after the first setAccounts. setAccounts never
     * changes it.
     */
    private int selectedIndex = 0;
    private final View.OnClickListener clickListener =  v -> {
        // bind stores the row position as the view's tag. A tag that can't be read as an int gives
        // -1, which the range check rejects. Tapping the row that is already selected does
        // nothing.
        int position = PBUtils.toIntOrDefault(v.getTag(), -1);
        if(position < 0 || position >= accounts.size() || position == selectedIndex){
            return;
        }
        selectAccount(position);
    };

    public LoginAccountAdapter(Activity activity){
        this.activity = activity;
    }

    public void setAccounts(List<PsdkLoginInfoBean> accounts){
        // Null or empty input is ignored, and the accounts shown before stay in place.
        if(accounts == null || accounts.size() ==0){
            return;
        }
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    public PsdkLoginInfoBean getSelectedAccount(){
        // With no accounts stored, get(0) throws IndexOutOfBoundsException, so call this only
        // after setAccounts has stored at least one.
        return accounts.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder( LoginAccountHolder holder, int position) {
        holder.bind(accounts.get(position), selectedIndex == position, clickListener, position);
    }

    @Override
    public void onBindViewHolder( LoginAccountHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list when it wants a full rebind, so that case
        // falls back to the full bind.
        if(payloads.size() == 0){
            this.onBindViewHolder(holder, position);
            return;
        }
        // Several payloads can arrive merged in one call. Each matching payload only re-checks the
        // check icon for this position and leaves images and texts as bound. Other payloads are
        // ignored.
        for(Object payload: payloads){
            String flag = null;
            if(payload instanceof String){
                flag = (String) payload;
            }
            if("NO_VALIDATE_REFRESH_SELECT".equals(flag)){
                holder.setSelectedState(position == selectedIndex);
            }
        }
    }

    @Override
    public LoginAccountHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.psdk_no_validate_user_item, parent, false);
        LoginAccountHolder holder = new LoginAccountHolder(rootView);
        return holder;
    }

    public void selectAccount(int index){
        if(index < 0 || index >= accounts.size() || index == selectedIndex){
            return;
        }
        // Example: with selectedIndex 0 and index 2, rows 0 and 2 are each refreshed with the
        // payload. Row 0 hides its check icon and row 2 shows it. The old index is kept in temp
        // because selectedIndex is overwritten before the notifications.
        int temp = selectedIndex;
        selectedIndex = index;
        notifyItemRangeChanged(temp,1, "NO_VALIDATE_REFRESH_SELECT");
        notifyItemRangeChanged(selectedIndex,1, "NO_VALIDATE_REFRESH_SELECT");

        // Sent on every real change, from a tap or a direct call. Rejected indexes return before
        // reaching it.
        PingbackSender.sendPingbackSimple("quick_login-more", "quick_login-more", "quick_login");
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public static class LoginAccountHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final QiyiDraweeView iconView;
        private final PTV nicknameView;
        private final QiyiDraweeView vipLevelView;
        private final PTV phoneView;
        private final QiyiDraweeView currentLoginView;
        private final PLV lineView;

        public LoginAccountHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.iconView = (QiyiDraweeView) itemView.findViewById(R.id.psdk_user_icon);
            this.nicknameView = (PTV) itemView.findViewById(R.id.psdk_show_nickname);
            this.vipLevelView = (QiyiDraweeView) itemView.findViewById(R.id.psdk_show_vip_level);
            this.phoneView = (PTV) itemView.findViewById(R.id.psdk_show_phonenum);
            this.currentLoginView = (QiyiDraweeView) itemView.findViewById(R.id.psdk_show_cur_login);
            this.lineView = itemView.findViewById(R.id.psdk_no_validate_item_line);
        }

        /**
         * 绑定数据
         */
        public void bind(PsdkLoginInfoBean bean, boolean isSelect, View.OnClickListener clickListener, int position){
            setSelectedState(isSelect);
            // The icon URL comes from PassportPrefs and is the same for every account. The bean's
            // vip level only decides whether the icon is shown.
            if(!PBUtils.isNullOrEmpty( bean.getUserVipLevel() )){
                String type = PassportPrefs.getVipLevelIconUrl();
                vipLevelView.setVisibility(View.VISIBLE);
                vipLevelView.setImageURI(type);
            }else{
                vipLevelView.setVisibility(View.GONE);
            }
            iconView.setImageURI(bean.getUserIconUrl());
            nicknameView.setText(bean.getUserNickname());
            // Rows without a phone number hide the phone view. Holders are reused, so visibility
            // is set in both branches.
            if(PBUtils.isNullOrEmpty(bean.getUserPhoneNum())){
                phoneView.setVisibility(View.GONE);
            }else{
                phoneView.setText(bean.getUserPhoneNum());
                phoneView.setVisibility(View.VISIBLE);
            }

            // The shared listener finds the row through this tag. It is rewritten on every bind
            // because recycled holders move between positions.
            itemView.setOnClickListener(clickListener);
            itemView.setTag(position);

            // The separator line is hidden on the top row and shown on every other row.
            if(position == 0){
                lineView.setVisibility(View.GONE);
                return;
            }
            lineView.setVisibility(View.VISIBLE);

        }

        public void setSelectedState(boolean isSelect){
            // The selected row shows the icon with the dark or light check drawable picked by
            // PBUtils.setImageResourceByMode. Other rows hide it.
            if(isSelect){
                currentLoginView.setVisibility(View.VISIBLE);
                int darkRes = R.drawable.base_check_icon_dark;
                int whiteRes = R.drawable.base_check_icon;
                PBUtils.setImageResourceByMode(currentLoginView, darkRes, whiteRes);
            }else{
                currentLoginView.setVisibility(View.GONE);
            }
        }
    }
}
