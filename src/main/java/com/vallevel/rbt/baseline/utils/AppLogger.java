package com.vallevel.rbt.baseline.utils;

/**
 * Logger obtained per class; writes through {@link DebugLogger}, so the same debug switch
 * applies.
 */
public class AppLogger {

    private final DebugLogger logger;

    private AppLogger(Class<?> clazz) {
        this.logger = DebugLogger.forClass(clazz);
    }

    public static AppLogger getLogger(Class<?> clazz) {
        return new AppLogger(clazz);
    }

    public void error(String message) {
        logger.error(message);
    }
}
