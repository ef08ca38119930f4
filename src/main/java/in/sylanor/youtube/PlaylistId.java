package in.sylanor.youtube;

/**
 * Identifier of a playlist containing several videos.
 */
public class PlaylistId extends YouTubeId {

  /**
   * Constructor for a {@link PlaylistId}.
   *
   * @param pId The playlist's identifier
   */
  public PlaylistId(String pId) {
    super(pId);
  }
}
