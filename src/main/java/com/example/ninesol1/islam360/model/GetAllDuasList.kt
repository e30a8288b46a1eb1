package com.example.ninesol1.islam360.model

/**
 * The callback runs once on the caller's coroutine, after the query returns.
 */
suspend fun Repository.getAllDuasList(title: String, callback: (ArrayList<String>) -> Unit) {
    val list = mDuasDatabase.GetAllDuaRecords(title);
    callback.invoke(list)
}
