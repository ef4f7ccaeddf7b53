/*
 * Keeps params in a ConcurrentHashMap, which rejects nulls. A null name is ignored and a null
 * value removes the name, so nulls never reach the map. clone gives a copy with its own map
 * holding the same value objects.
 */
package http.params;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class ParamsMap extends BaseParams implements Serializable, Cloneable {
    /**
     * 参数集合
     */
    public Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public Object clone() throws CloneNotSupportedException {

        ParamsMap clone = (ParamsMap) super.clone();

        // super.clone() copies the field, so the clone gets its own map before the entries are copied.
        clone.values = new ConcurrentHashMap<>();
        copyTo(clone);
        return clone;
    }


    @Override
    public HttpParams setParameter(String name, Object value) {
        if (name == null) {
            return this;
        }
        if (value != null) {
            values.put(name, value);
        } else {
            values.remove(name);
        }
        return this;
    }


    @Override
    public Object getParameter(String name) {
        return values.get(name);
    }


    /**
     * Copies each entry through target.setParameter, so the target's own rules apply. Names
     * already in the target are overwritten, and its other names are kept.
     */
    public void copyTo(HttpParams target) {
        for (final Map.Entry<String, Object> entry : this.values.entrySet()) {
            target.setParameter(entry.getKey(), entry.getValue());
        }
    }
}
