/*
 * Describes one fragment change for an observer to perform, with optional back-stack entry and
 * tag.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel

import androidx.fragment.app.Fragment

data class FragmentNavigationRequest(val fragment: Fragment,
                                     val backStack: Boolean = false,
                                     val tag: String? = null)
