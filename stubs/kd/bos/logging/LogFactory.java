package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Host stand-in: logs through java.util.logging.
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new Log() {
            @Override
            public void info(String message, Object... args) {
                logger.log(Level.INFO, format(message), args);
            }

            @Override
            public void error(String message, Object... args) {
                // Logged at WARNING here, while the platform's Log records error calls at error
                // level.
                logger.log(Level.WARNING, format(message), args);
            }
        };
    }

    /**
     * The platform's {} placeholders as java.util.logging's {0}, {1}.
     */
    private static String format(String message) {
        StringBuilder builder = new StringBuilder(message);
        for (int i = 0, at = builder.indexOf("{}"); at >= 0; i++, at = builder.indexOf("{}", at)) {
            builder.replace(at, at + 2, "{" + i + "}");
        }
        return builder.toString();
    }
}
