/*
 * Runs the same timed draw loop as the SurfaceView variant, but on a TextureView whose own
 * lockCanvas is used. connect must come before resume, because frameSource is lateinit. resume
 * first calls pause, so at most one loop thread is started by this view at a time.
 */
package com.dalvirel.lib_ui.ui.feedback.simple

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.view.TextureView

class CustomAnimationTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextureView(context, attrs, defStyleAttr), Runnable {
    private lateinit var frameSource: FrameSource
    /**
     * This is volatile so the loop thread sees pause's write and leaves the while loop.
     */
    @Volatile private var isRunning = true
    private var looperThread: Thread? = null
    private var previousTimeMillis: Long = 0
    private var destRect: RectF? = null
    private var fps = 30

    fun connect(frameSource: CustomAnimationTextureView.FrameSource, fps: Int) {
        this.frameSource = frameSource
        this.fps = fps
    }

    fun pause() {
        isRunning = false
        try {
            looperThread?.join()
            looperThread = null
        } catch (e: InterruptedException) {
            // Do nothing
        }
    }

    fun resume() {
        // Stopping and joining any running loop first prevents two threads from drawing to the
        // same canvas.
        pause()
        isRunning = true
        looperThread = Thread(this)
        looperThread!!.start()
    }

    interface FrameSource {
        fun getNextFrame(): Bitmap?
    }

    override fun run() {
        while (isRunning) {
            val elapsedTimeMillis = System.currentTimeMillis() - previousTimeMillis
            // Integer division is used here, so at 30 fps the budget is 1000 / 30 = 33 ms, and a
            // frame posted 13 ms ago leads to a 20 ms sleep.
            val sleep = 1000 / fps - elapsedTimeMillis
            if (sleep > 0) {
                Thread.sleep(sleep)
            }
            val nextFrame = frameSource.getNextFrame()
                ?: continue
            // lockCanvas returns null while the texture is unavailable, and that pass is then
            // skipped.
            val canvas = lockCanvas()
                ?: continue
            if (destRect == null) {
                destRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            }
            canvas.drawBitmap(nextFrame, 0f, 0f, null)
            unlockCanvasAndPost(canvas)
            // The timestamp is taken only after a successful post, so the sleep is measured from
            // the last drawn frame.
            previousTimeMillis = System.currentTimeMillis()
        }
    }

}
