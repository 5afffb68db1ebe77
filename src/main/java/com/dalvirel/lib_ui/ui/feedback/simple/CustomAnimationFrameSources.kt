/*
 * Loads numbered JPEG animation frames from the app's assets on a background thread and hands them
 * out one at a time to a render loop. switchSource starts decoding the chosen Source, scaling
 * every frame to width by height. The finished list is parked as the pending buffer under this
 * object's lock. getNextFrame, which holds the same lock, cycles through the active buffer. It
 * swaps in the pending one only when a loop reaches its last frame, or at once if nothing is
 * active yet, so a running cycle is never cut off. getRecommendationFrames turns a
 * CpRecommendation and its urgency into a Source.
 */
package com.dalvirel.lib_ui.ui.feedback.simple

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.dalvirel.lib_ble.CpRecommendation
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class CustomAnimationFrameSources(
    context: Context,
    val width: Int,
    val height: Int
) : CustomAnimationTextureView.FrameSource, CustomAnimationSurfaceView.FrameSource {

    val assetManager: AssetManager = context.assets
    /**
     * The Source that getNextFrame is currently looping. It is assigned only inside getNextFrame,
     * so after switchSource it keeps the old value until the swap happens.
     */
    var activeSource: CustomAnimationFrameSources.Source? = null
        private set
    private var activeBuffer: List<Bitmap>? = null
    /**
     * nextBuffer and nextSource hold a finished load that is waiting to be swapped in. Both are
     * written together with flagBufferChanged under the lock.
     */
    private var nextBuffer: List<Bitmap>? = null
    private var nextSource: CustomAnimationFrameSources.Source? = null
    /**
     * This index is 1-based and runs from 1 to activeSource.count, so the list is read at
     * currentFrame - 1.
     */
    private var currentFrame = 1
    /**
     * Holds the load that is still in flight, so a newer request can cancel it.
     */
    private var fillBufferDisposable: Disposable? = null
    /**
     * This stays true from the moment a load completes until getNextFrame adopts it.
     */
    private var flagBufferChanged = false

    init {
        Log.i("Heartline", "Init CustomAnimationFrameSources with width: $width | height: $height")
    }

    private fun fillNextBufferInBackground(newSource: CustomAnimationFrameSources.Source) {
        // Disposing the previous load means only the latest request can deliver a buffer. A
        // slower, older decode cannot overwrite a newer choice.
        fillBufferDisposable?.dispose()
        // File names are the frame numbers padded to two digits. For a count of 30 they run "01"
        // to "30", giving for example filePath + "07" + ".jpg". There is no observeOn, so the
        // success callback runs on the IO thread. If any frame fails, only the error is logged and
        // the pending buffer stays as it was.
        fillBufferDisposable = Single.fromCallable {
            (1..newSource.count).map { it.toString().padStart(2, '0') }.map { fileName ->
                val bmp = assetManager.open(newSource.filePath + fileName + ".jpg").use { input ->
                    BitmapFactory.decodeStream(input)
                }
                // A frame whose size differs from the target is rescaled with filtering. The
                // decoded original is recycled straight away, so only one full-size copy is held
                // per frame.
                if (width != bmp.width || height != bmp.height) {
                    val scaledBmp = Bitmap.createScaledBitmap(bmp, width, height, true)
                    bmp.recycle()
                    return@map scaledBmp
                }
                bmp
            }
        }.subscribeOn(Schedulers.io()).subscribe({ frames ->
            setNextBufferandSources(frames, newSource)
        }, { error ->
            Log.e("Heartline", "Exception while opening Animation Frames", error)
        })
    }

    private fun releaseOldBUffer(frames: List<Bitmap>?) {
        frames?.forEach {
            it.recycle()
        }
    }

    private fun setNextBufferandSources(frames: List<Bitmap>, newSource: CustomAnimationFrameSources.Source) {
        // This uses the same monitor as the @Synchronized getNextFrame, so the render thread never
        // sees a buffer without its matching source.
        synchronized(this) {
            nextBuffer = frames
            nextSource = newSource
            flagBufferChanged = true
        }
    }

    /**
     * Example: KeepIt (30 frames) is active and Faster_1 finishes loading while currentFrame is
     * 12. Calls keep returning KeepIt frames 12 to 30. The call that returns frame 30 swaps in
     * Faster_1 and resets to 1, so the next call returns the first Faster_1 frame.
     */
    @Synchronized
    override fun getNextFrame(): Bitmap? {
        val activeBufferLocal: List<Bitmap>
        val activeSourceLocal: CustomAnimationFrameSources.Source
        // Before the first load completes this returns null, and the view then skips drawing.
        if (activeBuffer == null || activeSource == null) {
            if (!flagBufferChanged) {
                return null
            }
            val nextBufferLocal = nextBuffer ?: return null
            val nextSourceLocal = nextSource ?: return null
            activeBuffer = nextBufferLocal
            activeSource = nextSourceLocal
            flagBufferChanged = false
        }
        activeBufferLocal = activeBuffer!!
        activeSourceLocal = activeSource!!
        val nextFrame = activeBufferLocal[currentFrame - 1]
        // The pending buffer is adopted only at the end of a loop, so the animation always
        // finishes its current cycle.
        if (currentFrame == activeSourceLocal.count) {
            if (flagBufferChanged) {
                activeBuffer = nextBuffer
                activeSource = nextSource!!
                flagBufferChanged = false
            }
            currentFrame = 1
        } else {
            currentFrame++
        }
        return nextFrame
    }

    /**
     * For each graded recommendation, urgency 1 and 2 map to the _1 and _2 variants. Any other
     * value, such as 0 or 5, maps to _3. PumpIt reuses KeepIt, and any other subtype yields null.
     */
    fun getRecommendationFrames(recommendation: CpRecommendation): CustomAnimationFrameSources.Source? {
        return when (recommendation) {
            is CpRecommendation.KeepIt -> CustomAnimationFrameSources.Source.KeepIt
            is CpRecommendation.Faster -> when(recommendation.urgency) {
                1 -> CustomAnimationFrameSources.Source.Faster_1
                2 -> CustomAnimationFrameSources.Source.Faster_2
                else -> CustomAnimationFrameSources.Source.Faster_3
            }
            is CpRecommendation.Slower -> when(recommendation.urgency) {
                1 -> CustomAnimationFrameSources.Source.Slower_1
                2 -> CustomAnimationFrameSources.Source.Slower_2
                else -> CustomAnimationFrameSources.Source.Slower_3
            }
            is CpRecommendation.Deeper -> when(recommendation.urgency) {
                1 -> CustomAnimationFrameSources.Source.Deeper_1
                2 -> CustomAnimationFrameSources.Source.Deeper_2
                else -> CustomAnimationFrameSources.Source.Deeper_3
            }
            is CpRecommendation.Lighter -> when(recommendation.urgency) {
                1 -> CustomAnimationFrameSources.Source.Lighter_1
                2 -> CustomAnimationFrameSources.Source.Lighter_2
                else -> CustomAnimationFrameSources.Source.Lighter_3
            }
            is CpRecommendation.Recoil -> when(recommendation.urgency) {
                1 -> CustomAnimationFrameSources.Source.Recoil_1
                2 -> CustomAnimationFrameSources.Source.Recoil_2
                else -> CustomAnimationFrameSources.Source.Recoil_3
            }
            is CpRecommendation.PumpIt -> CustomAnimationFrameSources.Source.KeepIt
            else -> null
        }
    }

    fun switchSource(newSource: CustomAnimationFrameSources.Source) {
        // Only the active source is compared, so asking again for a source that is still loading
        // cancels that load and starts a new one.
        if(activeSource != newSource) {
            fillNextBufferInBackground(newSource)
        }
    }

    /**
     * The folder and prefix build the asset path, and count is both the number of files read and
     * the length of one loop.
     */
    enum class Source(val folder: String, val filePrefix: String, val count: Int) {
        KeepIt(folder = "Einzelbilder_Normal_30fps", filePrefix = "Animation-normal", count = 30),
        Slower_1(folder = "Einzelbilder_langsam_1_30fps", filePrefix = "Animation-langsam1", count = 40),
        Slower_2(folder = "Einzelbilder_langsam_2_30fps", filePrefix = "Animation-langsam2", count = 60),
        Slower_3(folder = "Einzelbilder_langsam_3_30fps", filePrefix = "Animation-langsam3", count = 60),
        Faster_1(folder = "Einzelbilder_schnell_1_30fps", filePrefix = "Animation-schnell1", count = 30),
        Faster_2(folder = "Einzelbilder_schnell_2_30fps", filePrefix = "Animation-schnell2", count = 30),
        Faster_3(folder = "Einzelbilder_schnell_3_30fps", filePrefix = "Animation-schnell3", count = 30),
        Recoil_1(folder = "Einzelbilder_Entlasten_30fps", filePrefix = "Animation-Entlasten-v2", count = 30),
        Recoil_2(folder = "Einzelbilder_Entlasten_2_30fps", filePrefix = "Animation-Entlasten2-v2", count = 30),
        Recoil_3(folder = "Einzelbilder_Entlasten_3_30fps", filePrefix = "Animation-Entlasten3-v2", count = 30),
        Deeper_1(folder = "Einzelbilder_Druckstaerke_30fps", filePrefix = "Animation-Druckstaerke-v2-kurz", count = 30),
        Deeper_2(folder = "Einzelbilder_Druckstaerke_2_30fps", filePrefix = "Animation-Druckstaerke2-v2", count = 30),
        Deeper_3(folder = "Einzelbilder_Druckstaerke_2_30fps", filePrefix = "Animation-Druckstaerke3-v2", count = 30),
        Lighter_1(folder = "Einzelbilder_zuStark_30_fps", filePrefix = "Animation-zustark", count = 30),
        Lighter_2(folder = "Einzelbilder_zuStark_2_30_fps", filePrefix = "Animation-zustark-2", count = 30),
        Lighter_3(folder = "Einzelbilder_zuStark_3_30fps", filePrefix = "Animation-zustark-3", count = 30),
        Idle(folder = "Einzelbilder_Idle_30fps", filePrefix = "Animation-Idle-v2", count = 30)
        ;

        companion object {
            const val basePath: String = "frames"
        }

        /**
         * For KeepIt this is "frames/Einzelbilder_Normal_30fps/Animation-normal", and the frame
         * number and ".jpg" are appended to it.
         */
        val filePath: String
            get() = "$basePath/$folder/$filePrefix"
    }
}
