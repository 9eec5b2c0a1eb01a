package app.ui;

/**
 * A plain data holder. The price is kept as a String, exactly as it was given.
 */
public class ProductInfo {
    public String code;
    public String price;
    public String name;
    public String spec;
    public String brand;
}
