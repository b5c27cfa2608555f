/*
 * Runs a timed bug-smashing game on one screen. A 60-second CountDownTimer restarts itself at each
 * end and raises the level, which picks the background and the bugs' species. A self-reposting
 * spawner on the main handler adds bugs while fewer than seven are out. Each bug flies across
 * gameLayout from a random edge under a ValueAnimator while AnimatedBug flips its frames, and a
 * tap turns it into a fading splat worth one point. activeInsects is raised by spawnBug and
 * lowered only by removeBug, and the looping buzz plays just while it is above zero;
 * speedMultiplier grows each spawner tick, shortening both spawn gaps and flights.
 */
package com.zennevik.insecthunter

import android.animation.Animator
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.atan2
import kotlin.math.sin
import kotlin.random.Random

class GameActivity : AppCompatActivity() {

    private lateinit var gameLayout: FrameLayout
    private lateinit var txtScore: TextView
    private lateinit var txtLevel: TextView
    private lateinit var txtTimer: TextView
    private lateinit var bgImage: ImageView

    private lateinit var hitSound: MediaPlayer
    private lateinit var buzzSound: MediaPlayer

    private lateinit var timer: CountDownTimer

    private var score = 0
    private var level = 1
    /**
     * Bugs now in gameLayout; removeBug's parent check keeps each bug from being counted down
     * twice.
     */
    private var activeInsects = 0
    /**
     * Raised 0.0015 per spawner tick and capped at 2, which it reaches after about 667 ticks;
     * spawn delay and flight time are divided by it.
     */
    private var speedMultiplier = 1f

    private val maxInsects = 7

    /**
     * Carries only the spawner loop, so onDestroy can clear it wholesale.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_game)

        gameLayout = findViewById(R.id.gameLayout)
        txtScore = findViewById(R.id.txtScore)
        txtLevel = findViewById(R.id.txtLevel)
        txtTimer = findViewById(R.id.txtTimer)
        bgImage = findViewById(R.id.bgImage)

        hitSound = MediaPlayer.create(this, R.raw.hit)

        buzzSound = MediaPlayer.create(this, R.raw.buzz)
        buzzSound.isLooping = true

        updateBackground()
        startTimer()
        // Through the view, so the first spawn comes after the first layout pass and gameLayout has its size.
        gameLayout.post { startSpawner() }
    }

    private fun startTimer() {

        // Each onFinish builds and starts a new timer and stores it here, so onDestroy cancels the
        // round in progress.
        timer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

                // Whole seconds left, truncated: 59,999 ms shows 59.
                txtTimer.text = (millisUntilFinished / 1000).toString()

            }

            override fun onFinish() {

                // The level has no cap; from 5 on, the background stays the last one and species
                // are mixed.
                level++
                txtLevel.text = "Fase $level"

                updateBackground()

                startTimer()

            }

        }.start()

    }

    private fun updateBackground() {

        when (level) {

            1 -> bgImage.setImageResource(R.drawable.bg_terra)

            2 -> bgImage.setImageResource(R.drawable.bg_cozinha)

            3 -> bgImage.setImageResource(R.drawable.bg_quarto)

            4 -> bgImage.setImageResource(R.drawable.bg_spider)

            else -> bgImage.setImageResource(R.drawable.bg_quintal)

        }

    }

    private fun updateBuzzSound() {

        if (activeInsects > 0) {

            // Checking isPlaying means each extra spawn leaves the running loop alone.
            if (!buzzSound.isPlaying) {
                buzzSound.start()
            }

        } else {

            if (buzzSound.isPlaying) {
                buzzSound.pause()
                // Rewinding makes the next first bug start the buzz from the beginning.
                buzzSound.seekTo(0)
            }

        }

    }

    private fun startSpawner() {

        handler.post(object : Runnable {

            override fun run() {

                // At the cap a tick spawns nothing but still speeds up and reschedules.
                if (activeInsects < maxInsects) {

                    spawnBug()

                }

                speedMultiplier += 0.0015f

                if (speedMultiplier > 2f) speedMultiplier = 2f

                // 1900 ms at multiplier 1 and 950 ms at the cap of 2, so the 750 ms floor is not
                // reached.
                val nextSpawn = (1900 / speedMultiplier).toLong().coerceAtLeast(750)

                handler.postDelayed(this, nextSpawn)

            }

        })

    }

    private fun spawnBug() {

        val insect = ImageView(this)

        val frames = getFrames()

        insect.setImageResource(frames[0])

        // Side of 140 to 189 px, as nextInt excludes its upper bound.
        val size = Random.nextInt(140, 190)

        insect.layoutParams = FrameLayout.LayoutParams(size, size)

        gameLayout.addView(insect)

        activeInsects++

        updateBuzzSound()

        val animatedBug = AnimatedBug(insect, frames)

        animatedBug.startAnimation()

        // Random.nextInt(100, size - 100) below requires each dimension above 200 px, or it
        // throws.
        val screenWidth = gameLayout.width
        val screenHeight = gameLayout.height

        // 0 = from the left, 1 = from the right, 2 = from the top, otherwise from the bottom
        val side = Random.nextInt(4)

        val startX: Float
        val startY: Float

        val endX: Float
        val endY: Float

        when (side) {

            0 -> {

                // Starting 250 px past the edge puts even a 189 px bug wholly off screen, so it
                // enters and leaves out of sight.
                startX = -250f
                startY = Random.nextInt(100, screenHeight - 100).toFloat()

                endX = screenWidth + 250f
                // The far end drifts by -300 to 299 px so the path slants; the other sides do the
                // same along their own axis.
                endY = startY + Random.nextInt(-300, 300)

            }

            1 -> {

                startX = screenWidth + 250f
                startY = Random.nextInt(100, screenHeight - 100).toFloat()

                endX = -250f
                endY = startY + Random.nextInt(-300, 300)

            }

            2 -> {

                startX = Random.nextInt(100, screenWidth - 100).toFloat()
                startY = -250f

                endX = startX + Random.nextInt(-300, 300)
                endY = screenHeight + 250f

            }

            else -> {

                startX = Random.nextInt(100, screenWidth - 100).toFloat()
                startY = screenHeight + 250f

                endX = startX + Random.nextInt(-300, 300)
                endY = -250f

            }

        }

        insect.x = startX
        insect.y = startY

        val dx = endX - startX
        val dy = endY - startY

        // Heading in degrees from atan2, measured with y growing downward: dx 100, dy 100 gives
        // 45, a path down and to the right.
        val angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()

        insect.rotation = angle

        val animator = ValueAnimator.ofFloat(0f, 1f)

        // 9000 ms at multiplier 1 and 4500 ms at the cap, so the 3200 ms floor is not reached.
        animator.duration = (9000 / speedMultiplier).toLong().coerceAtLeast(3200)

        animator.addUpdateListener {

            val progress = it.animatedValue as Float

            insect.x = startX + dx * progress
            insect.y = startY + dy * progress

            // small side-to-side wobble around the heading while moving
            val wobble = sin(progress * 18f) * 3f

            // sin(progress * 18) runs about 2.9 cycles over a flight, swinging the heading up to 3
            // degrees each way.
            insect.rotation = angle + wobble

        }

        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            // Reached only for a bug that flew off untouched, since smashBug strips this listener
            // before cancelling.
            override fun onAnimationEnd(animation: Animator) {

                animatedBug.stopAnimation()
                removeBug(insect)

            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })

        animator.start()

        insect.setOnClickListener {

            smashBug(insect, animatedBug, animator)

        }

    }

    private fun smashBug(insect: ImageView, animatedBug: AnimatedBug, animator: ValueAnimator) {

        // Blocks further taps while the splat fades, so one bug scores once.
        insect.isClickable = false

        hitSound.start()

        score++

        txtScore.text = "Pontos: $score"

        insect.animate().cancel()

        // Stops the flight, which would otherwise keep moving and turning the splat; without its
        // listeners, so that the fade below, not the flight's end, removes the splat.
        animator.removeAllListeners()
        animator.cancel()

        // Stops the frame cycle, which would otherwise paint over the splat within 90 ms.
        animatedBug.stopAnimation()
        insect.setImageResource(R.drawable.splat)
        insect.rotation = 0f

        // The splat is drawn 20% larger than the bug.
        insect.scaleX = 1.2f
        insect.scaleY = 1.2f

        insect.animate()
            .alpha(0f)
            .setDuration(350)
            .withEndAction {

                removeBug(insect)

            }
            .start()

    }

    private fun removeBug(insect: ImageView) {

        // A removed view has no parent, so a second call for the same bug changes nothing and the
        // count falls once per bug.
        if (insect.parent != null) {

            gameLayout.removeView(insect)

            activeInsects--

            if (activeInsects < 0) {
                activeInsects = 0
            }

            updateBuzzSound()

        }

    }

    private fun getFrames(): List<Int> {

        // From level 5 each bug picks one of five species at random; below it the level fixes the
        // species, and every list holds four frames.
        return if (level >= 5) {

            when (Random.nextInt(5)) {

                0 -> listOf(R.drawable.ant_1, R.drawable.ant_2, R.drawable.ant_3, R.drawable.ant_4)
                1 -> listOf(R.drawable.fly_1, R.drawable.fly_2, R.drawable.fly_3, R.drawable.fly_4)
                2 -> listOf(R.drawable.mosquito_1, R.drawable.mosquito_2, R.drawable.mosquito_3, R.drawable.mosquito_4)
                3 -> listOf(R.drawable.spider_1, R.drawable.spider_2, R.drawable.spider_3, R.drawable.spider_4)
                else -> listOf(R.drawable.roach_1, R.drawable.roach_2, R.drawable.roach_3, R.drawable.roach_4)

            }

        } else {

            when (level) {

                1 -> listOf(R.drawable.ant_1, R.drawable.ant_2, R.drawable.ant_3, R.drawable.ant_4)
                2 -> listOf(R.drawable.fly_1, R.drawable.fly_2, R.drawable.fly_3, R.drawable.fly_4)
                3 -> listOf(R.drawable.mosquito_1, R.drawable.mosquito_2, R.drawable.mosquito_3, R.drawable.mosquito_4)
                4 -> listOf(R.drawable.spider_1, R.drawable.spider_2, R.drawable.spider_3, R.drawable.spider_4)
                else -> listOf(R.drawable.roach_1, R.drawable.roach_2, R.drawable.roach_3, R.drawable.roach_4)

            }

        }

    }

    override fun onDestroy() {

        super.onDestroy()

        // Stops the spawner and the round's timer, so no round starts again, and takes the bugs off
        // the field, so that no spawn or end of a flight uses the players released below.
        handler.removeCallbacksAndMessages(null)
        timer.cancel()
        gameLayout.removeAllViews()

        hitSound.release()
        buzzSound.release()

    }

}
