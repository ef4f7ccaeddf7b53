package app.version;

import android.content.Context;

import u7.q_2;

/** Creates definitions of library version components. */
public class LibraryVersionComponents {

  /** Creates an {@link Version} component. */
  public static u7.d_2<?> libraryComponent(String name, String version) {
    return u7.d_2.i(Version.create(name, version), Version.class);
  }

  /**
   * Creates an {@link Version} component whose version requires a {@link Context}.
   *
   * <p>The given name will be combined with the version provided by the extractor and stored in a
   * {@link Version} instance.
   *
   * @param name the name of the library
   * @param versionExtractor a function that provides the version of the library
   */
  public static u7.d_2<?> componentWithContext(
      String name, VersionExtractor<Context> versionExtractor) {
    // The extractor runs inside the factory, so it receives the Context that the container
    // supplies when the component is built, not one captured here.
    return u7.d_2.j(Version.class)
            .b(q_2.i(Context.class))
            .f(
                (container) ->
                    LibraryVersionComponents.create(name, versionExtractor, container))
            .d();
  }

  public static Version create(
      String name, VersionExtractor<Context> extractor, u7.e_2 container) {
    // Whatever the extractor returns is passed straight to Version.create, with no check here.
    String version = extractor.extractVersion((Context) container.a(Context.class));
    return Version.create(name, version);
  }

  /**
   * Provides the version of a library, as a String.
   *
   * @param <T> the type of the Android Context object needed for the extraction.
   */
  public interface VersionExtractor<T> {

    String extractVersion(T context);
  }
}
