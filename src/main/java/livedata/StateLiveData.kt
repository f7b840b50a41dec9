package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A screen's state: each state published replaces the last; on the main thread it reaches the
 * observers at once, from another thread on the main thread's next turn.
 */
class StateLiveData<T> : MutableLiveData<T>() {

    fun publish(state: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            value = state
        } else {
            postValue(state)
        }
    }
}
