package in.sylanor.youtube;

/**
 * A video format, identified by a numeric id.
 */
public class Format {
  protected int mId;

  // The id is the part of the format string before the first '/'
  public Format(final String pFormatString) {
    final String[] values = pFormatString.split("/");
    mId = Integer.parseInt(values[0]);
  }

  public Format(final int pId) {
    mId = pId;
  }

  public int getId() {
    return mId;
  }

  @Override
  public boolean equals(final Object pObject) {
    return pObject instanceof Format && ((Format) pObject).mId == mId;
  }

  @Override
  public int hashCode() {
    return mId;
  }
}
