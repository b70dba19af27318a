/*
 * Zero-argument function that returns the Fragment passed in at construction, the same instance on
 * every call.
 */
package io.getstream.chat.android.ui.channel

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ChannelListFragmentSpecialInlinedViewModelsDefaultClosure3(private val thisViewModels: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {

	final override fun invoke()  : Fragment {
		return thisViewModels
	}
}
