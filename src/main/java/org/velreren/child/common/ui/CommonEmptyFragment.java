package org.velreren.child.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.res.ResourceIds;

/**
 * Placeholder screen whose text and picture come from the "message" and "picType" arguments;
 * setMessage can change the text later.
 */
public class CommonEmptyFragment extends Fragment {
    private String message;
    private int picType;
    TextView messageView;
    ImageView picView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys that are absent leave the fields as they are, so picType stays 0 and falls to
            // the default picture.
            if (bundle.containsKey("message")) {
                message = bundle.getString("message");
            }
            if (bundle.containsKey("picType")) {
                picType = bundle.getInt("picType");
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // messageView exists only after onViewCreated; before that the value is just stored and
        // applied when the view is built.
        if (isAdded()) {
            messageView.setText(this.message);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutIds.commonEmpty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picView = (ImageView) view.findViewById(ResourceIds.ViewIds.picView);
        messageView = (TextView) view.findViewById(ResourceIds.ViewIds.messageView);
        // Applies a message given either by arguments or by setMessage before the view existed.
        messageView.setText(this.message);
        refreshPicture();
    }

    private void refreshPicture() {
        // Types 2 and any unknown value both show the default picture.
        switch (picType) {
            case 1:
                picView.setImageResource(ResourceIds.DrawableIds.emptyType1);
                break;
            case 2:
                picView.setImageResource(ResourceIds.DrawableIds.emptyDefault);
                break;
            case 3:
                picView.setImageResource(ResourceIds.DrawableIds.emptyType3);
                break;
            case 4:
                picView.setImageResource(ResourceIds.DrawableIds.emptyType4);
                break;
            default:
                picView.setImageResource(ResourceIds.DrawableIds.emptyDefault);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
