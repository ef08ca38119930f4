package in.sylanor.youtube;

/**
 * Identifier of a video.
 */
public class VideoId extends YouTubeId {

  /**
   * Constructor for a {@link VideoId}
   *
   * @param pId The video's identifier
   */
  public VideoId(String pId) {
    super(pId);
  }

}
