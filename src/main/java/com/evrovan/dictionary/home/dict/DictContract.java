/*
 * Pairs the home dictionary presenter, which adds nothing to the base Presenter, with the view
 * calls it makes for update prompts, card loading, card display and clipboard tips.
 */
package com.evrovan.dictionary.home.dict;

import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.home.dict.card.CardType;

import java.util.List;

public interface DictContract {

    interface DictPresenter extends Presenter {
    }

    interface DictView {

        void showInstallView();

        void showDownloadView();

        void showDownloadError();

        void hideSnackeBar();

        void onCardError();

        void showCards(List<CardType> list, DictReporter reporter);

        void showCardLoading();

        void clearCards();

        void showTips(String word);
    }
}
