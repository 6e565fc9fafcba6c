/*
 * Replaces whatever is in fragmentContainer with a new fragment, merging optional arguments into
 * it, and puts that step on the back stack.
 */
package com.prilarix.vers2.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prilarix.R

fun Fragment.replaceFragment(
    fragment: Fragment,
    args: Bundle? = null
) {
  if (args != null) {
    val fragmentArgs = fragment.arguments
      when {
        // Existing arguments stay, and keys also found in args are overwritten.
        fragmentArgs != null -> fragmentArgs.putAll(args)
        else                 -> fragment.arguments = args
      }
  }
  parentFragmentManager.beginTransaction().apply {
    replace(R.id.fragmentContainer, fragment)
    addToBackStack(fragment::class.java.name)
    commitAllowingStateLoss()
  }
}
