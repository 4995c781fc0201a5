package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A number drawn with the built-in font in the actor's colour, optionally padded with zeros to 4
 * digits. Its size follows the text.
 */
public class Number extends Label {
  private int number;
  private boolean fillTo4Digits;

  public Number() {
    super("", new LabelStyle(new BitmapFont(), Color.WHITE));
    setFontScale(Gdx.graphics.getHeight() / 240f);
  }

  public void setFillTo4Digits(final boolean fillTo4Digits) {
    this.fillTo4Digits = fillTo4Digits;
  }

  public void setNumber(final int number) {
    this.number = number;
    setText(fillTo4Digits ? String.format("%04d", number) : String.valueOf(number));
    setSize(getPrefWidth(), getPrefHeight());
  }

  public int getNumber() {
    return number;
  }
}
