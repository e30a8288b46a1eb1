package kotlinx.android.synthetic.main.activity_sajdas_new

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R

// The view accessors of layout activity_sajdas_new, as the retired Kotlin synthetics plugin made them.
val Activity.list_favorties: RecyclerView? get() = findViewById(R.id.list_favorties)
