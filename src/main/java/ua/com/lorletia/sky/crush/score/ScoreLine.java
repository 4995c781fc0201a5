/*
 * Scene2d group that draws two stacked 3-pixel strips of one shared texture region, tinted with
 * the actor's colour, underneath its children.
 */
package ua.com.lorletia.sky.crush.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import ua.com.lorletia.sky.crush.Sky;

public class ScoreLine extends Group {

	private static final TextureRegion LINE = Sky.getInstance().getRegion("game-over", "line");

	public ScoreLine() {
		setSize(Gdx.graphics.getWidth() * 0.99f, Gdx.graphics.getHeight() * 0.05f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {	
		batch.setColor(getColor());
		
		// The first strip ends at the actor's y and the second starts there, giving a 6-pixel band
		// centred on the bottom edge.
		batch.draw(LINE, getX(), getY() - 3, getWidth(), 3);
		batch.draw(LINE, getX(), getY(), getWidth(), 3);
		super.draw(batch, parentAlpha);
	}



}
