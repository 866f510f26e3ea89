package com.dalvibex.desktop

/** Action that does nothing. */
internal object AppNoopAction : () -> Unit {
    /**
     * Single object instance, so every reference to it compares equal by identity.
     */
    override fun invoke() {}
}
