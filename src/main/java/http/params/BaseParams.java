/*
 * Typed getters and setters built on the untyped setParameter and getParameter that subclasses
 * supply; every setter returns this so calls can chain.
 */
package http.params;

@Deprecated
public abstract class BaseParams implements HttpParams {

    @Override
    public HttpParams setInt(String name, int value) {
        setParameter(name, value);
        return this;
    }

    @Override
    public int getInt(String name, int defaultValue) {

        Object param = getParameter(name);
        if (param == null) return defaultValue;
        // A name with nothing stored gives the default. Otherwise the stored object must be an
        // Integer: a Long from setLong, for example, throws ClassCastException instead of falling
        // back.
        return (Integer) param;
    }


    @Override
    public long getLong(String name, long defaultValue) {

        Object param = getParameter(name);
        if (param == null) return defaultValue;
        return (Long) param;
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue) {

        Object param = getParameter(name);
        if (param == null) return defaultValue;
        return (Boolean) param;
    }

    @Override
    public HttpParams setBoolean(String name, boolean value) {
        setParameter(name, value ? Boolean.TRUE : Boolean.FALSE);
        return this;
    }

    @Override
    public HttpParams setLong(String name, long value) {
        setParameter(name, value);
        return this;
    }
}
