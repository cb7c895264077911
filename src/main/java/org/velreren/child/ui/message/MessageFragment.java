package org.velreren.child.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;

/**
 * Message page the book screens put over their content (no data, errors): the text of the
 * "message" argument (setMessage changes it later) above the empty-state picture picked by the
 * "picType" argument (1 small, 3 search small, 4 search big, otherwise big), as
 * org.velreren.child.common.ui.CommonEmptyFragment shows it for the support-library screens.
 */
public class MessageFragment extends Fragment {
    private String message;
    private int picType;
    private TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("message", message);
            picType = bundle.getInt("picType", picType);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_empty_data_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.empty_tips);
        messageView.setText(message);
        int pic = picType == 1 ? R.drawable.common_empty_small : picType == 3 ? R.drawable.search_empty_small
                : picType == 4 ? R.drawable.search_empty_big : R.drawable.common_empty_big;
        ((ImageView) view.findViewById(R.id.empty_img)).setImageResource(pic);
    }
}
