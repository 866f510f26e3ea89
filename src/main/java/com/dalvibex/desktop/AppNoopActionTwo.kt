package com.dalvibex.desktop

/** Second action that does nothing. */
internal object AppNoopActionTwo : () -> Unit {
    /**
     * Separate object from AppNoopAction, so the two never compare equal.
     */
    override fun invoke() {}
}
