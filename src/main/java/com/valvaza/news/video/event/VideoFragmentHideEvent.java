package com.valvaza.news.video.event;

/** Posted when the video tab is left: the video lists pause and release their players. */
public class VideoFragmentHideEvent {
}
