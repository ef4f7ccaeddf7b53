package app.cache;

import android.content.Context;

import e8.b_2;

import java.util.HashMap;
import java.util.Map;

import o7.c_2;

/** Caches one component per bucket name. */
public class ComponentCache {

  public final Context context;
  public final b_2<r7.a_2> provider;
  public final Map<String, c_2> components = new HashMap<>();

  public ComponentCache(Context context, b_2<r7.a_2> provider) {
    this.context = context;
    this.provider = provider;
  }

  /**
   * Builds a fresh component on every call and never touches the map; getComponent is the way to
   * share one instance per bucket.
   */
  public c_2 createComponent(String bucketName) {
    return new c_2(context, provider, bucketName);
  }

  /** Returns a cached component. Creates a new instance if necessary. */
  public synchronized c_2 getComponent(String bucketName) {
    // The check and the put run under one lock, so concurrent calls for the same new bucket share
    // a single component.
    if (!components.containsKey(bucketName)) {
      components.put(bucketName, createComponent(bucketName));
    }
    return components.get(bucketName);
  }
}
