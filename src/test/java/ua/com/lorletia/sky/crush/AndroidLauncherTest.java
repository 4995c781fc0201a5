/*
 * Runs the Android launcher under Robolectric after a full create, start and resume. It checks
 * that the layout holds the game view and a hidden banner, that the launcher registers itself as
 * the bridge, and that each statistic and command shows its effect in the log, the started
 * activities or the banner. A shadow makes the GL check pass, so the libGDX backend can build its
 * view.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** The Android launcher as Android starts it (built and resumed), under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android",
    shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

  /** Robolectric has no EGL; the GL surface never starts, so Sky.create() does not run. */
  @Implements(AndroidGraphics.class)
  public static class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
      return true;
    }
  }

  /**
   * JUnit makes a new instance for each test method, so every test gets a freshly set-up activity.
   */
  private final AndroidLauncher activity =
      Robolectric.buildActivity(AndroidLauncher.class).setup().get();

  private ViewGroup layout() {
    // The content view's first child is the FrameLayout built in onCreate. Inside it, the game
    // view is at index 0 and the banner is at index 1.
    return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  private List<String> log(final String tag) {
    // Keeps only the message text of each entry logged under the tag, in logging order.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
        .collect(Collectors.toList());
  }

  /** As the game does: the command comes from its own thread, then the UI thread runs. */
  private void sendFromGameThread(final String cmd) throws InterruptedException {
    final Thread thread = new Thread(() -> activity.sendCommand(cmd));
    thread.start();
    thread.join();
    // After the join, the runOnUiThread post is already queued, so idling the main looper runs it
    // before the assertion reads the visibility.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void launcherShowsTheGameViewAndBannerAndIsTheNativeSide() {
    assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout().getChildAt(0));
    final TextView banner = (TextView) layout().getChildAt(1);
    assertEquals("Ad", banner.getText().toString());
    assertEquals(View.GONE, banner.getVisibility());
    assertSame(activity, Sky.getInstance().getNativeInterface());
    assertEquals("", Sky.getInstance().getConfig().relativeDirectory);
  }

  @Test
  public void eachStatisticReachesTheLogAsAnAnalyticsHit() {
    final Native bridge = Sky.getInstance().getNativeInterface();
    bridge.sendScoreStat(11);
    bridge.sendPlayCount(12);
    bridge.sendGameRunCount(13);
    bridge.sendPlayTimeInSeconds(14);
    bridge.sendLaunchTimeInSeconds(15);
    bridge.sendLeaveTimeInSeconds(16);
    final String[] actions = {"SCORE_ACHIEVED", "PLAY_COUNT", "LAUNCH_COUNT",
        "PLAY_TIME_IN_SECONDS", "LAUNCH_TIME_IN_SECONDS", "LEAVE_TIME_IN_SECONDS"};
    final List<String> hits = log("analytics");
    assertEquals(actions.length, hits.size());
    for (int i = 0; i < actions.length; i++) {
      // Entry i must carry action i and value 11 + i, so order and value are checked together. For
      // example, the fourth entry must be PLAY_TIME_IN_SECONDS with value 14.
      assertTrue(hits.get(i), hits.get(i).contains("action=" + actions[i] + ", value=" + (11 + i)));
    }
  }

  @Test
  public void eachCommandHasItsEffect() throws InterruptedException {
    final View banner = layout().getChildAt(1);
    sendFromGameThread("ad_on");
    assertEquals(View.VISIBLE, banner.getVisibility());
    sendFromGameThread("ad_off");
    assertEquals(View.GONE, banner.getVisibility());

    activity.sendCommand("rate");
    final Intent rate = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    // The id in the URI comes from getPackageName, so it is the application's own package.
    assertEquals("market://details?id=ua.com.lorletia.sky.crush", rate.getDataString());

    // The message goes into the settings first because share reads it from there, not from the
    // command.
    new Settings().setShareMessage("I scored 42!");
    activity.sendCommand("share");
    final Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/png", send.getType());
    assertEquals("I scored 42!", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.fromFile(ScreenshotFactory.getScreenshotFile().file()),
        send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    // Index 0 holds because the share is the first analytics entry logged in this test.
    assertTrue(log("analytics").get(0).contains("action=Share, target=I scored 42!"));

    activity.sendCommand("log;a line;with a semicolon");
    // Only the leading "log;" is cut off, so any later semicolons stay in the message.
    assertTrue(log("sky").contains("a line;with a semicolon"));
  }
}
