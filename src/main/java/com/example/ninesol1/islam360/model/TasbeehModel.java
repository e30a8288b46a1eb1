/*
 * Plain mutable bean with no logic of its own. It does not keep count within totalCounterUpto or
 * add count into total, so callers must do any such bookkeeping themselves.
 */
package com.example.ninesol1.islam360.model;

/**
 * A tasbeeh row: the words, how often they are said (totalCounterUpto), the current count and the
 * total said so far.
 */
public class TasbeehModel {
    /**
     * Identifies the row. setId is the only way to set it, since the class has no constructor with
     * arguments.
     */
    private int id;
    private String tasbeehEng;
    private String tasbeehArabic;
    private int count;
    private int total;
    private int totalCounterUpto;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTasbeehEng() { return tasbeehEng; }
    public void setTasbeehEng(String tasbeehEng) { this.tasbeehEng = tasbeehEng; }
    public String getTasbeehArabic() { return tasbeehArabic; }
    public void setTasbeehArabic(String tasbeehArabic) { this.tasbeehArabic = tasbeehArabic; }
    public int getCount() { return count; }
    /**
     * Stored exactly as given, with no range check against totalCounterUpto.
     */
    public void setCount(int count) { this.count = count; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getTotalCounterUpto() { return totalCounterUpto; }
    public void setTotalCounterUpto(int totalCounterUpto) { this.totalCounterUpto = totalCounterUpto; }
}
