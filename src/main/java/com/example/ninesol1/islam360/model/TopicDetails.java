/*
 * Mutable, Serializable bean for one verse of a topic, so it can be passed as an Intent or Bundle
 * extra. It links to its topic only through topicId; suraName is stored alongside and is not
 * looked up from surahNo.
 */
package com.example.ninesol1.islam360.model;

import java.io.Serializable;

/**
 * A verse of a topic (tbl_topics_detail); paraNo, surahNo and versesNo are 1-based.
 */
public class TopicDetails implements Serializable {
    private int id;
    private int topicId;
    private int paraNo;
    private int surahNo;
    private int versesNo;
    private String suraName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getTopicId() { return topicId; }
    public void setTopicId(int topicId) { this.topicId = topicId; }
    public int getParaNo() { return paraNo; }
    public void setParaNo(int paraNo) { this.paraNo = paraNo; }
    public int getSurahNo() { return surahNo; }
    public void setSurahNo(int surahNo) { this.surahNo = surahNo; }
    public int getVersesNo() { return versesNo; }
    public void setVersesNo(int versesNo) { this.versesNo = versesNo; }
    public String getSuraName() { return suraName; }
    public void setSuraName(String suraName) { this.suraName = suraName; }
}
