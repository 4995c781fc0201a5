/*
 * Shows the result of a round over the sky background. setScore records a new best, reports the
 * score through the platform bridge and fills the two labels, and Play opens a new round. Back or
 * Escape returns to the menu, and each time the screen is shown it asks the platform to turn the
 * banner on. The layout is built once in the constructor from the window size.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenListener;
import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

/**
 * Shown after a round: the round's score and the best score, and a Play button for a new round.
 */
public class GameOverScreen extends AbstractScreen {
	private Background background = new Background(false);
	private Label scoreLabel;
	private Label bestScoreLabel;

	public GameOverScreen() {
		background.setDrawAdditionalObjects(true);
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		Image title = new Image(getRegion("game-over", "game-over-title"));
		// The height keeps the title's 512:96 aspect at half the window width, so a 960 px wide
		// window gives 480 by 90.
		title.setSize(width * 0.5f, width * 0.5f * 96f / 512f);
		title.setPosition(width / 2f, height * 0.78f, Align.center);
		addActor(title);

		LabelStyle style = new LabelStyle(new BitmapFont(), Color.WHITE);
		// The font scales follow the window height. A 480 px high window gives a scale of 3 for
		// the score and 2 for the best.
		scoreLabel = createLabel(style, height / 160f, height * 0.58f);
		bestScoreLabel = createLabel(style, height / 240f, height * 0.45f);

		// Same size as the buttons of the score screen.
		Button playButton = UiBuilder.createStateButton(getRegion("menu", "play-button-content"), .7f,
				0.215625f * width, 0.0572916680f * width);
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sky.getInstance().showScreen(GameScreen.class);
			}
		});
		playButton.setPosition(width / 2f, height * 0.3f, Align.center);
		addActor(playButton);

		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				if (event == ScreenEvent.BACK_OR_ESCAPE_PRESSED) {
					Sky.getInstance().showScreen(MenuScreen.class);
				} else if (event == ScreenEvent.SHOW) {
					Sky.getInstance().getNativeInterface().sendCommand("ad_on");
				}
			}
		});
	}

	private Label createLabel(LabelStyle style, float fontScale, float centerY) {
		Label label = new Label("", style);
		label.setFontScale(fontScale);
		label.setAlignment(Align.center);
		// The label spans the whole window width, so centre alignment centres any text set later.
		// The scale is set first so that the preferred height matches it.
		label.setSize(Gdx.graphics.getWidth(), label.getPrefHeight());
		label.setPosition(0, centerY, Align.left);
		addActor(label);
		return label;
	}

	/**
	 * A score above the stored best becomes the best score; every score is sent to the statistics.
	 */
	public void setScore(int score) {
		Settings sets = Sky.getInstance().getSets();
		// Only a strictly higher score replaces the best and plays the high-score sound. An equal
		// score leaves both as they are.
		if (score > sets.getTheBestScore()) {
			sets.setTheBestScore(score);
			Sky.getInstance().playHighScore();
		}
		Sky.getInstance().getNativeInterface().sendScoreStat(score);
		scoreLabel.setText("Score: " + score);
		// This is read after the possible update, so a new record shows the same number on both
		// labels.
		bestScoreLabel.setText("Best: " + sets.getTheBestScore());
	}

	@Override
	public void render(float delta) {
		// The frame is cleared once here, then the background is drawn, and the stage drawn by
		// super.render goes on top of it.
		super.clearScreen();
		background.draw(getBatch());
		super.render(delta);
	}

	/**
	 * Left empty so the background drawn before super.render is not erased.
	 */
	@Override
	protected void clearScreen() {
	}
}
