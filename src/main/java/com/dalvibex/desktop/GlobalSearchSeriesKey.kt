/*
 * Builds the key for a series result as "s" followed by its series id, so 7 gives "s7".
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Series

internal object GlobalSearchSeriesKey : (Series) -> Any {
    override fun invoke(series: Series): Any = "s${series.seriesId}"
}
