package com.dalvibex.desktop.ui

// DalviBex Desktop — Opción de menú.
enum class MenuChoice { LIVE, MOVIES, SERIES, SEARCH, SETTINGS, EXIT }
