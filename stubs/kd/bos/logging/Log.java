package kd.bos.logging;

/**
 * Host stand-in: the platform's log.
 */
public interface Log {

    void info(String message, Object... args);

    void error(String message, Object... args);
}
