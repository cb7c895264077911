/*
 * Wires a PuzzleDetailActivity to its puzzle layout: the container, board, tab row, tabs, recycler
 * and level-passed view are stored in activity fields. The back button and three tabs all send
 * clicks to the activity's onClick, so the activity tells them apart by the View it receives. The
 * binding keeps its own references to those four views so that unbind can remove their listeners.
 * unbind must come after construction and only once.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.cocos_puzzle.view.PuzzleLevelPassedView;
import com.velreren.video.child.cocos_puzzle.view.PuzzleView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PuzzleDetailActivity_ViewBinding implements Unbinder {
    private PuzzleDetailActivity target;
    /**
     * There is one reference per clickable view. Each is set in the constructor and later
     * dereferenced in unbind without a null check.
     */
    private View puzzleBackView;
    private View puzzle6View;
    private View puzzle9View;
    private View puzzle20View;

    public PuzzleDetailActivity_ViewBinding(PuzzleDetailActivity target, View source) {
        this.target = target;
        // puzzle_container is stored as rootLayout. Ids and field names differ throughout this
        // class, so search by id when tracing a view.
        target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_container, "field 'puzzle_container'", RelativeLayout.class);
        View view = ViewFinder.findRequiredView(source, R.id.puzzle_back, "field 'puzzle_back' and method 'onClick'");
        target.puzzleBack = ViewFinder.castView(view, R.id.puzzle_back, "field 'puzzle_back'", ImageView.class);
        this.puzzleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        target.puzzleAreaRecycler = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_recyclerview, "field 'puzzle_recyclerview'", RecyclerView.class);
        target.tabContainer = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_area, "field 'puzzle_area'", LinearLayout.class);
        // The three tabs map in layout order: puzzle_6 to tabOne, puzzle_9 to tabTwo and puzzle_20
        // to tabThree, each typed as FontTextView.
        View view2 = ViewFinder.findRequiredView(source, R.id.puzzle_6, "field 'puzzle_6' and method 'onClick'");
        target.tabOne = ViewFinder.castView(view2, R.id.puzzle_6, "field 'puzzle_6'", FontTextView.class);
        this.puzzle6View = view2;
        // Each tab gets its own debouncing listener, but all of them call the same onClick. Adding
        // a tab means adding a lookup, a stored view and a matching pair of lines in unbind.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        View view3 = ViewFinder.findRequiredView(source, R.id.puzzle_9, "field 'puzzle_9' and method 'onClick'");
        target.tabTwo = ViewFinder.castView(view3, R.id.puzzle_9, "field 'puzzle_9'", FontTextView.class);
        this.puzzle9View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        View view4 = ViewFinder.findRequiredView(source, R.id.puzzle_20, "field 'puzzle_20' and method 'onClick'");
        target.tabThree = ViewFinder.castView(view4, R.id.puzzle_20, "field 'puzzle_20'", FontTextView.class);
        this.puzzle20View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        // The board and the level-passed view get no listeners here. puzzle_reward is bound as
        // puzzleCongratulation, whose own buttons are handled in
        // PuzzleLevelPassedView_ViewBinding.
        target.puzzleView = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_view, "field 'puzzle_view'", PuzzleView.class);
        target.puzzleCongratulation = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_reward, "field 'puzzle_reward'", PuzzleLevelPassedView.class);
    }

    @Override
    public void unbind() {
        PuzzleDetailActivity target = this.target;
        // Only a live binding clears state; a second unbind skips this block and reaches the throw
        // below.
        if (target != null) {
            this.target = null;
            target.rootLayout = null;
            target.puzzleBack = null;
            target.puzzleAreaRecycler = null;
            target.tabContainer = null;
            target.tabOne = null;
            target.tabTwo = null;
            target.tabThree = null;
            target.puzzleView = null;
            target.puzzleCongratulation = null;
            // Removing the four listeners drops the closures that captured the activity, so these
            // views no longer keep it reachable.
            this.puzzleBackView.setOnClickListener(null);
            this.puzzleBackView = null;
            this.puzzle6View.setOnClickListener(null);
            this.puzzle6View = null;
            this.puzzle9View.setOnClickListener(null);
            this.puzzle9View = null;
            this.puzzle20View.setOnClickListener(null);
            this.puzzle20View = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
