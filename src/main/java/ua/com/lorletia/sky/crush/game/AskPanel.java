/*
 * Shows a modal "are you sure" overlay over the play area with yes and no buttons. The constructor
 * sizes a dark panel to the screen minus the colour panel's width, centres a nine-patch box on it,
 * and stacks the prompt, the yes button and the no button from the top down, each placed from the
 * one above, so initAreYouSure must follow initBackground and initButtons must follow both. show
 * and hide animate the box's scale and the panel's alpha over 0.2 seconds. Yes reports the current
 * play time as leave time and opens the menu; no resumes the GameScreen and hides the overlay.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import ua.com.lorletia.dde.ui.actor.TextureRegionGroupActor;
import ua.com.lorletia.sky.crush.Sky;
import ua.com.lorletia.sky.crush.UiBuilder;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

public class AskPanel extends Group {
  private TextureRegionGroupActor darkPanel;
  private Image areYouSure;
  private Group back;

  public AskPanel() {
    setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    darkPanel = new TextureRegionGroupActor();
    // Leaves a strip of ColorPanel.WIDTH on the right uncovered by the dimming.
    darkPanel.setSize(Gdx.graphics.getWidth() - ColorPanel.WIDTH,
        Gdx.graphics.getHeight());
    addActor(darkPanel);
    initBackground();
    initAreYouSure();
    initButtons();
  }

  private void initBackground() {
    back = new Group();
    // The box is 38.47% of screen width and half of screen height (366/732); on 1280x720 that is
    // about 492 by 360.
    back.setSize(0.3847f * Gdx.graphics.getWidth(), 366f / 732f
        * Gdx.graphics.getHeight());
    back.setOrigin(back.getWidth() / 2f, back.getHeight() / 2f);
    back.setPosition((darkPanel.getWidth() - back.getWidth()) / 2f,
        (darkPanel.getHeight() - back.getHeight()) / 2f);
    darkPanel.addActor(back);

    final NinePatch backNinePatch = new NinePatch(Sky.getInstance().getRegion(
        "game", "back-button-background"), 30, 30, 28, 28);
    Image backImage = new Image(new NinePatchDrawable(backNinePatch));
    backImage.setSize(back.getWidth(), back.getHeight());
    back.addActor(backImage);
  }

  private void initAreYouSure() {
    areYouSure = new Image(Sky.getInstance()
        .getRegion("game", "are-you-sure"));
    // Enlarges the prompt by 30% beyond its base proportions of screen width.
    final float mult = 1.3f;
    areYouSure.setSize(0.2296f * Gdx.graphics.getWidth() * mult, 0.0281f
        * Gdx.graphics.getWidth() * mult);
    areYouSure.setPosition((back.getWidth() - areYouSure.getWidth()) / 2f, back
        .getHeight() * 0.7341f);
    back.addActor(areYouSure);
  }

  private void initButtons() {
    // Both buttons scale with screen width only, e.g. 276 by about 73 on a 1280-wide screen.
    final float buttonWidth = 0.215625f * Gdx.graphics.getWidth();
    final float buttonHeight = 0.057291668f * Gdx.graphics.getWidth();

    Button yesButton = UiBuilder.createStateButton(
        Sky.getInstance().getRegion("menu", "yes-button-content"), 0.5f,
        buttonWidth, buttonHeight);
    yesButton.addListener(new ClickListener() {

      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The play time is read before the screen switch, while GameScreen still holds it.
        final int currentPlayTime = Sky.getInstance().getScreen(GameScreen.class).getPlayTime();
        Sky.getInstance().getNativeInterface().sendLeaveTimeInSeconds(currentPlayTime);
        Sky.getInstance().showScreen(MenuScreen.class);
      }
    });
    yesButton.setPosition((back.getWidth() - yesButton.getWidth()) / 2f,
        areYouSure.getY() - yesButton.getHeight() * 1.3f);
    back.addActor(yesButton);

    Button noButton = UiBuilder.createStateButton(Sky.getInstance().getRegion(
        "menu", "no-button-content"), 0.5f, buttonWidth, buttonHeight);
    noButton.addListener(new ClickListener() {

      @Override
      public void clicked(InputEvent event, float x, float y) {
        Sky.getInstance().getScreen(GameScreen.class).continueGame();
        hide();
      }
    });
    noButton.setPosition((back.getWidth() - noButton.getWidth()) / 2f,
        yesButton.getY() - noButton.getHeight() * 1.2f);
    back.addActor(noButton);
  }

  public void hide() {
    final float delay = 0.2f;
    back.addAction(Actions.scaleTo(0f, 0f, delay));
    darkPanel.addAction(Actions.fadeOut(0.2f));
    // Visibility is turned off only after the 0.2-second shrink, so the animation stays visible
    // and the overlay stops taking input afterwards.
    addAction(Actions.sequence(Actions.delay(delay), Actions.visible(false)));
  }

  public void show() {
    // Resets scale and alpha to zero first, so every show starts its grow and fade from nothing
    // even after a half-finished hide.
    back.setScale(0);
    darkPanel.setColor(1, 1, 1, 0);
    back.addAction(Actions.scaleTo(1f, 1f, 0.2f));
    darkPanel.addAction(Actions.fadeIn(0.2f));
    setVisible(true);
    // Raised above sibling actors so the overlay covers them and receives their touches.
    toFront();
  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    // The batch is ended before the ShapeRenderer begins and restarted afterwards, since the two
    // cannot draw at the same time.
    batch.end();
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    Sky.getInstance().getShapeRenderer()
        .begin(ShapeRenderer.ShapeType.Filled);
    Sky.getInstance()
        .getShapeRenderer()
        .setColor(
            0f,
            0f,
            0f,
            darkPanel.getColor().a / 4f * 3f);
    Sky.getInstance()
        .getShapeRenderer()
        .rect(0f, 0f, darkPanel.getWidth(), darkPanel.getHeight());
    Sky.getInstance().getShapeRenderer().end();

    batch.begin();
    // Children are drawn after the dim rectangle so the box sits on top of it.
    super.draw(batch, parentAlpha);
  }

}
