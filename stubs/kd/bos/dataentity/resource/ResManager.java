package kd.bos.dataentity.resource;

/**
 * Host stand-in: the multi-language resources; gives the text itself, formatted when args are given.
 */
public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
