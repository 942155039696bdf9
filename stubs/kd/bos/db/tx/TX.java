package kd.bos.db.tx;

/**
 * Host stand-in: the platform's transactions; the in-memory store has no rollback.
 */
public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
