/*
 * Returns a ViewModelStore when invoked by first calling the stored producer for an owner, then
 * reading that owner's store.
 */
package io.getstream.chat.android.ui.channel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ChannelListFragmentSpecialInlinedViewModelsDefaultClosure6(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

	final override fun invoke() : androidx.lifecycle.ViewModelStore {
		val viewModelStore: androidx.lifecycle.ViewModelStore

		// Nothing is stored between calls, so each invoke pays for a fresh producer call and owner
		// lookup.
		viewModelStore = this.ownerProducer.invoke().getViewModelStore()

		return viewModelStore
	}
}
