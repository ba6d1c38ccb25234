/*
 * The screens the user has walked through, Home at the bottom. current is read from Compose
 * state, so MainActivity's setContent redraws whenever a screen is pushed or left.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.mutableStateListOf

class Nav {
    private val stack = mutableStateListOf<Screen>(Screen.Home)

    val current: Screen get() = stack.last()

    /** False on Home, where the back key leaves the app. */
    val canGoBack: Boolean get() = stack.size > 1

    fun push(screen: Screen) {
        stack.add(screen)
    }

    fun back() {
        if (canGoBack) stack.removeAt(stack.lastIndex)
    }

    /** Puts [screen] in place of the current one, as a new habit's screen takes its form's place. */
    fun replace(screen: Screen) {
        stack[stack.lastIndex] = screen
    }

    fun home() {
        stack.removeRange(1, stack.size)
    }
}
