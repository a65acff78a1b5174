/*
 * Supplies the licence key string that AdvertisementPreferenceFragment passes to
 * BillingProcessor.newBillingProcessor for checking purchase signatures.
 */
package com.braritec.spacedream.settings.market;

/**
 * Play Store settings of the app's purchases.
 */
public class Market {

    /**
     * The app's Play licence key is not part of the source, and none is made here. This value is a
     * plain placeholder, not a key: it verifies no purchase signature, so no purchase is accepted
     * until the real key takes its place. It is not empty, because the billing library skips its
     * signature check for an empty key.
     */
    public static String getApiKey() {
        return "PLAY_LICENCE_KEY_PLACEHOLDER";
    }
}
