package in.sylanor.youtube;

/**
 * Base of the video, playlist and file identifiers.
 */
public abstract class YouTubeId {
  protected String mId;

  public YouTubeId(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }
}
