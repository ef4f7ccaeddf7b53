/*
 * Wraps one mutable value of any type so it can be shared by reference.
 */
package app.adapter;

public class ValueHolder<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
