/*
 * Shows short toasts with the given message. On layouts whose device string is not "large",
 * showShortToast also cancels the toast after a delay in milliseconds.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.example.ninesol1.islam360.R;

public class ToastClass {
    public static void showToast(String message, Context context) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

    }

    public static void showShortToast(Context context, String message, int delay, int gravity) {
        Toast toast;
        // The "device" string resource picks the branch. For "large", the toast runs its full
        // LENGTH_SHORT and delay is not used.
        if (context.getString(R.string.device).equals("large")) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            // A Handler built with no arguments binds to the calling thread's Looper. Calling this
            // from a thread without a Looper throws.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, delay);
        }
    }
}
