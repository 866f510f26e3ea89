/*
 * Binds one channel to the play callback, so that calling this with no arguments plays that
 * channel.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.LiveStream

internal class GlobalSearchPlayChannel(
    private val onPlayChannel: (LiveStream) -> Unit,
    private val channel: LiveStream,
) : () -> Unit {
        override fun invoke() = onPlayChannel(channel)
    }
