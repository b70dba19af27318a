/*
 * Lazily finds a ViewModelStore: invoke calls the held producer to get an owner, then returns that
 * owner's store.
 */
package io.getstream.chat.android.ui.channel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ChannelListFragmentSpecialInlinedViewModelsDefaultClosure4(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

	final override fun invoke()  : androidx.lifecycle.ViewModelStore {
		val viewModelStore: androidx.lifecycle.ViewModelStore

		// The owner is looked up again on each call rather than kept, so the producer must be safe
		// to call more than once.
		viewModelStore = this.ownerProducer.invoke().getViewModelStore()

		return viewModelStore
	}
}
