/*
 * Serializable holder for a reference code, a name and coordinates.
 */
package com.example.ninesol1.islam360.model

import java.io.Serializable

class GeoCacheMetaDetails : Serializable {
    var referenceCode = ""
    var name = ""
    var latitiude:Double = 0.00
    var longitude:Double = 0.00
}
