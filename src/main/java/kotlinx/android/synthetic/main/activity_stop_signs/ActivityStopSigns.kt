package kotlinx.android.synthetic.main.activity_stop_signs

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R

// The view accessors of layout activity_stop_signs, as the retired Kotlin synthetics plugin made them.
val Activity.list_stop_signs: RecyclerView? get() = findViewById(R.id.list_stop_signs)
