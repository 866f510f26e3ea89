package com.dalvibex.desktop

/** Dismiss action that does nothing. */
internal object AppNoopDismissAction : () -> Unit {
    /**
     * Separate object from AppNoopAction, so the two never compare equal.
     */
    override fun invoke() {}
}
