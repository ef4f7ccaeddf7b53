/*
 * Plain holder for one saved video's name, path, duration, size and resolution, all kept as text
 * without parsing or checking.
 */
package video;

/** One downloaded Facebook video as the saved list shows it; every value is the media store's text. */
public class VideoItem {
    private String name;
    private String path;
    private String duration;
    private String size;
    private String resolution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Joins every field into one line, labelling duration as milliseconds and size as bytes
     * without converting them; an unset field prints as "null".
     */
    public String getInfo() {
        return name + " (" + path + ", " + duration + " ms, " + size + " bytes, " + resolution + ")";
    }
}
