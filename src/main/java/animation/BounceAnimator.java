/*
 * Runs a staggered entrance animation over a container's children using a Rebound SpringChain.
 * Each child starts transparent and shifted down, then slides into place while fading in. The
 * tuning values are static, so showDebugDialog changes them for every later startAnimation on any
 * instance. startAnimation builds the chain and posts staggerRunnable after 100 ms. stopAnimation
 * cancels a pending run and detaches the spring listeners.
 */
package animation;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import media.util.FloatUtils;

import com.velreren.video.child.R;
import app.share3.ShareResIds;

import java.util.List;

import app.util6.ToastUtils;

import app.share7.ShareUtils;

public class BounceAnimator {
    /**
     * Used as the fraction of the first child's measured height that every child starts below its
     * place. For example, 0.4 on a 200 px child gives an 80 px start offset.
     */
    private static double dampingRatio = 0.4;
    /**
     * tension, friction, mass and stiffness are passed in this order as the four
     * SpringChain.create arguments.
     */
    private static int tension = 120;
    private static int friction = 5;
    private static int mass = 100;
    private static int stiffness = 10;
    /**
     * Length in milliseconds of each child's alpha fade-in.
     */
    private static long duration = 200;
    private ViewGroup container;
    private SpringChain springChain;
    private Runnable staggerRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty container returns here, since the start offset comes from the first child.
            if (null == container || container.getChildAt(0) == null) {
                return;
            }
            // 起始偏移为首个子 View 高度的一定比例
            double stiffness = dampingRatio * container.getChildAt(0).getMeasuredHeight();
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = container.getChildAt(i);
                // One follower spring is added per child, in child order, so spring i drives child
                // i.
                springChain.addSpring(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        double value = spring.getCurrentValue();
                        // The fade starts once the spring has moved more than 5 px from the
                        // offset; with an 80 px offset, that is below 75. Setting alpha to 0.01
                        // first stops later updates from restarting it.
                        if (FloatUtils.floatsEqual(child.getAlpha(), 0) && value < (stiffness - 5)) {
                            child.setAlpha(0.01f);
                            child.animate()
                                    .setDuration(duration)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .alpha(1);
                        }
                        child.setTranslationY((float) value);
                    }
                });
            }
            // Every spring starts at the same offset, so all children begin equally displaced.
            List<Spring> springs = springChain.getAllSprings();
            for (int i = 0; i < springs.size(); i++) {
                Spring spring = springs.get(i);
                spring.setCurrentValue(stiffness);
            }
            // Sending the first spring to 0 makes the others follow it one after another, which
            // produces the stagger.
            Spring controlSpring = springChain.setControlSpringIndex(0).getControlSpring();
            controlSpring.setEndValue(0);
        }
    };

    public BounceAnimator(ViewGroup container) {
        this.container = container;
    }

    /**
     * Fills six fields from the current static values. Confirm replaces those values, and reset
     * restores fixed defaults in place without closing the dialog.
     */
    public static void showDebugDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, ShareResIds.buttonRes);
        View view = LayoutInflater.from(activity).inflate(R.layout.springDebugDialog, null);
        final EditText dampingEdit = (EditText) view.findViewById(R.id.spring_damping_input);
        final EditText tensionEdit = (EditText) view.findViewById(R.id.spring_tension_input);
        final EditText frictionEdit = (EditText) view.findViewById(R.id.spring_friction_input);
        final EditText massEdit = (EditText) view.findViewById(R.id.spring_mass_input);
        final EditText stiffnessEdit = (EditText) view.findViewById(R.id.spring_stiffness_input);
        final EditText durationEdit = (EditText) view.findViewById(R.id.spring_duration_input);

        dampingEdit.setText(String.valueOf(dampingRatio));
        tensionEdit.setText(String.valueOf(tension));
        frictionEdit.setText(String.valueOf(friction));
        massEdit.setText(String.valueOf(mass));
        stiffnessEdit.setText(String.valueOf(stiffness));
        durationEdit.setText(String.valueOf(duration));

        view.findViewById(R.id.spring_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is parsed before any is stored, so an empty or non-numeric field
                // changes nothing and the dialog stays open.
                try {
                    double newDampingRatio = Double.parseDouble(dampingEdit.getText().toString());
                    int newTension = Integer.parseInt(tensionEdit.getText().toString());
                    int newFriction = Integer.parseInt(frictionEdit.getText().toString());
                    int newMass = Integer.parseInt(massEdit.getText().toString());
                    int newStiffness = Integer.parseInt(stiffnessEdit.getText().toString());
                    long newDuration = Long.parseLong(durationEdit.getText().toString());
                    dampingRatio = newDampingRatio;
                    tension = newTension;
                    friction = newFriction;
                    mass = newMass;
                    stiffness = newStiffness;
                    duration = newDuration;
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(activity, "设置失败，请输入数字");
                    return;
                }
                ToastUtils.showToast(activity, "设置成功");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.spring_reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These defaults differ from the initializers. With dampingRatio at 1, the start
                // offset becomes the full height of the first child.
                dampingRatio = 1;
                tension = 55;
                friction = 6;
                mass = 85;
                stiffness = 9;
                duration = 250;

                dampingEdit.setText(String.valueOf(dampingRatio));
                tensionEdit.setText(String.valueOf(tension));
                frictionEdit.setText(String.valueOf(friction));
                massEdit.setText(String.valueOf(mass));
                stiffnessEdit.setText(String.valueOf(stiffness));
                durationEdit.setText(String.valueOf(duration));
            }
        });

        dialog.setTitle(null);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Turns a TextView into a red link that closes the given dialog and opens the tuning dialog.
     * Any other view is left unchanged.
     */
    public void bindDebugView(final Activity activity, final Dialog dialog, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText("点此调试动画参数");
            textView.setTextColor(0xffff0000);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showDebugDialog(activity);
                }
            });
        }
    }

    public void stopAnimation() {
        container.removeCallbacks(staggerRunnable);
        // springChain stays null until startAnimation runs, hence the check.
        if (springChain != null) {
            for (Spring spring : springChain.getAllSprings()) {
                spring.removeAllListeners();
            }
        }
    }

    public void startAnimation() {
        // 弹簧系统
        springChain = SpringChain.create(
                tension,  // 主控弹簧张力
                friction,  // 主控弹簧摩擦力
                mass,  // 跟随弹簧张力
                stiffness);  // 跟随弹簧摩擦力
        // On devices matched by ShareUtils.isSpecialDevice, the chain is created but children keep
        // their alpha and nothing is posted.
        if (ShareUtils.isSpecialDevice()) {
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            // Children are hidden before the delayed start so they do not appear at their final
            // place during the 100 ms wait.
            container.getChildAt(i).setAlpha(0);
        }
        container.postDelayed(staggerRunnable, 100);
    }
}
