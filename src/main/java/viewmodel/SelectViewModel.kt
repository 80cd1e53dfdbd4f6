package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the feedback type selection is showing. */
class SelectViewModel : ViewModel() {
    val selectFeedbackShowing: MutableLiveData<Boolean>? = MutableLiveData()
}
