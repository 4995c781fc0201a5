/*
 * Callback for clouds leaving the screen (1) or clicked by the player (2).
 */
package ua.com.lorletia.sky.crush.game;

public interface CloudListener {
	public static final int EVENT_GO_FROM_SCREEN = 1;
	public static final int CLICKED_BY_PLAYER = 2;

	public void cloudEventHappened(Cloud cloud, int event);
}
