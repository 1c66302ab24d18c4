/*
 * Replacement for the TalkingData game analytics SDK (its server can't be had): the game's
 * account, one for each account id; its changes are recorded with that id.
 */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS
    }

    private static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();
    private final String accountId;
    private AccountType accountType;
    private int level;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("account " + accountId);
        return accounts.computeIfAbsent(accountId, TDGAAccount::new);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        TalkingDataGA.record("account " + accountId + " type " + accountType);
    }

    public void setLevel(int level) {
        this.level = level;
        TalkingDataGA.record("account " + accountId + " level " + level);
    }
}
