package kd.bos.db.tx;

/**
 * Host stand-in: a transaction handle that keeps its rollback mark.
 */
public class TXHandle implements AutoCloseable {

    private boolean rollback;

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
    }
}
