package com.zennevik.insecthunter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.background() = shadowOf(findViewById<ImageView>(R.id.bgImage).drawable).createdFromResId

    @Test
    fun startShowsTheFirstRoundAndABug() {
        val game = Host.launch().get()

        assertEquals(R.drawable.bg_terra, game.background())
        assertEquals("Pontos: 0", game.text(R.id.txtScore))
        assertEquals("Fase 1", game.text(R.id.txtLevel))
        assertEquals("60", game.text(R.id.txtTimer))

        Host.run(100)
        assertEquals(1, Host.bugs(game).size)
    }
}
