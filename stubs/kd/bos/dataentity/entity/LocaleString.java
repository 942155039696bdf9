package kd.bos.dataentity.entity;

/**
 * Host stand-in: a multi-language text; its {@code toString} is the text.
 */
public class LocaleString {

    private final String text;

    public LocaleString(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
