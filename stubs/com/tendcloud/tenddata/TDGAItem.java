/*
 * Replacement for the TalkingData game analytics SDK (its server can't be had): records
 * a purchase of items.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        TalkingDataGA.record("purchase " + number + " " + item + " at " + price);
    }
}
