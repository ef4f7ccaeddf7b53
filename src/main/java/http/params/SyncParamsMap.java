/*
 * Makes clone, setParameter and getParameter synchronized on the instance. The inherited typed
 * accessors call these, so they are serialized too.
 */
package http.params;

@Deprecated
public class SyncParamsMap extends ParamsMap {

    @Override
    public synchronized Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    @Override
    public synchronized HttpParams setParameter(String name, Object value) {

        return super.setParameter(name, value);
    }

    @Override
    public synchronized Object getParameter(String name) {

        return super.getParameter(name);
    }
}
