package in.sylanor.youtube;

/**
 * Identifier of a file.
 */
public class FIleId extends YouTubeId {

  /**
   * Constructor for a {@link FIleId}
   *
   * @param pId The file's identifier
   */
  public FIleId(String pId) {
    super(pId);
  }
}
