package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: the outcome of an operation, with the validators' messages.
 */
public class OperationResult {

    private boolean success = true;

    private String message;

    private boolean showMessage;

    private final List<String> validateErrors = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public List<String> getValidateErrors() {
        return validateErrors;
    }

    @Override
    public String toString() {
        return "success=" + success + ", message=" + message + (showMessage ? " (shown)" : "") + ", errors=" + validateErrors;
    }
}
