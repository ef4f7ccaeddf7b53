package ya;

/** A successful lookup's answer. */
public class ApiResponse<T> {

    public final T body;

    public ApiResponse(T body) {
        this.body = body;
    }
}
