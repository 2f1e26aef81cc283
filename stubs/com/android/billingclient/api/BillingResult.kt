// Stands in for Play Billing's BillingResult: the response code of a billing call (0 is OK).
package com.android.billingclient.api

/**
 * Keeps only the code; Play Billing's also carries a debug message.
 */
class BillingResult(val responseCode: Int)
