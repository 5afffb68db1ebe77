package com.dalvirel.lib_ui.ui.feedback

import android.media.SoundPool
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool
import java.io.FileDescriptor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** Test shadow: each prompt loaded from the assets gets its own sample id, and each play is recorded by id. */
@Implements(SoundPool::class)
class PromptPoolShadow : ShadowSoundPool() {
    val played = CopyOnWriteArrayList<Int>()

    @Implementation
    protected fun _load(fd: FileDescriptor, offset: Long, length: Long, priority: Int): Int = ids.incrementAndGet()

    @Implementation
    override fun _play(soundID: Int, leftVolume: Float, rightVolume: Float, priority: Int, loop: Int, rate: Float, playerIId: Int): Int {
        played.add(soundID)
        return 1
    }

    /** The ids played so far, once the pool's background thread has played at least [count]. */
    fun awaitPlayed(count: Int): List<Int> {
        val until = System.currentTimeMillis() + 5000
        while (played.size < count && System.currentTimeMillis() < until) Thread.sleep(5)
        return played.toList()
    }

    companion object {
        private val ids = AtomicInteger()
    }
}
