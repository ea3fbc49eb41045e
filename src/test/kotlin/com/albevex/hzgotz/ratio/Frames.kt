/*
 * Test helpers that pause Robolectric's choreographer and advance the main looper one 16 ms frame
 * at a time, so timed UI moves only when a test asks.
 */
package com.albevex.hzgotz.ratio

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Lets animations run with the clock instead of finishing inside setup(). */
fun pauseFrames() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

/** A paused choreographer draws one frame per clock step, so the clock moves in 16 ms steps. */
fun idleFrames(millis: Long) = repeat((millis / 16).toInt()) {
    // Only whole frames run, so 700 ms gives 43 frames, which is 688 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
}
