/*
 * Shows an empty-state screen with a tip text and a picture. The text and the picture type come
 * from the fragment arguments read in onCreate, or the text from setMessage. onViewCreated looks
 * up the two views and applies both, and later setMessage calls update the text directly.
 */
package org.velreren.child.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;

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
            if (bundle.containsKey("message")) {
                message = bundle.getString("message");
            }
            if (bundle.containsKey("picType")) {
                picType = bundle.getInt("picType");
            }
        }
    }

    /**
     * Stores the text even before the view exists, so that onViewCreated can show it. The view is
     * updated only while the fragment is added and its text view has been found.
     */
    public void setMessage(String message) {
        this.message = message;
        if (isAdded() && messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_empty_data_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picView = (ImageView) view.findViewById(R.id.empty_img);
        messageView = (TextView) view.findViewById(R.id.empty_tips);
        messageView.setText(this.message);
        refreshPicture();
    }

    /**
     * Types 1 and 2 are the small and big common images, and 3 and 4 are the small and big search
     * ones. Type 0, the field's value when the argument is missing, or any other value falls back
     * to the big common image.
     */
    private void refreshPicture() {
        switch (picType) {
            case 1:
                picView.setImageResource(R.drawable.common_empty_small);
                break;
            case 2:
                picView.setImageResource(R.drawable.common_empty_big);
                break;
            case 3:
                picView.setImageResource(R.drawable.search_empty_small);
                break;
            case 4:
                picView.setImageResource(R.drawable.search_empty_big);
                break;
            default:
                picView.setImageResource(R.drawable.common_empty_big);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
