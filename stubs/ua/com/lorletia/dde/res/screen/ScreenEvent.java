/*
 * Stand-in for the screen events of the maker's DDE framework, which is not available.
 */
package ua.com.lorletia.dde.res.screen;

public enum ScreenEvent {
  SHOW, HIDE, PAUSE, BACK_OR_ESCAPE_PRESSED
}
