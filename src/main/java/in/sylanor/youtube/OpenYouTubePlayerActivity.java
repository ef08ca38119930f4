package in.sylanor.youtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started with a data URI "ytv://videoId": hands the video on to a player (the YouTube app or the
 * browser) and closes.
 */
public class OpenYouTubePlayerActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    YouTubeId id = new VideoId(getIntent().getData().getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id.getId())));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
    finish();
  }
}
