/*
 * Holds one help card's image resource id, title and details. Each setter returns the same object,
 * so a card can be built in one chained expression.
 */
package help;

/** One help card: a drawable, a title and details. The setters chain. */
public class HelpItem {
    private int image;
    private String title;
    private String details;

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public HelpItem setImage(int image) {
        this.image = image;
        return this;
    }

    public HelpItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Writes the field that getDetails returns, although the setter has a different name.
     */
    public HelpItem setDescription(String details) {
        this.details = details;
        return this;
    }
}
