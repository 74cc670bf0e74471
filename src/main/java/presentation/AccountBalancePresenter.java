/*
 * Every action returns nothing; results reach the page through the view rather than through return
 * values.
 */
package presentation;

import com.dralevia.page365.service.settings.setting.model.BankAccountGson;

/**
 * What the bank account list asks of its presenter: start, load the accounts (true on a
 * pull-to-refresh), add one, save an edited one and delete one.
 */
public interface AccountBalancePresenter {
    void start();

    void loadAccounts(boolean refresh);

    void addAccount();

    void updateAccount(BankAccountGson account);

    void deleteAccount(BankAccountGson account);
}
