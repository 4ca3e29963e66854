/*
 * Empty class declared with no fields, constructors or methods.
 */
package com.valvaza.news.video.event;

public class VideoStub {
}
