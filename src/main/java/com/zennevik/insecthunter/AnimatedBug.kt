/*
 * Cycles an ImageView through a list of drawable resources on the main thread, showing the next
 * frame every 90 ms and wrapping from the last frame back to the first until stopAnimation.
 */
package com.zennevik.insecthunter

import android.os.Handler
import android.os.Looper
import android.widget.ImageView

class AnimatedBug(
    private val imageView: ImageView,
    private val frames: List<Int>
) {

    private val handler = Handler(Looper.getMainLooper())
    private var currentFrame = 0

    fun startAnimation() {

        handler.post(object : Runnable {

            override fun run() {

                imageView.setImageResource(frames[currentFrame])

                currentFrame++

                if (currentFrame >= frames.size) {
                    currentFrame = 0
                }

                // Re-posts itself, so the cycle runs until stopAnimation removes the handler's callbacks.
                handler.postDelayed(this, 90)

            }
        })

    }

    fun stopAnimation() {

        // Clears only this instance's own handler, so other bugs keep animating.
        handler.removeCallbacksAndMessages(null)

    }

}
