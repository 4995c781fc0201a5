/*
 * Repeats one texture region across the screen width at a fixed height, with each tile's width
 * taken from the region's aspect ratio. Neighbouring tiles overlap by one pixel, and an optional
 * gap can be added between them.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ua.com.lorletia.sky.crush.Sky;

public class TileBack extends Actor {

	private float tileWidth;
	private int tileCount;
	private float tileDistance;
	private TextureRegion region;

	public TileBack(String pack, String region, float height) {
		this.region = Sky.getInstance().getRegion(pack, region);
		this.tileWidth = ((float)this.region.getRegionWidth() / (float)this.region.getRegionHeight()) * height;
		// Screen width over the step, plus one for a partial tile; tileDistance is still 0 here,
		// so a 101 px tile gives a 100 px step and 13 tiles on 1280 px.
		this.tileCount = (int) (Gdx.graphics.getWidth() / (tileWidth - 1 + tileDistance)) + 1;
		setSize(Gdx.graphics.getWidth(), height);
	}

	public void setTileDistance(float tileDistance) {
		this.tileDistance = tileDistance;
		// The count is recomputed because the step changed.
		this.tileCount = (int) (Gdx.graphics.getWidth() / (this.tileWidth - 1 + this.tileDistance)) + 1;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch takes the actor's own color and alpha; parentAlpha is not applied.
		batch.setColor(getColor());
		for (int i = 0; i < tileCount; i++) {
			batch.draw(region, getX() + i * (tileWidth - 1 + tileDistance), getY(), tileWidth, getHeight());
		}
	}

}
