package com.example.ninesol1.islam360.model

/**
 * Index entry of a sura (number 1-based).
 */
class SuraMeta(val number: Int, val name: String, val arabicName: String, val revealed: String, val verses: Int)
