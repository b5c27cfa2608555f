/*
 * Robolectric tests that drive GameActivity through Host, which launches the game, steps the main
 * looper's clock in 16 ms frames, lists the bug views and taps them. Each test launches its own
 * game and then reads views, shadowed drawables and shadowed MediaPlayers to check scoring, round
 * changes, flight and sound. The reflection helpers reach private members by name, so renaming
 * those members breaks these tests. Timing asserts hold only because Host.run advances the clock
 * and the frames together.
 */
package com.zennevik.insecthunter

import android.app.Activity
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import kotlin.math.atan2

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives the resource id that the background's drawable was created from, so it can be compared
     * with R.drawable ids.
     */
    private fun Activity.background() = shadowOf(findViewById<ImageView>(R.id.bgImage).drawable).createdFromResId

    /**
     * The cast throws if a bug is not an ImageView; the result is the resource of the frame shown
     * now.
     */
    private fun frame(bug: View) = shadowOf((bug as ImageView).drawable).createdFromResId

    // The game keeps these to itself; the rules' tests reach them by name.
    private fun Activity.call(method: String): Any? =
        GameActivity::class.java.getDeclaredMethod(method).let { it.isAccessible = true; it.invoke(this) }

    /**
     * Makes the private field accessible; set and player build on it, and set needs an Int-typed
     * field.
     */
    private fun Activity.field(name: String) =
        GameActivity::class.java.getDeclaredField(name).apply { isAccessible = true }

    private fun Activity.set(name: String, value: Int) = field(name).setInt(this, value)

    private fun Activity.player(name: String) = field(name).get(this) as MediaPlayer

    /** Runs until some bugs can be tapped, and gives them. */
    private fun Activity.tappable(count: Int): List<View> {
        // Steps the game 100 ms at a time, so it may have advanced some hundreds of milliseconds
        // before this returns.
        while (Host.tappable(this).size < count) Host.run(100)
        return Host.tappable(this).take(count)
    }

    @Test
    fun startShowsTheFirstRoundAndABug() {
        val game = Host.launch().get()

        assertEquals(R.drawable.bg_terra, game.background())
        assertEquals("Pontos: 0", game.text(R.id.txtScore))
        assertEquals("Fase 1", game.text(R.id.txtLevel))
        assertEquals("60", game.text(R.id.txtTimer))

        // The first bug is expected within the first 100 ms.
        Host.run(100)
        assertEquals(1, Host.bugs(game).size)
    }

    @Test
    fun roundEndRaisesTheLevelAndStartsANewRound() {
        val game = Host.launch().get()

        // A tick that waits a frame for a layout pass shows a second less: whole seconds, rounded down.
        Host.run(30_500)
        // At 30.5 s, the timer shows 30, or 29 if a tick waited a frame.
        assertTrue(game.text(R.id.txtTimer).toInt() in 29..30)
        // The total is now 61.5 s, which is past the 60-second round, so the new round is about
        // 1.5 s old and its timer shows 58 or 59.
        Host.run(31_000)

        assertEquals("Fase 2", game.text(R.id.txtLevel))
        assertEquals(R.drawable.bg_cozinha, game.background())
        assertTrue(game.text(R.id.txtTimer).toInt() in 58..59)
    }

    @Test
    fun bugsFlyAcrossFacingTheirWayCyclingFramesAndLeave() {
        val game = Host.launch().get()
        Host.run(40)
        val bug = Host.bugs(game).single()
        assertEquals(R.drawable.ant_1, frame(bug))
        val x = bug.x
        val y = bug.y

        Host.run(100)
        assertEquals(R.drawable.ant_2, frame(bug))
        // The heading comes from the movement during the last 100 ms, and the rotation must match
        // it within 4 degrees.
        val heading = Math.toDegrees(atan2((bug.y - y).toDouble(), (bug.x - x).toDouble()))
        assertEquals(heading, bug.rotation.toDouble(), 4.0)

        // At about 1.94 s, a second bug has spawned.
        Host.run(1800)
        assertEquals(2, Host.bugs(game).size)

        // About 9.4 s after launch, this bug has left its layout. After that its frame must stop
        // changing.
        Host.run(7500)
        assertNull(bug.parent)
        val last = frame(bug)
        Host.run(200)
        assertEquals(last, frame(bug))
    }

    @Test
    fun tappingABugScoresOnceAndShowsTheSplatUntilItIsGone() {
        val game = Host.launch().get()
        // Waits until exactly one bug can be tapped and takes that bug.
        val bug = game.tappable(1).single()
        val hit = game.player("hitSound")

        Host.tap(game, bug)
        assertTrue(hit.isPlaying)
        assertEquals("Pontos: 1", game.text(R.id.txtScore))
        val x = bug.x
        val y = bug.y
        Host.run(200)
        assertEquals(R.drawable.splat, frame(bug))
        // The splat stays where the bug was hit, upright.
        assertEquals(x, bug.x)
        assertEquals(y, bug.y)
        assertEquals(0f, bug.rotation)

        // Tapping the splat again leaves the score at 1.
        Host.tap(game, bug)
        assertEquals("Pontos: 1", game.text(R.id.txtScore))
        Host.run(200)
        assertNull(bug.parent)
    }

    @Test
    fun buzzLoopsWhileBugsFlyAndRewindsWhenTheLastLeaves() {
        val game = Host.launch().get()
        val buzz = game.player("buzzSound")
        Host.run(2100)
        // No more spawns: the two bugs on screen are the last.
        (game.field("handler").get(game) as Handler).removeCallbacksAndMessages(null)
        assertEquals(2, Host.bugs(game).size)
        assertTrue(buzz.isPlaying)
        assertTrue(buzz.isLooping)

        Host.tap(game, game.tappable(1).single())
        Host.run(400)
        assertEquals(1, Host.bugs(game).size)
        assertTrue(buzz.isPlaying)

        Host.run(10_000)
        assertEquals(0, Host.bugs(game).size)
        assertFalse(buzz.isPlaying)
        // When the last bug leaves, buzz is paused and rewound to 0 rather than released.
        assertEquals(0, buzz.currentPosition)
    }

    @Test
    fun leavingTheGameReleasesBothPlayers() {
        val controller = Host.launch()
        val hit = controller.get().player("hitSound")
        val buzz = controller.get().player("buzzSound")
        val level = controller.get().findViewById<TextView>(R.id.txtLevel)

        // As on a phone, a released player throws when it is used.
        for (player in listOf(hit, buzz)) shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        Host.run(100)

        // Runs the lifecycle down to destroy, as leaving the screen does.
        controller.pause().stop().destroy()

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hit).state)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(buzz).state)
        // Nothing is left running: no spawn or flight's end reaches the released players, no round ends.
        Host.run(61_000)
        // The level stays at Fase 1 past the 60-second mark, so the round timer was cancelled.
        assertEquals("Fase 1", level.text.toString())
    }

    @Test
    fun eachLevelHasItsBackgroundAndBugKindAndLevelFiveMixesThem() {
        val game = Host.launch().get()
        val kinds = listOf(R.drawable.ant_1, R.drawable.fly_1, R.drawable.mosquito_1, R.drawable.spider_1)
        val backgrounds = listOf(R.drawable.bg_terra, R.drawable.bg_cozinha, R.drawable.bg_quarto, R.drawable.bg_spider)
        for (level in 1..4) {
            game.set("level", level)
            game.call("updateBackground")
            assertEquals(backgrounds[level - 1], game.background())
            // For levels 1 to 4, index level - 1 in both lists gives that level's background and
            // bug kind.
            assertEquals(kinds[level - 1], (game.call("getFrames") as List<*>)[0])
        }
        game.set("level", 5)
        game.call("updateBackground")
        assertEquals(R.drawable.bg_quintal, game.background())
        // The level-5 choice is random, so 200 draws are taken, and all five kinds, roach
        // included, must appear.
        val mixed = (1..200).map { (game.call("getFrames") as List<*>)[0] }.toSet()
        assertEquals((kinds + R.drawable.roach_1).toSet(), mixed)
    }

    @Test
    fun noBugSpawnsWhileSevenAreOnScreen() {
        val game = Host.launch().get()
        Host.run(40)
        // With the count forced to 7, four seconds pass with no spawn, and the first bug is still
        // the only one on screen.
        game.set("activeInsects", 7)
        Host.run(4000)
        assertEquals(1, Host.bugs(game).size)
    }
}
