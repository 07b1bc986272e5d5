/*
 * Declares fetch, add and delete operations for bank cards, each with its own success and failure
 * callbacks; add takes a card number, delete takes a position that deleteSuccess also receives,
 * and only the fetch success carries data, a List of BankCardEntity, alongside stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.BankCardEntity;

import java.util.List;

public interface MineBankCardView extends ViewInterface {

    void getBankCard();

    void getBankSuccess(List<BankCardEntity> list);

    void getBankFailed(ApiException exception);

    void addBank(String cardNumber);

    void addSuccess();

    void addFailed(ApiException exception);

    void deleteBank(int position);

    void deleteSuccess(int position);

    void deleteFailed(ApiException exception);

    void stopRefreshView();

}
