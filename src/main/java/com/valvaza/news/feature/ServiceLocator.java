package com.valvaza.news.feature;

/** Gives the object of the given class from the app's dependency graph (Koin, through KoinLocator). */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        return (T) KoinLocator.INSTANCE.get(clazz);
    }
}
