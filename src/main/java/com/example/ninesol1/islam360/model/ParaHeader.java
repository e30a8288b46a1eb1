/*
 * Plain holder for one juz heading: its Urdu name, its name and its English number, all public
 * strings, printed by toString.
 */
package com.example.ninesol1.islam360.model;

public class ParaHeader
{
    public String juzzNamesUrdu;
    public String juzzName;
    public String juzzNumberEnglish;

    public String toString ()
    {
        return "ParaHeader{" +
                "juzzNamesUrdu='" + juzzNamesUrdu + '\'' +
                ", juzzName='" + juzzName + '\'' +
                ", juzzNumberEnglish='" + juzzNumberEnglish + '\'' +
                '}';
    }
}
