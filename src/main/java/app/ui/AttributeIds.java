package app.ui;

// resource ids of styleable attributes
public final class AttributeIds {
  public static final int[] ids = {
      2130903190,
      2130903191,
      2130903192,
      2130903193
  };
}
