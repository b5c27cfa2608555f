package com.zennevik.insecthunter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the game on Robolectric, its host here, and plays it: not a test, so `mvn test` leaves it
 * out. `mvn -q test -Dtest=PlayGame -Dseconds=N [-Dtaps=true]`: runs N seconds (10 unless given),
 * printing each second the level, timer, score and bugs on screen; with taps, a finger taps a
 * flying bug each second. Saves the window as target/game.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayGame {

    @Test
    fun play() {
        // A missing property takes the default; a value that is not a whole number throws.
        val seconds = System.getProperty("seconds", "10").toInt()
        val taps = System.getProperty("taps", "false").toBoolean()
        val activity = Host.launch().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text
        val start = SystemClock.uptimeMillis()
        for (second in 1..seconds) {
            // To one frame past each whole second (a tap takes some time too): a pending layout pass
            // holds the timer's tick back until that frame.
            Host.run(start + second * 1000L + 16 - SystemClock.uptimeMillis())
            // The bugs are counted before any tap of this second.
            val bugs = Host.bugs(activity)
            var tapped = ""
            if (taps) {
                // With no tappable bug, this second goes without a tap.
                Host.tappable(activity).firstOrNull()?.let {
                    Host.tap(activity, it)
                    tapped = "  tapped a bug at (${it.x.toInt()}, ${it.y.toInt()})"
                }
            }
            println("${second}s  ${text(R.id.txtLevel)}  timer ${text(R.id.txtTimer)}  " +
                "${text(R.id.txtScore)}  bugs ${bugs.size}$tapped")
        }
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // Relative to the working directory.
        val file = File("target/game.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
