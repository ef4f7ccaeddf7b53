/*
 * Name-keyed parameter store with typed accessors. Setters return the store for chaining, and
 * typed getters take a fallback for names with nothing stored.
 */
package http.params;

@Deprecated
public interface HttpParams {

    /**
     * Integer params
     */
    HttpParams setInt(String name, int value);

    int getInt(String name, int defaultValue);


    long getLong(String name, long defaultValue);


    HttpParams setParameter(String name, Object value);


    boolean getBoolean(String name, boolean defaultValue);


    Object getParameter(String name);


    HttpParams setBoolean(String name, boolean value);

    HttpParams setLong(String name, long value);
}
