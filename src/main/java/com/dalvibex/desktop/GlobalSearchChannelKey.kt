package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.LiveStream

/** Hashkeys de las listas de resultados (prefijo por tipo para no colisionar). */
internal object GlobalSearchChannelKey : (LiveStream) -> Any {
    /**
     * Channel 42 gives "c42", which never equals movie "m42".
     */
    override fun invoke(channel: LiveStream): Any = "c${channel.streamId}"
}
