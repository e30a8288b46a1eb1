package com.example.ninesol1.islam360.model

/**
 * A verse of a search topic (row of topic_verses in the app database); surahNo and ayahNo are 1-based.
 */
class TopicModel(var id: Int = 0, var topicId: Int = 0, var name: String = "", var surahNo: Int = 0, var ayahNo: Int = 0)
