package video.controls;

/** One audio track of the playing video: its MediaPlayer track index and the name shown. */
public class AudioTrack {
    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
