/*
 * Shows a horizontal list of checkpoint cards built from a Card in the fragment arguments, and
 * passes a selected card on to a GameActPresent that also comes from the arguments. onViewCreated
 * finds the views and builds the adapter. onActivityCreated runs after it and reads the arguments,
 * so the adapter already exists when data arrives. CardMapBuilder turns the card into a map for
 * the adapter. The back button calls the activity's onBackPressed.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.EnglearnCheckPointAdaper;
import com.velreren.video.child.basemvp.BasePresenter;
import com.velreren.video.child.common.CardMapBuilder;
import com.velreren.video.child.englearn.GameActPresent;
import com.velreren.video.child.englearn.GameCheckPointPresenter;
import com.velreren.video.child.englearn.OnCardSelectedListener;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.utils.InputValidator;
import logging.Logger;
import com.velreren.video.child.viewholder.EnglearnCheckPtRlvDecoration;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class EnglearnGameCheckPointFrg extends BaseFragment implements View.OnClickListener, OnCardSelectedListener {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private EnglearnCheckPointAdaper adapter;
    private FrameLayout container;
    private GameActPresent presenter;

    @Override
    protected BasePresenter getPresenter() {
        // Each call builds a new GameCheckPointPresenter, which is a different object from the
        // presenter field read from the arguments.
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the parent, and the fragment machinery adds
        // it later.
        return inflater.inflate(2130968650, container, false);
    }

    protected GameCheckPointPresenter createPresenter() {
        return new GameCheckPointPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {



        recyclerView = (RecyclerView) view.findViewById(R.id.game_check_point_list);
        backButton = (ImageView)view.findViewById(R.id.back_bt);
        container = (FrameLayout) view.findViewById(R.id.container);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter = new EnglearnCheckPointAdaper(getContext());
        recyclerView.addItemDecoration(new EnglearnCheckPtRlvDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setCallback(fragmentCallback);

        backButton.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseData2();
    }

    /**
     * The presenter is read only when a "card" argument exists, and it stays null if "activity" is
     * absent. The same argument is cast to both Card and CardCartoon, so it must be a CardCartoon
     * or a ClassCastException is thrown.
     */
    private void parseData2() {
        Logger.log("EnglearnGameCheckPointF", "parseData() called");
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.get("card")!=null){
                presenter = bundle.getParcelable("activity");
                Card card = (Card) bundle.get("card");
                // This is set before the map is built, so CardMapBuilder sees subshow_type 123.
                card.subshow_type = 123;
                List<_B> _blist = card.bItems;
                // When the list is empty, nothing is passed to the adapter and the list stays as
                // it was.
                if(!InputValidator.isEmpty(_blist)){
                    // The map's initial capacity is the number of items.
                    SimpleArrayMap datas = CardMapBuilder.build(new SimpleArrayMap(_blist.size()), card, 2, (CardCartoon)card);
                    showData(datas, false);
                }
            }
        }


    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled, and clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.back_bt:

                // getActivity is null once the fragment is detached, and then the click is
                // ignored.
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }

                break;
        }


    }

    private void showData(SimpleArrayMap datas, boolean isNormal) {
        adapter.setData(datas, isNormal);
    }


    @Override
    public void onCardSelected(Card card) {
        // Without a presenter from the arguments, a selection is dropped. Otherwise it is sent as
        // event 2.
        if(presenter!=null){
            presenter.handleEvent(2, card);
        }
    }

}
