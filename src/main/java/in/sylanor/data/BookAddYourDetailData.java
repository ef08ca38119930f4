package in.sylanor.data;

/**
 * One guest's form values, kept in Constant.hashMap_book_data under its list position. Not stored
 * in the database. Text fields start empty so validation can read them before any edit.
 */
public class BookAddYourDetailData {
    private int _id;
    private String title = "";
    private String f_name = "";
    private String l_name = "";
    private String email = "";
    private String phone = "";
    private String dob = "";

    public BookAddYourDetailData(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
