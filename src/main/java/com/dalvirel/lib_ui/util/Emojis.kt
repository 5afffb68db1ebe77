/*
 * Maps each Int to a random emoji and caches it for later calls, avoiding repeats until the list
 * runs out.
 */
package com.dalvirel.lib_ui.util

private val EmojiList = arrayOf(
    "\uD83C\uDF4E", // apple
    "\uD83D\uDC39", // hamster face
    "\uD83D\uDC38", // frog face
    "\uD83D\uDC24", // baby chick
    "\uD83D\uDC33", // spouting whale
    "\uD83D\uDC1E", // lady beetle
    "\uD83D\uDC19"  // octopus
)

private val picked = mutableSetOf<String>()
private val EmojiMap = mutableMapOf<Int, String>()

val Int.emoji: String
    get() = EmojiMap[this] ?: readyEmoji().also {
        picked.add(it)
        EmojiMap[this] = it
    }

private fun readyEmoji(): String = run {
    // When all seven are taken, the set is emptied, so an eighth new Int may reuse any emoji.
    // Earlier mappings stay as they are.
    if (picked.size >= EmojiList.size) picked.clear()
    var emoji = EmojiList.random()
    while (picked.contains(emoji)) {
        emoji = EmojiList.random()
    }
    emoji
}
