/*
 * Full-screen overlay shown while paused: a dimming rectangle over the play area left of the color
 * panel, a centred pause image and a blinking prompt below it. A click anywhere on the group asks
 * GameScreen to continue. show and hide fade the parts in and out, and draw pauses the batch to
 * paint the dim rectangle with the shared ShapeRenderer, its alpha following darkPanel's.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ua.com.lorletia.dde.ui.actor.TextureRegionActor;
import ua.com.lorletia.dde.ui.actor.TextureRegionGroupActor;
import ua.com.lorletia.sky.crush.Sky;

public class PausePanel extends Group {

	private TextureRegionGroupActor darkPanel;
	private TextureRegion pauseText;
	private float pauseWidth;
	private float pauseHeight;
	private float pauseX;
	private float pauseY;
	private TextureRegionActor pauseTextActor;
	private TextureRegion touchToContinueText;
	private float tapWidth;
	private float tapHeight;
	private float tapX;
	private float tapY;
	private TextureRegionActor tapToContinueActor;

	public PausePanel() {
		addListener(new ContinueListener());
		// Full-screen bounds let the group itself take touches anywhere, so ContinueListener fires
		// on any tap.
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		darkPanel = new TextureRegionGroupActor();
		// Reduced by ColorPanel.WIDTH so the color panel on the right is neither dimmed nor
		// covered.
		darkPanel.setSize(Gdx.graphics.getWidth() - ColorPanel.WIDTH, Gdx.graphics.getHeight());
		addActor(darkPanel);
		
		pauseText = Sky.getInstance().getRegion("game", "pause-text");
		pauseWidth = 0.2296f * Gdx.graphics.getWidth();
		// Height keeps the region's aspect ratio at a width of 22.96% of the screen.
		pauseHeight = pauseWidth * ((float)pauseText.getRegionHeight() / (float)pauseText.getRegionWidth());
		pauseX = (darkPanel.getWidth() - pauseWidth) / 2;
		pauseY = (darkPanel.getHeight() - pauseHeight) / 2;
		pauseTextActor = new TextureRegionActor(pauseText);
		pauseTextActor.setSize(pauseWidth, pauseHeight);
		pauseTextActor.setPosition(pauseX, pauseY);
		darkPanel.addActor(pauseTextActor);
		
		touchToContinueText = Sky.getInstance().getRegion("game", "tap-to-continue-text");
		tapWidth = 0.3714f * Gdx.graphics.getWidth();
		tapHeight = tapWidth * ((float)touchToContinueText.getRegionHeight() / (float)touchToContinueText.getRegionWidth());
		tapX = (darkPanel.getWidth() - tapWidth) / 2;
		// The prompt's top edge sits one prompt height below the pause image's bottom edge.
		tapY = pauseY - tapHeight * 2;
		tapToContinueActor = new TextureRegionActor(touchToContinueText);
		// Loops forever, one second fading in and one fading out.
		tapToContinueActor.addAction(Actions.forever(Actions.sequence(
				Actions.fadeIn(1f),
				Actions.fadeOut(1f))));
		tapToContinueActor.setSize(tapWidth, tapHeight);
		tapToContinueActor.setPosition(tapX, tapY);
		darkPanel.addActor(tapToContinueActor);
	}
	
	class ContinueListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The screen is looked up through Sky each time, since the panel keeps no reference to
			// it.
			Sky.getInstance().getScreen(GameScreen.class).continueGame();
		}
	}

	public void show() {
		setVisible(true);
		// Alpha is reset to zero so every show fades from transparent, and draw derives the dim
		// level from this alpha.
		darkPanel.setColor(1, 1, 1, 0);
		darkPanel.addAction(Actions.fadeIn(0.2f));
		pauseTextActor.addAction(Actions.fadeIn(0.2f));
	}
	
	public void hide() {
		// The prompt gets no fade here; its looping blink keeps running.
		darkPanel.addAction(Actions.fadeOut(0.2f));
		pauseTextActor.addAction(Actions.fadeOut(0.2f));
		// Visibility is dropped after the same 0.2 s, so the fades finish before the panel
		// disappears.
		addAction(Actions.sequence(Actions.delay(0.2f), Actions.visible(false)));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is ended before the ShapeRenderer draws and begun again after; blending is
		// enabled so the rectangle's alpha takes effect.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Sky.getInstance().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
		// Three quarters of the panel alpha, so fully faded in gives black at 0.75 opacity.
		Sky.getInstance().getShapeRenderer().setColor(0, 0, 0, darkPanel.getColor().a / 4 * 3);
		Sky.getInstance().getShapeRenderer().rect(0, 0, darkPanel.getWidth(), darkPanel.getHeight());
		Sky.getInstance().getShapeRenderer().end();
		batch.begin();
		super.draw(batch, parentAlpha);
	}
	
}
