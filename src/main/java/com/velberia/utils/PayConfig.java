/*
 * Static holder of payment channel keys, codes and secrets. Each field is a public static String
 * that stays null until something assigns it, so code reading one before the parameters are loaded
 * gets null.
 */
package com.velberia.utils;

/**
 * Payment channel settings, read from the payment properties asset by
 * NetworkManager.initPaymentParams.
 */
public class PayConfig {
    public static String fortumoServerId;
    public static String fortumoInappSecret;
    public static String molSecretKey;
    public static String molApplicationCode;
    public static String mimopayMerchantCode;
    public static String mimopaySecretKeyStaging;
    public static String mimopaySecretKeyGateway;
    public static String cmGuid;
    public static String cmSecretKey;
    public static String upayKey;
    public static String upaySecret;
    public static String upayChannelKey;
    public static String mycardKey;
    public static String mycardFacServiceId;
}
