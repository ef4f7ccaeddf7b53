/*
 * Builds a user-agent string from library versions. The constructor joins the injected Version set
 * once into a fixed description, and getUserAgent appends whatever versions VersionInfo reports at
 * the moment it is called. component() declares create as the factory, and create passes the
 * container's Version set and VersionInfo.getInstance() to the constructor.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

import u7.q_2;

/** Provides library versions through user agent. */
public class LibraryVersionComponent implements LibraryComponent {

  public final String description;
  public final VersionInfo info;

  public LibraryVersionComponent(Set<Version> versionList, VersionInfo info) {
    this.description = joinVersions(versionList);
    this.info = info;
  }

  public static u7.d_2<LibraryComponent> component() {
    return u7.d_2.c(LibraryComponent.class)
            .b(q_2.k(Version.class))
            .f((container) -> LibraryVersionComponent.create(container))
            .d();
  }

  public static LibraryComponent create(u7.e_2 container) {
    return new LibraryVersionComponent(container.b(Version.class), VersionInfo.getInstance());
  }

  /**
   * Emits "name/version" tokens separated by single spaces, in the set's iteration order: {a/1,
   * b/2} gives "a/1 b/2", and an empty set gives "".
   */
  public static String joinVersions(Set<Version> versions) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<Version> iterator = versions.iterator(); iterator.hasNext(); ) {
      Version version = iterator.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    // With no extra versions the stored description is returned unchanged; otherwise one space
    // joins it to the second list, giving for example "a/1 b/2 c/3".
    if (info.getVersions().isEmpty()) {
      return this.description;
    }

    return this.description + ' ' + joinVersions(info.getVersions());
  }
}
