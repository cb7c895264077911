/*
 * Shows a full-screen pet adoption dialog that plays an intro animation, then reveals the adopt
 * and close buttons once that animation ends. Tapping adopt sends a server request and at once
 * swaps to the success animation while speaking a fixed phrase. When the voice callback fires, or
 * speak throws, the dialog is dismissed and the hosting activity finished. Close only dismisses.
 * The root view's key listener consumes the back key, and a successful response only sets
 * AppSettings.petAdoptState to 1.
 */
package com.velreren.video.child.cocospet;

import android.animation.Animator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.settings.AppSettings;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.ScreenUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

public class PetAdoptDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreate; a missing key gives 0, the same as the field's default.
     */
    private int requestCode;

    @BindView(R.id.pet_adopt)
    LottieAnimationView pet_adopt;

    @BindView(R.id.pet_adopt_btn)
    ImageView pet_adopt_btn;

    @BindView(R.id.pet_adopt_close)
    ImageView pet_adopt_close;

    @BindView(R.id.pet_blast)
    LottieAnimationView pet_blast;

    // Swallows the back key so the dialog cannot be dismissed with it
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override // android.view.View.OnKeyListener
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
            // Returns true only for the back key's press-down (action 0, key code 4), which
            // consumes it; other keys and the back key's up event fall through.
            return keyEvent.getAction() == 0 && keyCode == 4;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.dialogstyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.requestCode = bundle.getInt("requestCode");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized here rather than in onCreate because the dialog's window exists only once the
        // dialog is shown; each resume forces it to the full screen width and height.
        getDialog().getWindow().setLayout(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pet_dialog, container, false);
        ButterKnife.bind(this, rootView);
        // The root view must be focusable, including in touch mode, or it never receives key
        // events and keyListener has no effect.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(this.keyListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adopt and close buttons are made visible only when the blast animation ends, in the
        // listener below.
        this.pet_blast.setVisibility(View.VISIBLE);
        this.pet_adopt.setVisibility(View.GONE);
        this.pet_blast.a();
        this.pet_blast.a(new Animator.AnimatorListener() {

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                PetAdoptDialogFragment.this.pet_adopt_btn.setVisibility(View.VISIBLE);
                PetAdoptDialogFragment.this.pet_adopt_close.setVisibility(View.VISIBLE);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @OnClick({R.id.pet_adopt_btn, R.id.pet_adopt_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pet_adopt_btn:
                // When isFastClick reports a rapid repeat tap the method returns, so one press
                // does not send the request or start the success sequence twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                requestAdopt();
                // The success animation does not wait for the request's response; the response
                // only updates AppSettings.petAdoptState later, in its own callback.
                showAdoptSuccess();
                return;
            case R.id.pet_adopt_close:
                dismiss();
                return;
            default:
                return;
        }
    }

    private void showAdoptSuccess() {
        // Hides the intro animation and both buttons, leaving the success animation as the only
        // thing shown and no button left to tap.
        this.pet_blast.setVisibility(View.GONE);
        this.pet_adopt_btn.setVisibility(View.GONE);
        this.pet_adopt_close.setVisibility(View.GONE);
        this.pet_adopt.setVisibility(View.VISIBLE);
        this.pet_adopt.a();
        playVoice("恭喜你，领养成功啦！");
    }

    private void playVoice(String content) {
        // If speak throws VoiceException, the callback never fires, so the catch block closes the
        // dialog and host activity itself.
        try {
            VoiceEngine.getInstance().speak(content, new ValueCallback<Boolean>() {

                @Override // android.webkit.ValueCallback
                public void onReceiveValue(Boolean s) {
                    onPlayDone(s);
                }

                // isCompleted is not checked: finished and interrupted playback both close the
                // dialog and finish the host activity.
                public void onPlayDone(Boolean isCompleted) {
                    PetAdoptDialogFragment.this.pet_adopt.d();
                    // dismissAllowingStateLoss is used because the callback can arrive after the
                    // host has saved its state, where plain dismiss would throw.
                    PetAdoptDialogFragment.this.dismissAllowingStateLoss();
                    PetAdoptDialogFragment.this.finishHostActivity();
                }
            });
        } catch (VoiceException e) {
            e.printStackTrace();
            this.pet_adopt.d();
            dismissAllowingStateLoss();
            finishHostActivity();
        }
    }

    private void finishHostActivity() {
        // getActivity is null once the fragment is detached, so this guards against finishing an
        // activity that is already gone.
        if (getActivity() != null) {
            ActivityUtils.finishActivity(getActivity());
        }
    }

    private void requestAdopt() {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer urlBuff = new StringBuffer("http://kids.example/");
        urlBuff.append("views_game/pet");
        CartoonUrlParamTools.appendCommonParams(urlBuff, AppContext.getContext(), 3);
        // The URL is built as base path, then CartoonUrlParamTools' common parameters, then
        // request_type=2 joined with '&'.
        urlBuff.append("&").append("request_type").append("=").append("2");
        request.setUrl(urlBuff.toString());
        request.prepare();
        // The response body is never read: onSuccess only sets petAdoptState to 1 and onFail
        // leaves it unchanged.
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback<String>() {

            @Override // com.velreren.video.child.httpmanager.HttpCallback
            public void onSuccess(int hashcode, String response) {
                handleResponse(hashcode, response);
            }

            public void handleResponse(int hashcode, String response) {
                AppSettings.petAdoptState = 1;
            }

            @Override // com.velreren.video.child.httpmanager.HttpCallback
            public void onFail(int hashcode, Object error) {
            }
        });
    }
}
