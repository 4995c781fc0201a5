/*
 * Stand-in for the screen listener of the maker's DDE framework, which is not available.
 */
package ua.com.lorletia.dde.res.screen;

public interface ScreenListener {
  void eventHappened(AbstractScreen screen, ScreenEvent event);
}
