package app.pay.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.video.child.R;

import app.bankcard2.BankCardListAdapter;
import bankcard.contract.CardListBaseView;
import contract.CardListView;
import pay.fragment.PayStatusFragment;

/**
 * The user's bank cards to pick from, loaded by CardListPresenter. The arguments carry the source
 * page ("fromPage"), the card now chosen ("cardId") and the partner ("partner"); the source page
 * decides which cards are listed and where the "add a card" entry goes.
 */
public class BankCardListFragment extends PayStatusFragment implements CardListView {
    private CardListBaseView presenter;
    private BankCardListAdapter adapter;
    private String fromPage;

    @Override
    public void setPresenter(CardListBaseView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t8_pay_bank_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        fromPage = args == null ? null : args.getString("fromPage");
        RecyclerView cardList = (RecyclerView) view.findViewById(R.id.bankCardRecyclerView);
        cardList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BankCardListAdapter((WPopBankCardListActivity) getActivity());
        adapter.setFromPage(fromPage);
        cardList.setAdapter(adapter);
        if (presenter != null) {
            view.findViewById(R.id.idBack).setOnClickListener(presenter.getClickListener());
            presenter.getData();
        }
    }

    @Override
    public String getUserId() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString("partner");
    }

    @Override
    public void showLoading() {
        finishFlow();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showCardList(WBankCardListModel model) {
        dismissDialog();
        fillCardList(model);
        adapter.setCardList(model);
        adapter.notifyDataSetChanged();
    }

    /** An empty message shows the default error text. */
    @Override
    public void showError(String message) {
        showErrorToast(message);
    }

    @Override
    public void showToast(String message) {
        PayToast.showText(getActivity(), message);
    }

    /**
     * Debit cards come first. Paying by card lists the credit cards and then the "add a card" entry
     * (a blank card); setting or resetting the password lists the credit cards only; any other page
     * puts "add a card" before the credit cards.
     */
    private void fillCardList(WBankCardListModel model) {
        Bundle args = getArguments();
        model.cardId = args == null ? null : args.getString("cardId");
        model.cards.clear();
        model.cards.addAll(model.debitCards);
        if ("from_bank_card_pay".equals(fromPage)) {
            model.cards.addAll(model.creditCards);
            model.cards.add(new WBankCardModel());
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
            model.cards.addAll(model.creditCards);
        } else {
            model.cards.add(new WBankCardModel());
            model.cards.addAll(model.creditCards);
        }
    }
}
