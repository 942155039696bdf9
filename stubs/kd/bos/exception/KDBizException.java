package kd.bos.exception;

/**
 * Host stand-in: a business error that aborts the operation with its message.
 */
public class KDBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDBizException(String message) {
        super(message);
    }
}
