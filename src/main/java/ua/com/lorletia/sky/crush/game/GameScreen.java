/*
 * Runs one play session on a pixel-sized stage. The constructor builds the background, the pause
 * and ask panels, the life panel, the music button and the color panel. A screen-event listener
 * drives the lifecycle: SHOW resets counters, lives, music and a lazily created GameModel; back or
 * escape moves between the pause panel, the ask panel and play; HIDE stops music and reports play
 * time; PAUSE opens the pause panel unless the ask panel is up. render draws the background,
 * copies lives from the model, advances the model once the tutorial is over and adds up play time
 * while the model runs.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.Align;

import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenListener;
import ua.com.lorletia.dde.ui.actor.TextureRegionActor;
import ua.com.lorletia.sky.crush.Background;
import ua.com.lorletia.sky.crush.ScaleActorListener;
import ua.com.lorletia.sky.crush.Sky;

public class GameScreen extends AbstractScreen {
	
	private GameModel model;
	private Label debugLabel;
	private float playTime;
	private boolean debug = false;
	/**
	 * Read once at construction; while true, render skips model updates and each SHOW adds a fresh
	 * tutorial panel, until endFirstTimePlayTutorial clears it.
	 */
	private boolean playFirstTime = Sky.getInstance().getSets().isFirstTimePlay();
	/**
	 * Incremented on every SHOW event, so it counts how many sessions this screen instance has
	 * started.
	 */
	private int playCount = 0;
	private Background back;
	private PausePanel pausePanel;
	private ColorPanel colorPanel;
	private AskPanel askPanel;
	private FirstTimePlayPanel firstTimePanel;
	private LifePanel lifePanel;
	private TextureRegionActor musicButton;
	
	public GameScreen() {
		// ScreenViewport maps one stage unit to one pixel, which is why every size and position
		// here is computed from Gdx.graphics width and height.
		getStage().setViewport(new ScreenViewport());
		back = new Background(true);
		back.setDrawAdditionalObjects(true);
		
		// Actors are added in this order and the color panel last, so it draws above the earlier
		// ones until pauseGame brings the pause panel to the front.
		pausePanel = new PausePanel();
		pausePanel.setVisible(false);
		addActor(pausePanel);
		
		askPanel = new AskPanel();
		askPanel.setVisible(false);
		addActor(askPanel);
		
		lifePanel = new LifePanel();
		// Offsets are 3% of width and 2.5% of height; on 1280x720 the panel sits at (38.4, 18).
		lifePanel.setPosition(Gdx.graphics.getWidth() * 0.03f, Gdx.graphics.getHeight() * 0.025f);
		addActor(lifePanel);
		
		initScreenEventListener();
		initMusicButton();
		initColorPanel();
		// debug starts false, so debugLabel stays null; render touches the label only under the
		// same flag.
		debug();
	}
	
	private void debug() {
		if (debug) {
			LabelStyle debugLabelStyle = new LabelStyle(new BitmapFont(), Color.RED);
			debugLabel = new Label("Game time: 0 sec", debugLabelStyle);
			debugLabel.setPosition(Gdx.graphics.getWidth() * 0.02f, Gdx.graphics.getHeight() - debugLabel.getPrefHeight() - Gdx.graphics.getWidth() * 0.02f);
			addActor(debugLabel);
		}
	}

	private void initMusicButton() {
		// Starts with the disabled image; every SHOW calls setMusicEnabled to switch to the image
		// that matches the stored setting.
		musicButton = new TextureRegionActor(getRegion("game", "music-disabled-button"));
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Flips the stored setting first, then applies it to the track and the button
				// image.
				boolean musicEnabled = Sky.getInstance().getSets().isMusicEnabled();
				Sky.getInstance().getSets().setMusicEnabled(!musicEnabled);
				setMusicEnabled(!musicEnabled);
			}
		});
		
		// A square sized from screen height, about 54.9 px on a 720 px tall screen.
		float musicButtonSize = 0.0763f * Gdx.graphics.getHeight();
		musicButton.setSize(musicButtonSize, musicButtonSize);
		
		musicButton.addListener(new ScaleActorListener());
		// Centre origin makes any scaling of the button happen around its middle.
		musicButton.setOrigin(musicButton.getWidth() / 2, musicButton.getHeight() / 2);
		
		// Sits left of the color panel with a gap of half a button width; y is 0.5 * 0.065 = 3.25%
		// of screen height.
		musicButton.setPosition(Gdx.graphics.getWidth() - ColorPanel.WIDTH - musicButton.getWidth() * 1.5f, Gdx.graphics.getHeight() * 0.5f * 0.065f);
		addActor(musicButton);
	}
	
	/**
	 * Looping is set before play so the track repeats; disabling pauses rather than stops, so
	 * enabling again resumes the track, while HIDE stops it outright.
	 */
	private void setMusicEnabled(boolean enabled) {
		if (enabled) {
			musicButton.setRegion(getRegion("game", "music-button"));
			Sky.getInstance().getMusic("music-with-birds").setLooping(true);
			Sky.getInstance().getMusic("music-with-birds").play();
		} else {
			Sky.getInstance().getMusic("music-with-birds").pause();
			musicButton.setRegion(getRegion("game", "music-disabled-button"));
		}
	}
	
	private void initScreenEventListener() {
		addScreenEventListener(new ScreenListener() {
			
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				// Back or escape cycles: with the pause panel up it resumes; with the ask panel up
				// it hides it and resumes; otherwise it opens the ask panel and halts the model.
				if (event == ScreenEvent.BACK_OR_ESCAPE_PRESSED) {
					if (pausePanel.isVisible()) {
						continueGame();
					} else if (askPanel.isVisible()) {
						Sky.getInstance().getNativeInterface().sendCommand("ad_off");
						askPanel.hide();
						model.setRunning(true);
						colorPanel.setPauseButtonPressed(false);
					} else {
						Sky.getInstance().getNativeInterface().sendCommand("ad_on");
						askPanel.show();
						model.setRunning(false);
						colorPanel.setPauseButtonPressed(true);
					}
				} else if (event == ScreenEvent.SHOW) {
					// Every SHOW starts a clean session: zero play time, three lives, music from
					// settings and both overlays hidden.
					playCount++;
					Sky.getInstance().getNativeInterface().sendCommand("ad_off");
					playTime = 0;
					lifePanel.setLifeCount(3);
					setMusicEnabled(Sky.getInstance().getSets().isMusicEnabled());
					// The model is created on the first SHOW and reused afterwards; render
					// dereferences it, so SHOW must come before the first render.
					if (model == null) {
						model = new GameModel();
					}
					pausePanel.setVisible(false);
					askPanel.setVisible(false);
					colorPanel.setPauseButtonPressed(false);
					model.reset();
					// The previous tutorial panel is removed first, so repeated shows never stack
					// two of them.
					if (playFirstTime) {
						if (firstTimePanel != null) {
							firstTimePanel.remove();
						}
						firstTimePanel = new FirstTimePlayPanel();
						addActor(firstTimePanel);
					}
				} else if (event == ScreenEvent.HIDE) {
					Sky.getInstance().getMusic("music-with-birds").stop();
					// One second is added before truncation, so 0.4 s reports 1 and 12.7 s reports
					// 13.
					Sky.getInstance().getNativeInterface().sendPlayTimeInSeconds((int) (playTime + 1));
				} else if (event == ScreenEvent.PAUSE) {
					// if (ask panel is visible) - then don't pause
					if (!askPanel.isVisible()) {
						pauseGame();
					}
				}
			}
		});
	}

	private void initColorPanel() {
		colorPanel = new ColorPanel();
		colorPanel.setPosition(Gdx.graphics.getWidth() - colorPanel.getWidth(), 0);
		addActor(colorPanel);
	}

	@Override
	public void render(float delta) {
		// The overridden clearScreen does nothing, so this background, drawn before the stage, is
		// what lies under every actor.
		back.draw(getBatch());
		// Lives are copied from the model every frame, so the panel follows the model without
		// callbacks.
		lifePanel.setLifeCount(model.getLifeCount());
		
		if (!playFirstTime) {
			model.update(delta);
		}

		// Time counts only while the model runs, so time spent paused or on the ask panel is left
		// out.
		if (model.isRunning()) {
			playTime += delta;	
		}

		if (debug) {
			debugLabel.setText("Play time: " + (int)playTime);
		}

		super.render(delta);
	}
	
	@Override
	protected void clearScreen() {
	}

	public void addCloud(Cloud cloud) {
		// Inserting just before the color panel draws each cloud beneath that panel but above the
		// actors added earlier.
		getStage().getRoot().addActorBefore(colorPanel, cloud);
	}

	public void setScore(int score) {
		colorPanel.setScore(score);
	}
	
	public void incScore(int amount) {
		// The score lives only in the color panel; this screen keeps no copy.
		colorPanel.setScore(colorPanel.getScore() + amount);
	}

	public String getSelectedColor() {
		return colorPanel.getSelectedColor();
	}

	public Vector2 getRedButtonCoordsOnStage() {
		return colorPanel.getRedButtonCoordsOnStage();
	}

	/**
	 * The flag is saved in settings, so a later GameScreen built from them starts with the
	 * tutorial off.
	 */
	public void endFirstTimePlayTutorial() {
		playFirstTime = false;
		Sky.getInstance().getSets().firstTimePlayed();
	}

	public void chooseRedButton() {
		colorPanel.chooseRedButton();
	}

	public void pauseGame() {
		pausePanel.show();
		model.setRunning(false);
		colorPanel.setPauseButtonPressed(true);
		// The color panel was added later, so without this the dim overlay would draw beneath it.
		pausePanel.toFront();
		Sky.getInstance().getNativeInterface().sendCommand("ad_on");
	}

	public void continueGame() {
		// The check avoids queuing another fade and hide when the panel is already hidden.
		if (pausePanel.isVisible()) {
			pausePanel.hide();
		}
		colorPanel.setPauseButtonPressed(false);
		model.setRunning(true);
		Sky.getInstance().getNativeInterface().sendCommand("ad_off");
	}

	public boolean isGameRunning() {
		// The null check covers calls made before the first SHOW has created the model.
		return model != null && model.isRunning();
	}

	public int getScore() {
		return colorPanel.getScore();
	}

	public void showHighScoreEffect() {
		// Each phase takes 0.2 s: fade in while growing to 2x, a 0.5 s hold, then fade out while
		// shrinking to 0, then removal, 1.1 s in all.
		float time = 0.2f;
		Image highScore = new Image(getRegion("game", "high-score-reached"));
		highScore.setTouchable(Touchable.disabled);
		
		// A quarter of the screen wide and an eighth of that tall; on a 1280 px wide screen that
		// is 320x40.
		highScore.setSize(Gdx.graphics.getWidth() / 4f, (Gdx.graphics.getWidth() / 4f) / 8f);
		highScore.setPosition(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, Align.center);
		// Alpha starts at zero so the first fadeIn shows the image appearing.
		highScore.getColor().a = 0;
		
		highScore.setOrigin(highScore.getWidth() / 2, highScore.getHeight() / 2);
		highScore.addAction(Actions.sequence(
				Actions.parallel(
					Actions.fadeIn(time),					
					Actions.scaleTo(2f, 2f, time)),
				Actions.delay(0.5f),
				Actions.parallel(
					Actions.fadeOut(time),					
					Actions.scaleTo(0f, 0f, time)),
				Actions.removeActor()));
		addActor(highScore);
		getSound("high-score").play();
	}

	public Actor getMusicButton() {
		return musicButton;
	}
	
	public Actor getPauseButton() {
		return colorPanel.getPauseButton();
	}

	public int getPlayCount() {
		return playCount;
	}

	public int getPlayTime() {
		// Truncated to whole seconds.
		return (int)playTime;
	}

}
