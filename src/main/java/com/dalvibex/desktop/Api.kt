package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.ApiClient
import com.dalvibex.desktop.data.remote.XtreamApi

/** The Xtream API of the server in use. */
internal val api: XtreamApi get() = ApiClient.api
