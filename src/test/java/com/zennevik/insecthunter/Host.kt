package com.zennevik.insecthunter

import android.app.Activity
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The host's part, shared by the tests and the PlayGame runner: what a phone does around the game.
 * Robolectric has no audio device; its MediaPlayer stand-in needs to know each sound first.
 */
object Host {

    /** The layout's own views (background and three texts); every other child of gameLayout is a bug. */
    const val OWN_VIEWS = 4

    /** Starts the game from the manifest's launcher intent, as a phone's launcher does. */
    fun launch(): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        for (sound in listOf(R.raw.hit, R.raw.buzz)) {
            // A long duration: a short looping clip would flood the main looper with completions.
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://${app.packageName}/$sound"),
                ShadowMediaPlayer.MediaInfo(3_600_000, 0)
            )
        }
        // Frames then come only as the clock is stepped, so flights and timers advance together.
        ShadowChoreographer.setPaused(true)
        // Throws if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class comes from the intent, as a launcher resolves it.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** Lets the game run for the given time, one frame (16 ms) at a time. */
    fun run(millis: Long) {
        var left = millis
        while (left > 0) {
            // The last step may be shorter: 40 ms runs as 16, 16 and 8.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16, left)))
            left -= 16
        }
    }

    fun bugs(activity: Activity): List<View> {
        val layout = activity.findViewById<FrameLayout>(R.id.gameLayout)
        // Children before index OWN_VIEWS are the layout's own views; the rest are bugs in the
        // order added.
        return (OWN_VIEWS until layout.childCount).map { layout.getChildAt(it) }
    }

    /** The middle of a bug, in the play field's coordinates. */
    private fun middle(bug: View) = PointF(bug.x + bug.width / 2f, bug.y + bug.height / 2f)

    /** The bugs that can still be tapped, with their middle inside the play field. */
    fun tappable(activity: Activity): List<View> = bugs(activity).filter {
        val layout = it.parent as View
        val middle = middle(it)
        // A bug that is no longer clickable, or whose middle lies outside the field, is left out.
        it.isClickable && middle.x >= 0 && middle.x < layout.width && middle.y >= 0 && middle.y < layout.height
    }

    /** A finger's press and release on the middle of the view, sent through the window. */
    fun tap(activity: Activity, view: View) {
        val at = IntArray(2)
        (view.parent as View).getLocationInWindow(at)
        val middle = middle(view)
        val x = at[0] + middle.x
        val y = at[1] + middle.y
        val root = activity.window.decorView
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, x, y, 0)
            // Dispatched from the window's root, so hit testing picks the view as on a phone.
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        // The click is posted, and a pending layout pass holds posted work back until its frame.
        run(32)
    }

}
