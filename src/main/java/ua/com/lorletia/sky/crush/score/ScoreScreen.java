/*
 * Score screen built from a named actor layout, which it then fills in. It adds play and share
 * buttons and the score-item labels. Each SHOW event reloads the labels from ScoreStorage and
 * resets the scroll panel. Back or escape returns to the menu. Sharing is deferred: the share
 * click stores a runnable in screenshotRunnable, and render runs it once after the stage has
 * drawn, then clears it.
 */
package ua.com.lorletia.sky.crush.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import ua.com.lorletia.dde.extension.ui.Actors;
import ua.com.lorletia.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenListener;
import ua.com.lorletia.sky.crush.Background;
import ua.com.lorletia.sky.crush.ScreenshotFactory;
import ua.com.lorletia.sky.crush.Sky;
import ua.com.lorletia.sky.crush.UiBuilder;
import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

public class ScoreScreen extends AbstractScreen {
	private Button playButton, shareButton;
	private IntMap<Group> scoreItems = new IntMap<Group>();	
	private Runnable screenshotRunnable = null;
	
	/**
	 * Runs inside render after the stage pass, so the saved screenshot holds the finished frame
	 * plus the logo drawn on top only for it, before the share command is sent.
	 */
	private Runnable screenshotRunnableContent = new Runnable() {
		
		@Override
		public void run() {			
			drawLogoActorOnce();
			ScreenshotFactory.saveScreenshot();
			Sky.getInstance().log("at score screenshot saved!");
			
			String message = Sky.getInstance().getGameConfig().getString("score-screen-share-message");
			Sky.getInstance().getSets().setShareMessage(message);
			Sky.getInstance().getNativeInterface().sendCommand("share");
			Sky.getInstance().log("screenshot runnable finished!");
			
		}
	};

	private Background background = new Background(false);
	

	public ScoreScreen() {
		background.setDrawAdditionalObjects(true);
		
		// Screens 320 pixels tall or less get the low-res layout.
		if (Gdx.graphics.getHeight() <= 320) {
			ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("low-res-score-screen"));
		} else {
			ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("score-screen"));
		}
		
		// The layout must be deployed first, because these steps look up actors by name.
		initBackButtonHandler();
		initButtons();
		findScoreItems();
		
		// The logo stays hidden on screen and only appears in the shared screenshot.
		findByName("logo").setVisible(false);
	}

	/**
	 * Draws the logo with the screen batch outside the stage pass, then hides it again so later
	 * frames don't show it.
	 */
	private void drawLogoActorOnce() {
		Actor logoActor = findByName("logo");
		logoActor.setVisible(true);
		
		getBatch().begin(); 
		logoActor.draw(getBatch(), 1);
		getBatch().end();
		
		logoActor.setVisible(false);
	}

	private void initBackButtonHandler() {
		addScreenEventListener(new ScreenListener() {
			
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				if (event == ScreenEvent.BACK_OR_ESCAPE_PRESSED) {
					Gdx.app.log("screen", "back on score: " + screen.getScreenName());
					
					getKernel().showScreen(MenuScreen.class);
				} else if (event == ScreenEvent.SHOW) {
					Sky.getInstance().getNativeInterface().sendCommand("ad_on");
					updateScores();					
				}
				
			}
		});
		
	}

	private void initButtons() {
		Group buttonGroup = (Group) findByName("button-group");
		
		// Both sizes come from screen width, e.g. width 640 gives 138 by about 36.7.
		float buttonWidth = 0.215625f * Gdx.graphics.getWidth();
		float buttonHeight = 0.0572916680f * Gdx.graphics.getWidth();
				
		playButton = UiBuilder.createStateButton(getRegion("menu", "play-button-content"), .7f,
				buttonWidth, buttonHeight);
		
		playButton.addListener(new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {		
				Sky.getInstance().showScreen(GameScreen.class);
			}
		});
		
		buttonGroup.addActor(playButton);
		
		shareButton = UiBuilder.createStateButton(getRegion("menu", "share-button-content"), .5f,
				buttonWidth, buttonHeight);
		
		shareButton.addListener(new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {		
				// Only arms the runnable; the capture happens in the next render.
				screenshotRunnable = screenshotRunnableContent;
			}
		});
		
		// Right-aligns the share button inside the group; the play button keeps its default x.
		shareButton.setX(buttonGroup.getWidth() - shareButton.getWidth());

		buttonGroup.addActor(shareButton); 

	}

	private void findScoreItems() {
		// Keys run 1 to MAX_SCORE_COUNT, matching the actor names score-item-1, score-item-2 and
		// so on.
		for (int i = 1; i <= ScoreStorage.MAX_SCORE_COUNT; i++) {
			String name = "score-item-" + i;
			scoreItems.put(i, (Group) findByName(name));
		}
		
	}

	@Override
	public void render(float delta) {		
		super.clearScreen();
		background.draw(getBatch());
		
		super.render(delta);
		
		// Checked after super.render so the stage is already drawn, and nulled so the share runs
		// once per click.
		if (screenshotRunnable != null) {
			screenshotRunnable.run();
			screenshotRunnable = null;
		}
	}

	/**
	 * Empty override: render clears through super.clearScreen() itself before the background, so
	 * any other call here does nothing.
	 */
	@Override
	protected void clearScreen() {}

	private void updateScores() {
		ScoreStorage scoreStorage = Sky.getInstance().getSets().getScoreStorage();
		Array<ScoreItem> scoreItems = scoreStorage.getScores();
		
		// Slot i+1 shows rank i, and slots past the stored count are blanked; with 3 scores, slots
		// 4 to 20 get empty text.
		for (int i = 0; i < ScoreStorage.MAX_SCORE_COUNT; i++) {
			if (scoreItems.size > i) {
				setScoreAndDateAt(i + 1, "" + scoreItems.get(i).score, scoreItems.get(i).date);
			} else {
				setScoreAndDateAt(i + 1, "", "");
			}
		}
		
		((ScrollPane) findByName("Scroll panel")).setScrollPercentY(0);
		
	}

	/**
	 * i is the 1-based slot key, and each group needs labels named score-label and date-label.
	 */
	private void setScoreAndDateAt(int i, String score, String date) {
		Group scoreItem = scoreItems.get(i);
		
		Label scoreLabel = scoreItem.findActor("score-label");
		Label dateLabel = scoreItem.findActor("date-label");
		
		scoreLabel.setText(score);
		dateLabel.setText(date);		
	}

}
