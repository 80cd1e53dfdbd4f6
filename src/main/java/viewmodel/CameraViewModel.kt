package viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The photo the camera fragment took (null: none), handed to CameraActivity. */
class CameraViewModel : ViewModel() {
    val bitmap = MutableLiveData<Bitmap?>()
}
