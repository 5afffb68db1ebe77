/*
 * Gives list items a numeric id that SimpleItemAdapter matches items by.
 */
package com.dalvirel.lib_ui.adapter

interface AdapterItem {
    val itemId: Long
}
