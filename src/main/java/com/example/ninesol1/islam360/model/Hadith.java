/*
 * Serializable value object for one hadith: Arabic and English text and reference, an id and a Fav
 * string. NawaiHadithDatabase fills it through the no-argument constructor and setters, one object
 * per table row.
 */
package com.example.ninesol1.islam360.model;

import java.io.Serializable;

public class Hadith implements Serializable {
    Integer id;
    String Refrence_AR;
    String Refrence_EN;
    String Hadith_AR;
    String Hadith_EN;
    String Fav;
    /**
     * Argument order differs from field order: Arabic reference, Arabic text, English reference,
     * English text, then id and fav.
     */
    public Hadith(String refrence_AR, String hadith_AR, String refrence_EN, String hadith_EN, int id, String fav) {
        this.id = id;
        Refrence_AR = refrence_AR;
        Refrence_EN = refrence_EN;
        Hadith_AR = hadith_AR;
        Hadith_EN = hadith_EN;
        Fav = fav;
    }

    public Hadith() {

    }

    public String getRefrence_AR() {
        return Refrence_AR;
    }

    public void setRefrence_AR(String refrence_AR) {
        Refrence_AR = refrence_AR;
    }

    public String getHadith_AR() {
        return Hadith_AR;
    }

    public void setHadith_AR(String hadith_AR) {
        Hadith_AR = hadith_AR;
    }

    public String getRefrence_EN() {
        return Refrence_EN;
    }

    public void setRefrence_EN(String refrence_EN) {
        Refrence_EN = refrence_EN;
    }

    public String getHadith_EN() {
        return Hadith_EN;
    }

    public void setHadith_EN(String hadith_EN) {
        Hadith_EN = hadith_EN;
    }

    public String getFav() {
        return Fav;
    }

    public void setFav(String fav) {
        Fav = fav;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Compares only the four text fields, so two hadiths with the same text but different id or
     * Fav are equal; all four must be non-null on this object, or equals throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Hadith)) return false;

        Hadith hadith = (Hadith) o;

        if (!getRefrence_AR().equals(hadith.getRefrence_AR())) return false;
        if (!getHadith_AR().equals(hadith.getHadith_AR())) return false;
        if (!getRefrence_EN().equals(hadith.getRefrence_EN())) return false;
        return getHadith_EN().equals(hadith.getHadith_EN());
    }

    /**
     * Combines the same four fields with the multiply-by-31 scheme, so equal objects get equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        int result = getRefrence_AR().hashCode();
        result = 31 * result + getHadith_AR().hashCode();
        result = 31 * result + getRefrence_EN().hashCode();
        result = 31 * result + getHadith_EN().hashCode();
        return result;
    }
}
