// Stand-in for EzPermission (com.androidisland.ezpermission, not served): only isGranted, over the platform's permission check.
package com.androidisland.ezpermission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class EzPermission {
    companion object {
        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
