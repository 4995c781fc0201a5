package ua.com.lorletia.sky.crush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Starts the game on Android and is its Native side: statistics go to Analytics, commands drive the
 * banner, the store page, the share chooser and the log.
 */
public class AndroidLauncher extends AndroidApplication implements Native {

  private Analytics analytics;
  private TextView banner;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The assets sit at the root of the APK; set before the game is initialized.
    Sky.getInstance().getConfig().relativeDirectory = "";
    Sky.getInstance().setNativeInterface(this);
    analytics = new Analytics(this);
    // The share attaches the screenshot as a file:// stream, which the default policy refuses.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    final FrameLayout layout = new FrameLayout(this);
    layout.addView(initializeForView(Sky.getInstance(), new AndroidApplicationConfiguration()));
    // A plain stand-in for an ad banner: no ad SDK is in the project. Hidden until "ad_on".
    banner = new TextView(this);
    banner.setText("Ad");
    banner.setVisibility(View.GONE);
    layout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    setContentView(layout);
  }

  @Override
  public void sendCommand(final String cmd) {
    if ("ad_on".equals(cmd) || "ad_off".equals(cmd)) {
      // Commands come from the game's thread; views change on the UI thread only.
      final int visibility = "ad_on".equals(cmd) ? View.VISIBLE : View.GONE;
      runOnUiThread(() -> banner.setVisibility(visibility));
    } else if ("rate".equals(cmd)) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + getPackageName())));
    } else if ("share".equals(cmd)) {
      share();
    } else if (cmd.startsWith("log;")) {
      Log.i("sky", cmd.substring("log;".length()));
    }
  }

  private void share() {
    // The score screen stores the message in the settings before it sends "share".
    final String message = new Settings().getShareMessage();
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/png");
    intent.putExtra(Intent.EXTRA_TEXT, message);
    intent.putExtra(Intent.EXTRA_STREAM,
        Uri.fromFile(ScreenshotFactory.getScreenshotFile().file()));
    startActivity(Intent.createChooser(intent, "Share"));
    analytics.sendShareIntent("chooser", message);
  }

  @Override
  public void sendScoreStat(final int score) {
    analytics.sendScore(score);
  }

  @Override
  public void sendPlayCount(final int playCount) {
    analytics.sendPlayCount(playCount);
  }

  @Override
  public void sendGameRunCount(final int runCount) {
    analytics.sendGameLaunchCount(runCount);
  }

  @Override
  public void sendPlayTimeInSeconds(final int playTime) {
    analytics.sendPlayTime(playTime);
  }

  @Override
  public void sendLaunchTimeInSeconds(final int launchTime) {
    analytics.sendLaunchTimeInSeconds(launchTime);
  }

  @Override
  public void sendLeaveTimeInSeconds(final int leaveTime) {
    analytics.sendLeaveInSeconds(leaveTime);
  }
}
