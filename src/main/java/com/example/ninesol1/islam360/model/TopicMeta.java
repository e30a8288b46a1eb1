/*
 * Mutable, Serializable bean pairing a topic's id and name with a count of its verses. The count
 * is stored as given, not computed from any list.
 */
package com.example.ninesol1.islam360.model;

import java.io.Serializable;

/**
 * A row of tbl_topics with the number of its verses.
 */
public class TopicMeta implements Serializable {
    private int id;
    private String topicName;
    private int verses;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
    public int getVerses() { return verses; }
    public void setVerses(int verses) { this.verses = verses; }
}
