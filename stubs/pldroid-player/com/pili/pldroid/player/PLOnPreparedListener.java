/*
 * Stand-in for the PLDroid player (com.qiniu:pldroid-player, not served).
 * Replaces com.pili.pldroid.player.PLOnPreparedListener. No decoding: the player takes the source and reports
 * prepared, playing, completed and errors to its listeners on the app's calls.
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
