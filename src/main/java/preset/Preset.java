/*
 * Plain holder for one equalizer preset, read and written field by field by PresetStore. band1 to
 * band5 map to the table's band columns in the same order, and no range is checked here.
 */
package preset;

/** A named equalizer preset: five band levels in millibels. */
public class Preset {
    private String name;
    private int band1, band2, band3, band4, band5;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getBand1() { return band1; }
    public void setBand1(int v) { band1 = v; }
    public int getBand2() { return band2; }
    public void setBand2(int v) { band2 = v; }
    public int getBand3() { return band3; }
    public void setBand3(int v) { band3 = v; }
    public int getBand4() { return band4; }
    public void setBand4(int v) { band4 = v; }
    public int getBand5() { return band5; }
    public void setBand5(int v) { band5 = v; }
}
