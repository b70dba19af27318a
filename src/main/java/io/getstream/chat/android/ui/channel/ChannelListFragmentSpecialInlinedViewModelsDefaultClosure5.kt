/*
 * Zero-argument function that hands back its constructor Fragment, letting it fill any () ->
 * Fragment slot.
 */
package io.getstream.chat.android.ui.channel

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ChannelListFragmentSpecialInlinedViewModelsDefaultClosure5(private val thisViewModels: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {

	final override fun invoke()  : Fragment {
		return thisViewModels
	}
}
