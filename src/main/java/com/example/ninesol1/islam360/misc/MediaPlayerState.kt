/*
 * Names four playback states for tracking a media player.
 */
package com.example.ninesol1.islam360.misc

enum class MediaPlayerState {
    IDLE,PLAYING,PAUSE,STOP
}
