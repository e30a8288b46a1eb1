package com.example.ninesol1.islam360.responces

/**
 * Status object of a prayer-wall server answer (key "Response").
 */
class Response
