package com.dorrarex.components.mdm.aidl.exchange;

/**
 * How much of each email is retrieved.
 */
public enum ExchangeEmailSize {
    HeadersOnly,
    TwoKb,
    FiftyKb,
    All
}
