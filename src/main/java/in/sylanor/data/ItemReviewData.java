/*
 * Mutable bean carrying one review row: every field has a plain getter and setter, and TableName
 * reports the table it belongs to. The no-argument constructor leaves the numbers at zero and the
 * strings null, so a caller fills it through the setters; the full constructor sets all nine
 * fields in one call, in the order the parameters are listed.
 */
package in.sylanor.data;

/**
 * Holder for one item_review row. date is in seconds.
 */
public class ItemReviewData {
    private int _id;
    private int w_id;
    private int item_id;
    private int user_id;
    private String name;
    private int rating;
    private String comment;
    /**
     * Held as a long; a value in seconds must be multiplied by 1000 before it becomes the
     * milliseconds java.util.Date expects.
     */
    private long date;
    private String email;

    public ItemReviewData() {
    }

    public ItemReviewData(int _id, int w_id, int item_id, int user_id, String name, int rating, String comment, long date, String email) {
        this._id = _id;
        this.w_id = w_id;
        this.item_id = item_id;
        this.user_id = user_id;
        this.name = name;
        this.rating = rating;
        this.comment = comment;
        this.date = date;
        this.email = email;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns a constant, so every instance names the same table whatever its field values.
     */
    public String TableName() {
        return "item_review";
    }
}
