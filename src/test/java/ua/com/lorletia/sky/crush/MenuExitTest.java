/*
 * Boots to the menu, presses Escape on the render thread and catches System.exit through a
 * security manager. It then checks that the exit status is 0 and that the play count, the run
 * count and finally the launch time reached the platform in that order.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** Job 14: Back or Escape on the menu sends the counts, disposes, sends the launch time, exits. */
public class MenuExitTest {

  @SuppressWarnings("removal")
  @Test
  public void escapeOnTheMenuSendsTheStatisticsAndExits() throws Exception {
    startToMenu();
    final int[] exitStatus = {-1};
    final CountDownLatch exited = new CountDownLatch(1);
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(final Permission permission) {
      }

      @Override
      public void checkExit(final int status) {
        // Only the first exit request is recorded. checkPermission allows everything else, so the
        // game runs as usual until the exit.
        if (exitStatus[0] == -1) {
          exitStatus[0] = status;
          exited.countDown();
          // Holds the render thread, as the exit would, so the disposed game draws no more.
          while (true) {
            LockSupport.park();
          }
        }
      }
    });
    try {
      Gdx.app.postRunnable(GameHarness::pressBack);
      assertTrue(exited.await(30, TimeUnit.SECONDS));
    } finally {
      System.setSecurityManager(null);
    }
    assertEquals(0, exitStatus[0]);
    // These values fit a fresh run: no round played, and this is the first launch.
    final int playCount = calls.indexOf("sendPlayCount:0");
    final int runCount = calls.indexOf("sendGameRunCount:1");
    // The launch time must be the very last call, so the last index is used rather than a search.
    final int launchTime = calls.size() - 1;
    assertTrue(calls.toString(), playCount >= 0 && playCount < runCount && runCount < launchTime);
    assertTrue(calls.get(launchTime).startsWith("sendLaunchTimeInSeconds:"));
  }
}
