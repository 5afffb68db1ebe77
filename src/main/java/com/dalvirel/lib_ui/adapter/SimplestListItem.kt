/*
 * List item that carries only an id and the text to show.
 */
package com.dalvirel.lib_ui.adapter

interface SimplestListItem: AdapterItem {
    val displayText: String
}
