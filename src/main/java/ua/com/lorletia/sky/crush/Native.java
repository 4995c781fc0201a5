package ua.com.lorletia.sky.crush;

/**
 * Bridge from the game to its platform: commands ("ad_on", "ad_off", "rate", "share", "log;TEXT")
 * and statistics.
 */
public interface Native {
  void sendCommand(String cmd);

  void sendScoreStat(int score);

  void sendPlayCount(int playCount);

  void sendGameRunCount(int runCount);

  void sendPlayTimeInSeconds(int playTime);

  void sendLaunchTimeInSeconds(int launchTime);

  void sendLeaveTimeInSeconds(int leaveTime);
}
