/*
 * Fetches one category's records from mDuasDatabase and hands them unchanged to the callback.
 */
package com.example.ninesol1.islam360.model

suspend fun Repository.getAllDuasList(category: String, callback: (ArrayList<String>) -> Unit) {
    callback.invoke(mDuasDatabase.GetAllDuaRecords(category))
}
