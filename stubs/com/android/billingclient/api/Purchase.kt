// Stands in for Play Billing's Purchase: one purchase the account holds (state 1 purchased, 2 pending).
package com.android.billingclient.api

/**
 * Built from fields with a writable isAcknowledged; Play Billing parses purchase JSON.
 */
class Purchase(val purchaseToken: String, val purchaseState: Int, var isAcknowledged: Boolean = false)
