/*
 * Shows a "lives" image followed by one heart per remaining life, with the count set from outside;
 * GameScreen sets it every frame. Sizes scale with screen width, and the hearts are drawn straight
 * to the batch rather than as child actors.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ua.com.lorletia.sky.crush.Sky;

public class LifePanel extends Group {
	private TextureRegion heart;
	private int lifeCount;
	private Image lifeText;
	private float heartSize;
	private float heartY;
	
	public LifePanel() {
		heart = Sky.getInstance().getRegion("game", "live");
		lifeCount = 3;
		// About 28.5% of screen width by 4.8%; on a 1280 px wide screen that is about 364.8x61.4.
		setSize(0.1781f * Gdx.graphics.getWidth() * 1.6f, 0.03f * Gdx.graphics.getWidth() * 1.6f);
		lifeText = new Image(Sky.getInstance().getRegion("game", "lives"));
		lifeText.setSize(getHeight() * 3, getHeight());
		addActor(lifeText);
		
		heartSize = 0.0175f * Gdx.graphics.getWidth() * 1.6f;
		// Centres the hearts vertically: at width 1280, hearts are 35.84 px and heartY is (61.44 -
		// 35.84) / 2 = 12.8.
		heartY = (getHeight() - heartSize) / 2;
	}
	
	public void setLifeCount(int lifeCount) {
		this.lifeCount = lifeCount;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Children are drawn first, so the hearts are painted on top.
		super.draw(batch, parentAlpha);
		for (int i = 0; i < lifeCount; i++) {
			// Hearts begin right after the label and advance by 1.2 heart widths, leaving a 20%
			// gap; a count of zero or less draws none.
			batch.draw(heart, getX() + lifeText.getWidth() + i * heartSize * 1.2f, getY() + heartY, heartSize, heartSize);
		}
	}
}
