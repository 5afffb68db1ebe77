/*
 * Draws frames pulled from a FrameSource onto an opaque SurfaceView from its own thread at roughly
 * fps frames per second. connect must run before resume, because frameSource is lateinit and the
 * loop reads it on every pass. resume starts a thread that executes run, and pause clears the flag
 * and waits for that thread to end.
 */
package com.dalvirel.lib_ui.ui.feedback.simple

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceView

class CustomAnimationSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr), Runnable {
    private lateinit var frameSource: FrameSource
    /**
     * This flag is volatile so that the loop thread sees a write made by pause on another thread.
     */
    @Volatile
    private var isRunning = true
    private var looperThread: Thread? = null
    private var previousTimeMillis: Long = 0
    private var destRect: RectF? = null
    private var fps = 30

    init {
        holder.setFormat(PixelFormat.OPAQUE)
    }

    interface FrameSource {
        fun getNextFrame(): Bitmap?
    }

    fun connect(frameSource: CustomAnimationSurfaceView.FrameSource, fps: Int) {
        this.frameSource = frameSource
        this.fps = fps
    }

    fun pause() {
        isRunning = false
        try {
            // join blocks the caller until the loop finishes its current pass, including any
            // sleep.
            looperThread?.join()
            looperThread = null
        } catch (e: InterruptedException) {
            // Do nothing
        }
    }

    fun resume() {
        // The flag is set before the thread starts, so a loop begun after pause does not exit at
        // once.
        isRunning = true
        val looperThread = Thread(this)
        looperThread.start()
        this.looperThread = looperThread
    }

    override fun run() {
        while (isRunning) {
            val elapsedTimeMillis = System.currentTimeMillis() - previousTimeMillis
            // The division is in floats. At 30 fps the budget is about 33.3 ms, so a frame posted
            // 10 ms ago gives a 23 ms sleep, and 40 ms ago gives no sleep.
            var sleep = (1000f / fps - elapsedTimeMillis).toLong()
            if (sleep > 0) {
                Thread.sleep(sleep)
            }
            val holder = holder
                ?: continue
            // The pass is skipped while the surface is not valid, so nothing is drawn before the
            // surface exists.
            if (!holder.surface.isValid)
                continue
            val nextFrame = frameSource.getNextFrame()
                ?: continue
            val canvas = holder.lockCanvas()
            if (destRect == null) {
                destRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            }
            // The frame is drawn unscaled at the top-left corner, because the source already sizes
            // frames to its own width and height.
            canvas.drawBitmap(nextFrame, 0f, 0f, null)
            holder.unlockCanvasAndPost(canvas)
            // The timestamp advances only after a frame is posted, so skipped passes do not count
            // toward the next sleep.
            previousTimeMillis = System.currentTimeMillis()
        }
    }
}
