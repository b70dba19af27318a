/*
 * Gives a ViewModelStore on demand: each invoke asks the stored producer for an owner and returns
 * that owner's store.
 */
package io.getstream.chat.android.ui.channel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ChannelListFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {

    final override fun invoke()  : androidx.lifecycle.ViewModelStore {
        val viewModelStore: androidx.lifecycle.ViewModelStore

        // The producer runs on every call and nothing is cached, so a later call can reach a
        // different owner.
        viewModelStore = this.ownerProducer.invoke().getViewModelStore()

        return viewModelStore
    }
}
