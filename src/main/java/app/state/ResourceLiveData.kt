/*
 * A MutableLiveData of Resource values whose extra is a ResourceStatus. asLiveData returns this
 * same instance typed as read-only LiveData.
 */
package app.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ResourceLiveData<T> : MutableLiveData<Resource<T, ResourceStatus>>() {

    fun asLiveData(): LiveData<Resource<T, ResourceStatus>> = this
}
