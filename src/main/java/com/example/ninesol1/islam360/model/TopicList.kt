package com.example.ninesol1.islam360.model

/**
 * A search topic (row of topics in the app database).
 */
class TopicList(var id: Int = 0, var name: String = "")
