/*
 * Holds a purchase's currency and price text, both nullable and mutable.
 */
package com.example.ninesol1.islam360.model

data class PurchaseDetailModel(var currency: String?, var priceText: String?){
}
