/*
 * Draws the title region and, on top of it, a zig-zag row of white circles that grows over time. A
 * forever action runs a tick every 0.02 s. While animation is enabled, each tick raises the
 * visible circle count, and it clears the flag once the count reaches 30. The draw method places
 * one circle for each counted step.
 */
package ua.com.lorletia.sky.crush.intro;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ua.com.lorletia.dde.ui.actor.TextureRegionGroupActor;

public class TitleActor extends TextureRegionGroupActor {
	private TextureRegion whiteCircle;
	private int circleCount = 30;
	private float speed = 0.02f;
	private boolean animate;
	private int currentNumber;
	private float circleSize;

	public TitleActor(TextureAtlas atlas) {
		whiteCircle = atlas.findRegion("white-circle");
		
		TextureRegion title = atlas.findRegion("company-title");
		setRegion(title);
		setSize(581, 82);
		
		// Circles are as tall as the title, 82 units.
		circleSize = getHeight();
		
		addAction(Actions.forever(Actions.sequence(Actions.delay(speed), Actions.run(new TickRunnable()))));
	}

	/**
	 * Turns the circle animation on or off
	 */
	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (currentNumber <= circleCount) {
			for (int i = 0; i < currentNumber; i++) {
				// Circles step a quarter of their size to the right, starting one size left of the
				// actor. With size 82, circle 0 sits at -82, circle 4 at 0, and circle 29 at
				// 512.5.
				float x = i * circleSize/4f - circleSize;
				// Even circles sit a third of the size below and odd ones above, about -27.3 and
				// +27.3 for size 82.
				float y = (i % 2 == 0) ? -circleSize/3f : circleSize/3f; 
				batch.draw(whiteCircle, getX() + x, getY() + y, circleSize, circleSize);
			}
		} 
	}
	
	public boolean isAnimated() {
		return animate;
	}
	
	class TickRunnable implements Runnable {
		boolean flag;

		@Override
		public void run() {
			if (animate) {
				// Below 16 circles the flag toggles, so the count rises once every two ticks. The
				// first 16 circles take 0.64 s, and the remaining 14 take 0.28 s, one per tick.
				if (currentNumber < 16) {
					if (flag) {
						flag = false;
						currentNumber++;
					} else {
						flag = true;
					}
				} else {
					currentNumber += 1;
				}

				// Stopping at circleCount keeps currentNumber within the range that draw accepts.
				if (currentNumber >= circleCount) animate = false;
			}
		}
	}
}
