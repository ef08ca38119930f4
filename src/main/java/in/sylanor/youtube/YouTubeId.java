package in.sylanor.youtube;

/**
 * Base of the identifiers that OpenYouTubePlayerActivity can play: a video, a playlist or a file.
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
