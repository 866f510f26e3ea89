/*
 * Binds one series to the open-series callback, so that calling this with no arguments opens that
 * series.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Series

internal class GlobalSearchOpenSeries(
    private val onOpenSeries: (Series) -> Unit,
    private val series: Series,
) : () -> Unit {
        override fun invoke() = onOpenSeries(series)
    }
