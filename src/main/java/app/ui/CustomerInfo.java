package app.ui;

/**
 * A plain data holder for one customer card. The phone is kept as a String, exactly as it was
 * given.
 */
public class CustomerInfo {
    public String lastName;
    public String phone;
    public String firstName;
    public String notes;
    public String email;
}
