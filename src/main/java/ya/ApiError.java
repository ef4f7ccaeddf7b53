package ya;

/** Why a tweet lookup failed: no connection, or an answer that is not a tweet. */
public class ApiError extends Throwable {

    public ApiError(String message) {
        super(message);
    }

    public ApiError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
