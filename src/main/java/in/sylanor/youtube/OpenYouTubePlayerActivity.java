package in.sylanor.youtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started with a data URI "ytv://videoId" (or "ytpl://playlistId"; any other URI is a file).
 * Hands the video on to a player (the YouTube app or the browser) and closes.
 */
public class OpenYouTubePlayerActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri uri = getIntent().getData();
    if (uri != null) {
      YouTubeId id = parse(uri);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      if (id instanceof FIleId) {
        intent.setDataAndType(uri, "video/*");
      } else {
        intent.setData(Uri.parse(webUrl(id)));
      }
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }
    finish();
  }

  static YouTubeId parse(Uri uri) {
    String scheme = uri.getScheme();
    if ("ytv".equals(scheme)) {
      return new VideoId(uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    }
    if ("ytpl".equals(scheme)) {
      return new PlaylistId(uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    }
    return new FIleId(uri.toString());
  }

  static String webUrl(YouTubeId id) {
    if (id instanceof VideoId) {
      return "https://www.youtube.com/watch?v=" + id.getId();
    }
    return "https://www.youtube.com/playlist?list=" + id.getId();
  }
}
