/*
 * Stand-in for the PLDroid player (com.qiniu:pldroid-player, not served).
 * Replaces com.pili.pldroid.player.PLOnErrorListener. No decoding: the player takes the source and reports
 * prepared, playing, completed and errors to its listeners on the app's calls.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
