/*
 * Shows a full-screen, first-play tutorial over the game screen. First, a blinking "select color"
 * title sits beside the red color button, under an invisible actor that covers that button.
 * Clicking it selects red through GameScreen and reveals a blinking "tap here" title next to a red
 * cloud drifting left. A click on the cloud after that step ends the tutorial, removes this panel
 * and unloads the "first-time-play" texture pack. Invisible proxy actors over the music and pause
 * buttons pass clicks through to the real buttons, and draw re-anchors the titles and the
 * red-button proxy on every frame.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ua.com.lorletia.dde.res.graphics.TextureManager;
import ua.com.lorletia.sky.crush.Sky;

public class FirstTimePlayPanel extends Group {

	private Actor selectColorTitle;

	private Actor redButton;

	private Actor redCloud;

	private Actor tapHereTitle;

	private Actor pauseButton;

	private Actor musicButton;

	/**
	 * The init order matters: initRedCloud inserts the cloud before selectColorTitle, and
	 * initTapHereTitle positions itself from the cloud.
	 */
	public FirstTimePlayPanel() {
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		initColorTitle();
		initRedCloud();
		initTapHereTitle();
		initMusicButton();
		initPauseButton();
	}

	private void initColorTitle() {

		selectColorTitle = new Image(Sky.getInstance().getRegion("first-time-play", "select-color"));
		selectColorTitle.addAction(Actions.forever(
			Actions.sequence(
				Actions.fadeIn(0.5f),
				Actions.fadeOut(0.5f)
			)
		));
		selectColorTitle.setSize(0.348f * Gdx.graphics.getWidth(), 0.0972f * Gdx.graphics.getWidth());
		addActor(selectColorTitle);

		// A bare Actor draws nothing and starts with zero size, so it takes no clicks until draw
		// first gives it the red button's bounds.
		redButton = new Actor();
		redButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sky.getInstance().playClick();
				Sky.getInstance().getScreen(GameScreen.class).chooseRedButton();

				selectColorTitle.remove();
				redButton.remove();
				tapHereTitle.setVisible(true);
			}
		});
		addActor(redButton);
	}

	private void initRedCloud() {
		redCloud = Cloud.getInstance("red", "one");
		redCloud.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The title has no parent only after the red-button step has run, so clicks on the
				// cloud before that step do nothing here.
				if(!selectColorTitle.hasParent()) {
					Sky.getInstance().playTap();
					Sky.getInstance().getScreen(GameScreen.class).endFirstTimePlayTutorial();
					FirstTimePlayPanel.this.remove();

					Sky.getInstance().getResourceManager().getManager(TextureManager.class).unloadPack("first-time-play");
				}
				super.clicked(event, x, y);
			}
		});
		redCloud.setPosition(Gdx.graphics.getWidth() - redCloud.getWidth() - ColorPanel.WIDTH, Gdx.graphics.getHeight() * 0.5043f);
		// Slides the cloud left over 20 seconds to 26.3% of the screen width, at a fixed height.
		redCloud.addAction(
				Actions.moveTo(Gdx.graphics.getWidth() * 0.263f, redCloud.getY(), 20)
		);
		// Inserting the cloud before the title makes the cloud draw beneath it, and hit testing
		// reaches the title first.
		addActorBefore(selectColorTitle, redCloud);
	}

	private void initTapHereTitle() {
		tapHereTitle = new Image(Sky.getInstance().getRegion("first-time-play", "tap-here"));
		tapHereTitle.addAction(Actions.forever(
			Actions.sequence(
				Actions.fadeIn(0.5f),
				Actions.fadeOut(0.5f)
			)
		));

		tapHereTitle.setSize(0.2519f * Gdx.graphics.getWidth(), 0.1136f * Gdx.graphics.getWidth());
		// Anchors the title's right edge to the cloud's left edge, with its bottom at three
		// quarters of the cloud's height.
		tapHereTitle.setPosition(
				redCloud.getX() - tapHereTitle.getWidth(),
				redCloud.getY() + redCloud.getHeight()/4f*3
		);
		tapHereTitle.setVisible(false);
		addActor(tapHereTitle);
	}

	private void initMusicButton() {
		final GameScreen gameScreen = Sky.getInstance().getScreen(GameScreen.class);
		final Actor origMusicButton = gameScreen.getMusicButton();

		musicButton = new Actor();
		musicButton.setSize(origMusicButton.getWidth(), origMusicButton.getHeight());
		musicButton.setPosition(origMusicButton.getX(), origMusicButton.getY());
		addActor(musicButton);

		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Assumes the original button's first listener is a ClickListener, since the cast
				// is unchecked. Size and position are copied only once, here.
				ClickListener origListener = (ClickListener)origMusicButton.getListeners().first();
				origListener.clicked(event, x, y);
			}
		});
	}

	private void initPauseButton() {

		final Actor origPauseButton = Sky.getInstance().getScreen(GameScreen.class).getPauseButton();
		pauseButton = new Actor() {

			private Vector2 tmpVector = new Vector2();

			@Override
			public void act(float delta) {
				// The vector is reset on every frame because localToStageCoordinates writes its
				// result into the vector it is given. Reusing tmpVector avoids a new allocation
				// per frame.
				tmpVector.set(0, 0);
				Vector2 origCoords = origPauseButton.localToStageCoordinates(tmpVector);
				setPosition(origCoords.x, origCoords.y);
				super.act(delta);
			}
		};
		pauseButton.setSize(origPauseButton.getWidth(), origPauseButton.getHeight());
		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Forwards the click to every ClickListener on the real pause button, so all of
				// its click handlers fire.
				for(EventListener listener : origPauseButton.getListeners()) {
					if(listener instanceof ClickListener) {
						ClickListener pauseListener = (ClickListener)listener;
						pauseListener.clicked(event, x, y);
					}
				}
			}
		});
		addActor(pauseButton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float redButtonY = Sky.getInstance().getScreen(GameScreen.class).getRedButtonCoordsOnStage().y;
		float redButtonX = Sky.getInstance().getScreen(GameScreen.class).getRedButtonCoordsOnStage().x;

		// Example for a 1280-wide screen: title width 445.44 and WIDTH 166.4 give x = 1267.2 −
		// 166.4 − 445.44 = 655.36. The bottom is at the red button's vertical middle.
		selectColorTitle.setPosition(
				Gdx.graphics.getWidth() * 0.99f - ColorPanel.WIDTH - selectColorTitle.getWidth(),
				ColorPanel.BUTTON_HEIGHT / 2.0f + redButtonY
		);

		redButton.setPosition(redButtonX, redButtonY);
		redButton.setSize(ColorPanel.BUTTON_WIDTH, ColorPanel.BUTTON_HEIGHT);

		// Repeated on every frame so the title keeps following the moving cloud.
		tapHereTitle.setPosition(
				redCloud.getX() - tapHereTitle.getWidth(),
				redCloud.getY() + redCloud.getHeight()/4f*3
		);

		super.draw(batch, parentAlpha);
	}
}
