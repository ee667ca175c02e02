/*
 * Plain holder of a request error's numeric code and message, both public and mutable.
 */
package unnamed;

public final class ErrorInfo {
    public int code;
    public String message;
    
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
