package core.data.bus.live.event;

import app.event.EventBusWrapper;

/**
 * The Java face of the app's event bus ({@link EventBusWrapper}): the same named channels, reached
 * through static calls. The channel is returned raw so that a caller observes it with an observer
 * of the type that it knows was posted.
 */
@SuppressWarnings("rawtypes")
public final class LiveDataBus {

    private LiveDataBus() {
    }

    public static EventBusWrapper.Channel get(String key, boolean sticky) {
        return EventBusWrapper.channelOf(key, sticky);
    }

    public static EventBusWrapper.Channel with(String key, boolean sticky) {
        return EventBusWrapper.channelOf(key, sticky);
    }

    public static EventBusWrapper.Channel channel(String key, boolean sticky) {
        return EventBusWrapper.channelOf(key, sticky);
    }

    public static void post(String key, Object value) {
        EventBusWrapper.post(key, value);
    }
}
