/*
 * Gson-decoded series detail: plot info plus episode lists grouped under string map keys.
 */
package com.dalvibex.desktop.data.remote.dto

data class SeriesInfoResponse(val info: SeriesPlot?, val episodes: Map<String, List<Episode>>?)
