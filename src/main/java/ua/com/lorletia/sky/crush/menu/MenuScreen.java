/*
 * Shows the main menu: a background, a bobbing cloud, a title, and play, score and rate buttons.
 * While waiting is set, render dims the window, draws a wait image with cycling dots, and steps
 * the texture manager once per frame. When loading finishes, render runs any pending postRunnable
 * and clears the flag. The first press of play or score queues the needed packs and defers the
 * screen switch to postRunnable; later presses switch at once. Back or escape reports counts and
 * session time to the native interface, disposes the game and ends the process.
 */
package ua.com.lorletia.sky.crush.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.Align;

import ua.com.lorletia.dde.res.graphics.TextureManager;
import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenListener;
import ua.com.lorletia.sky.crush.Background;
import ua.com.lorletia.sky.crush.ButtonWrapper;
import ua.com.lorletia.sky.crush.Const;
import ua.com.lorletia.sky.crush.Sky;
import ua.com.lorletia.sky.crush.UiBuilder;
import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.score.ScoreScreen;

public class MenuScreen extends AbstractScreen {
	private Background background;
	
	private Image centralCloud;
	private Image waitImage;
	private Runnable postRunnable;
	/**
	 * Window-pixel projection, built once from the window size at construction. It is used for the
	 * background and the wait overlay, which are drawn outside the stage's fit viewport.
	 */
	private Matrix4 projMatrix = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

	/**
	 * Starts true, so the first frames step any textures still queued until loadStep reports
	 * completion.
	 */
	private boolean waiting = true;
	private float loadingTime;
	
	private TextureRegion dot = getRegion("menu", "wait-dot");
	/**
	 * Dot side is 1% of window width, for example 12.8 px on a 1280-pixel-wide window.
	 */
	private float dotSize = Gdx.graphics.getWidth()*0.01f;
	private boolean playFirstTimeClicked = true;
	private boolean scoreFirstTimeClicked = true;

	private TextureManager tm;
	/**
	 * Set at the end of the constructor; the back handler uses it to report session length.
	 */
	private long startTime;

	public MenuScreen() {
		tm = getKernel().getResourceManager().getManager(TextureManager.class);
		getStage().setViewport(new FitViewport(Const.RES_W, Const.RES_H));

		background = new Background(false);
		
		// Must run before initButtons, which repositions centralCloud.
		initCentralCloud();
		initTitle();
		
		initButtons();
		
		initBackButton();

		Sky.getInstance().getNativeInterface().sendCommand("ad_on");
		
		waitImage = new Image(getRegion("menu", "wait"));
		// A box a quarter of the window width wide and a sixteenth tall. Scaling.fit keeps the
		// image's aspect ratio inside it.
		waitImage.setSize(Gdx.graphics.getWidth()/4f, Gdx.graphics.getWidth()/16f);
		waitImage.setPosition(Gdx.graphics.getWidth()/2f, Gdx.graphics.getHeight()/2f, Align.center);
		waitImage.setScaling(Scaling.fit);
		
		Sky.getInstance().getSets().gameRun();
		
		startTime = System.currentTimeMillis();
	}

	private void initBackButton() {
		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent e) {
				if (e == ScreenEvent.BACK_OR_ESCAPE_PRESSED) {
					Gdx.app.log("screen", "back on menu: " + screen.getScreenName());

					Sky.getInstance().getNativeInterface().sendPlayCount(getKernel().getScreen(GameScreen.class).getPlayCount());
					Sky.getInstance().getNativeInterface().sendGameRunCount(Sky.getInstance().getSets().getGameRunCount());
					
					// The kernel is disposed before the elapsed time is measured and sent.
					Sky.getInstance().dispose();
					
					long endTime = System.currentTimeMillis();
					// Integer division drops the fraction, so 125400 ms is reported as 125
					// seconds.
					int elapsedSeconds = (int) ((endTime - startTime)/1000);
					
					Sky.getInstance().getNativeInterface().sendLaunchTimeInSeconds(elapsedSeconds);
					
					System.exit(0);
				} else if (e == ScreenEvent.SHOW) {
					Sky.getInstance().getNativeInterface().sendCommand("ad_on");
					// Showing the menu clears any overlay, so a later click sets waiting again
					// only when a pack must load.
					waiting = false;
				}
			}
		});
	}

	private void initCentralCloud() {
		float addY = 15f;
		float duration = 1f;
		centralCloud = new Image(Sky.getInstance().getRegion("menu", "central-cloud"));
		centralCloud.setSize(269, 141);
		centralCloud.setPosition((Const.RES_W - centralCloud.getWidth())/2f, 195f);
		// Bobs 15 units up and back, one second each way, repeating forever.
		centralCloud.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, addY, duration), Actions.moveBy(0, -addY, duration))));
		addActor(centralCloud);
	}

	private void initTitle() {
		Image title = new Image(Sky.getInstance().getRegion("menu", "title-text"));
		title.setSize(551, 127);
		title.setPosition(188, 354);
		addActor(title);
	}

	private void initButtons() {
		float buttonWidth = UiBuilder.BUTTON_WIDTH;
		float distanceBetweenButtons = 50f;
		// Play and score buttons sit on either side of x = 480 with a 50-unit gap, so the play
		// button's right edge is at 455.
		float playButtonStartX = 480 - buttonWidth - distanceBetweenButtons/2f;

		Button playButton = UiBuilder.createStateButton(getRegion("menu", "play-button-content"), 0.7f);
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(playFirstTimeClicked) {
					playFirstTimeClicked = false;
					// Waiting makes render draw the overlay and step the queued pack each frame;
					// postRunnable switches screens once loading completes.
					waiting = true;
					tm.loadPack("game");
					postRunnable = new Runnable() {
						@Override
						public void run() {
							Sky.getInstance().showScreen(GameScreen.class);
						}
					};
				} else {
					Sky.getInstance().showScreen(GameScreen.class);
				}
			}
		});
		playButton.setPosition(playButtonStartX, 147);
		addActor(playButton);

		ButtonWrapper  playButtonWrapper = new ButtonWrapper (playButton);
		playButtonWrapper.setAddWidth(200);
		addActor(playButtonWrapper);

		Button scoreButton = UiBuilder.createStateButton(getRegion("menu", "score-button-content"), 0.5f);
		scoreButton.setPosition(playButtonStartX + buttonWidth + distanceBetweenButtons, playButton.getY());

		addActor(scoreButton);
		
		scoreButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(scoreFirstTimeClicked) {
					scoreFirstTimeClicked = false;
					waiting = true;
					// The score screen needs both the game-over and game packs, so both are queued
					// before the switch.
					tm.loadPack("game-over");
					tm.loadPack("game");
					postRunnable = new Runnable() {
						@Override
						public void run() {
							Sky.getInstance().showScreen(ScoreScreen.class);
						}
					};
				} else {
					Sky.getInstance().showScreen(ScoreScreen.class);
				}
			}
		});
		addActor(new ButtonWrapper(scoreButton));
		
		Button rateUsButton = UiBuilder.createStateButton(getRegion("menu", "rate-us-button-content"), 0.5f);
		rateUsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sky.getInstance().getNativeInterface().sendCommand("rate");
			}
		});
		
		rateUsButton.setPosition(376.5f, 85f);
		addActor(rateUsButton);
		addActor(new ButtonWrapper(rateUsButton));

		// Centers the cloud horizontally 15 units right of the midpoint of the gap between play
		// and score, keeping its current vertical center.
		centralCloud.setPosition(playButtonStartX + buttonWidth + distanceBetweenButtons/2f + 15, centralCloud.getY(Align.center), Align.center);
	}
	
	@Override
	public void render(float delta) {
		// The background is drawn with the window projection before the stage renders over it.
		getBatch().setProjectionMatrix(projMatrix);
		background.draw(getBatch());
	
		super.render(delta);
		
		if (waiting) {			
			// Blending lets the 0.5-alpha black rectangle dim the scene rather than cover it.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			Sky.getInstance().getShapeRenderer().setColor(0, 0, 0, 0.5f);
			Sky.getInstance().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
			Sky.getInstance().getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			Sky.getInstance().getShapeRenderer().end();
			
			loadingTime += delta;
			// Cycles 0 to 3 dots, changing every 0.125 s. At 0.3 s that gives 2 dots, and at 0.5 s
			// it wraps to 0.
			int dotCount = ((int)(loadingTime * 8f))%4;
			
			getBatch().setProjectionMatrix(projMatrix);
			getBatch().begin();
			// Recentered each frame in window pixels, since this image is not on the stage.
			waitImage.setPosition(Gdx.graphics.getWidth()/2f, Gdx.graphics.getHeight()/2f, Align.center);
			waitImage.draw(getBatch(), 1.0f);
			
			for (int i = 0; i < dotCount; i++) {
				getBatch().draw(dot, waitImage.getRight() + i * dotSize, waitImage.getY(), dotSize, dotSize);
			}
			getBatch().end();
			
			// One load step per frame lets the overlay animate while textures load. postRunnable
			// is kept after it runs, but it only runs again if waiting is set and loading
			// completes again.
			if(tm.loadStep()) {
				if (postRunnable != null) {
					postRunnable.run();
				}
				waiting = false;
			}
		}
	}
	
	/**
	 * Empty override, so this screen adds no clearing of its own through this hook.
	 */
	@Override
	protected void clearScreen() {}
}
