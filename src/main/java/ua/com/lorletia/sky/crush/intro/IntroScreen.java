/*
 * Shows a title on a white background, waits for the first rendered frame, then runs one action
 * sequence on the title. The sequence fades the title in and loads the menu texture pack and every
 * sound on the render thread. It then starts the title's circle animation and, 2.7 seconds later,
 * switches to the menu screen. The intro atlas is loaded as the screen is built and disposed one
 * second after the screen is hidden.
 */
package ua.com.lorletia.sky.crush.intro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ua.com.lorletia.dde.res.graphics.TextureManager;
import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.sound.SoundManager;
import ua.com.lorletia.dde.util.Profiler;
import ua.com.lorletia.sky.crush.Const;
import ua.com.lorletia.sky.crush.Sky;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

public class IntroScreen extends AbstractScreen {
	private TextureAtlas introAtlas = new TextureAtlas(Sky.getInstance().getConfig().relativeDirectory + "data/" + "intro.pack");

	private boolean firstTimeRender;
	boolean animageFlag = true;
	private TitleActor title;
	
	
	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			Sky.getInstance().getNativeInterface().sendCommand("ad_off");

			TextureManager tm = Sky.getInstance().getResourceManager().getManager(TextureManager.class);
			tm.loadPack("menu");

			Profiler.clear();
			Profiler.start();
			while(!Sky.getInstance().getResourceManager().loadStep()) Gdx.app.log("load", "" + Sky.getInstance().getResourceManager().getLoadPercent());
			Sky.getInstance().getResourceManager().getManager(SoundManager.class).loadAll();
			Profiler.finish();
			
			// The circles start only after loading ends, so they play out during the 2.7 second
			// delay that follows in the sequence.
			title.setAnimate(true);
		}
	};

	private Runnable showMenuScreenRunnable = new Runnable() {
		@Override
		public void run() {
			Sky.getInstance().showScreen(MenuScreen.class);
		}
	};

	public IntroScreen() {
		Sky.getInstance().getNativeInterface().sendCommand("ad_off");
		
		getConfig().backgroundColor = Color.WHITE; 
		getStage().setViewport(new FitViewport(Const.RES_W, Const.RES_H));

		title = new TitleActor(introAtlas);
		title.setAnimate(false);
		// Alpha starts at zero so that the fadeIn in startLoading takes the title from invisible
		// to opaque.
		title.setColor(1f, 1f, 1f, 0f);
		title.setPosition((Const.RES_W - title.getWidth())/ 2f, (Const.RES_H - title.getHeight()) / 2f);
	}

	private void startLoading() {
		Gdx.app.log("intro", "show intro screen");
		title.addAction(Actions.sequence(Actions.delay(0.05f), Actions.fadeIn(0.1f), Actions.run(loadRunnable), Actions.delay(2.7f), Actions.run(showMenuScreenRunnable)));
		addActor(title);
	}

	@Override
	public void render(float delta) {
		// Clamps long frames so that actions advance by at most 1/30 s per frame, for example
		// after the stall of the loading action.
		delta = Math.min(delta, 1f/30f);
		super.render(delta);

		// The flag makes startLoading run once, on the first frame that passes the check.
		if (!firstTimeRender && delta < 0.05f) {
			Gdx.app.log("intro", "first frame drawn");
			Gdx.app.log("intro", "delta is " + delta);
			firstTimeRender = true;
			startLoading();
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		// Timer.schedule delays the atlas disposal by one second after the screen is hidden.
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				introAtlas.dispose();
			}
		}, 1);
	}
}
