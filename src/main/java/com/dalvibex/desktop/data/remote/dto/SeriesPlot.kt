/*
 * Descriptive series fields, nested as the info object of SeriesInfoResponse; all are nullable.
 */
package com.dalvibex.desktop.data.remote.dto

data class SeriesPlot(val name: String?, val cover: String?, val plot: String?, val genre: String?)
