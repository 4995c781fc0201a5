/*
 * Runs one round of the cloud-tapping game. Each update, with delta clamped to at most 1/30 s,
 * advances a clock that shortens the gap between spawns and the time clouds take to cross, down to
 * configured floors. Spawns are queued as pooled CloudTask objects, either one random cloud or a
 * formation built by a combo method, and one queued task is executed and freed per frame. Cloud
 * events come back through cloudEventHappened, which scores taps on the selected colour and takes
 * a life for escapes or wrong taps, ending the round at zero. reset must run before a round, since
 * gameRunning starts false and lifeCount at zero.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;

import ua.com.lorletia.dde.extension.config.Config;
import ua.com.lorletia.sky.crush.GameOverScreen;
import ua.com.lorletia.sky.crush.Sky;

public class GameModel implements CloudListener {

	/**
	 * Frame time above this is clamped in update, so one long frame adds at most 1/30 s to the
	 * difficulty clock and the spawn timer.
	 */
	private float maxDelta = 1f / 30f;

	/**
	 * Scratch list for removeAllClouds: clouds are collected here first, because removing actors
	 * while iterating the stage's actor array would change that array mid-loop.
	 */
	private Array<Actor>       tmpActors     = new Array<Actor>();
	/**
	 * FIFO queue of pending spawns; only one is executed per frame, so a combo of seven tasks puts
	 * its clouds on stage over seven frames.
	 */
	private Array<CloudTask>   tasks         = new Array<CloudTask>();
	/**
	 * "star" appears three times, so comboNames.random() picks it with a 3 in 12 chance; every
	 * name must match a branch in runCombo or that spawn tick produces nothing.
	 */
	private Array<String>      comboNames    = new Array<String>(new String[] {"star", "quad", "z", "triangle", "short-line", "long-line", "star", "x",
	        "slash", "v", "overlap", "star"});
	private boolean            gameRunning;

	/**
	 * Seconds since the last spawn; set to 0 on each spawn and lowered by pause after a combo, so
	 * it can go negative.
	 */
	private float              elapsedTime;
	/**
	 * Clamped seconds since reset; both getCloudTime and getCloudMoveTime shrink as this grows.
	 */
	private float              totalModelRunningTime;
	private int                lifeCount;

	/**
	 * Resolved once, when the model is constructed.
	 */
	private GameScreen         gameScreen    = Sky.getInstance().getScreen(GameScreen.class);
	/**
	 * Best stored score, read in reset and compared against the live score to fire the high-score
	 * effect.
	 */
	private int                highScore;

	private int initialLifeCount;
	private float constAppearTime;
	private float appearTimeMultiplier;
	private float minimalAppearTime;
	private float constMoveTime;
	private float moveTimeMultiplier;
	private float minimalMoveTime;
	private float comboProbability;

	/**
	 * Reads tuning values with defaults. With the defaults the spawn interval is a fixed 1 s,
	 * because 1 - 0.1t never exceeds the 1 s floor, while move time falls from 10 s to its 2 s
	 * floor at t = 40 s.
	 */
	public GameModel() {
		Config conf = Sky.getInstance().getGameConfig();		
		initialLifeCount = conf.getInt("game-model-life-count", 3);
		constAppearTime = conf.getFloat("game-model-const-cloud-appear-time", 1);
		appearTimeMultiplier = conf.getFloat("game-model-cloud-appear-time-multiplier", 0.1f);
		minimalAppearTime = conf.getFloat("game-model-minimal-cloud-appear-time", 1);
		constMoveTime = conf.getFloat("game-model-const-cloud-move-time", 10);	
		moveTimeMultiplier = conf.getFloat("game-model-cloud-move-time-multiplier", 0.2f);
		minimalMoveTime = conf.getFloat("game-model-minimal-cloud-move-time", 2);
		comboProbability = conf.getFloat("game-model-combo-probability", 0.2f);
	}

	public void update(float delta) {
		if (gameRunning) {
			if (delta > maxDelta) {
				delta = maxDelta;
			}
			totalModelRunningTime += delta;
			updateAddCloudTasks(delta);
			updateExecutingTasks(delta);
		}
	}

	/**
	 * When the timer reaches the current interval it restarts at zero, then either builds a combo
	 * (chance comboProbability, 0.2 by default, about one spawn in five) or queues one random
	 * cloud with the current move time.
	 */
	private void updateAddCloudTasks(float delta) {
		elapsedTime += delta;
		if (elapsedTime >= getCloudTime()) {
			elapsedTime = 0;
			if (MathUtils.random() <= comboProbability) {
				runCombo(comboNames.random());
			} else {
				tasks.add(CloudTask.getRandom().setSpeed(getCloudMoveTime()));
			}
		}
	}

	private float getCloudMoveTime() {
		// Example with defaults: at t = 15 s, 10 - 15 × 0.2 = 7 s; from t = 40 s on, the result
		// stays at the 2 s floor.
		float result = constMoveTime - totalModelRunningTime * moveTimeMultiplier;
		// The negated comparison also sends NaN to the floor, since any comparison with NaN is
		// false.
		if (!(result > minimalMoveTime)) {
			result = minimalMoveTime;
		}
		return result;
	}

	private void updateExecutingTasks(float delta) {
		if (tasks.size > 0) {
			// The task is run with this model and then returned to its pool, so no reference to it
			// may be kept after this frame.
			tasks.first().execute(this);
			tasks.removeIndex(0).free();
		}
	}

	private float getCloudTime() {
		// Example: constAppearTime 3, multiplier 0.1 and floor 1 give 3 - 0.1 × 10 = 2 s at t = 10
		// s, and 1 s from t = 20 s on.
		float result = constAppearTime - appearTimeMultiplier * totalModelRunningTime;
		if (!(result > minimalAppearTime)) {
			result = minimalAppearTime;
		}
		return result;
	}

	@Override
	public void cloudEventHappened(Cloud cloud, int type) {
		// A cloud leaving the screen costs a life. The exact check against zero means gameOver
		// runs once, even if later events push the count below zero.
		if (type == EVENT_GO_FROM_SCREEN) {
			lifeCount--;
			if (lifeCount == 0) { // game over
				gameRunning = false;
				gameOver();
			}
		} else if (type == CLICKED_BY_PLAYER) { // cloud tapped
			// A tap scores only when the cloud's colour equals the screen's selected colour; a
			// wrong tap costs a life like an escape, and the cloud is not removed.
			if (cloud.getColorName().equals(gameScreen.getSelectedColor())) {
				gameScreen.incScore(1);
				// The equality fires the effect only on the tap that first passes the stored best,
				// e.g. best 12 fires at score 13 and not again at 14.
				if (gameScreen.getScore() == highScore + 1) { // new high score
					gameScreen.showHighScoreEffect();
				}
				cloud.removeCloud();
				Sky.getInstance().playTap();
			} else {
				lifeCount--;
				if (lifeCount == 0) { // game over
					gameRunning = false;
					gameOver();
				}
				Sky.getInstance().playWrongTap();
			}
		}
	}

	/**
	 * Plays the sound at once, then after a 1 s Timer delay saves the score and shows the
	 * game-over screen. gameRunning is already false, so no clouds spawn during the delay.
	 */
	private void gameOver() {
		Sky.getInstance().playGameOver();
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				Sky.getInstance().getSets().addScore(gameScreen.getScore());
				Sky.getInstance().getScreen(GameOverScreen.class).setScore(gameScreen.getScore());
				Sky.getInstance().showScreen(GameOverScreen.class);
			}
		}, 1);
	}	

	/**
	 * Order matters: old tasks and clouds are cleared before the counters restart. Starting
	 * elapsedTime at 1.5 × move time puts it past the spawn interval, e.g. 15 s ≥ 1 s with
	 * defaults, so the first update spawns at once.
	 */
	public void reset() {
		removeAllClouds();
		highScore = Sky.getInstance().getSets().getTheBestScore();
		elapsedTime = getCloudMoveTime() * 1.5f;
		totalModelRunningTime = 0;
		lifeCount = initialLifeCount;
		gameRunning = true;
		gameScreen.setScore(0);
	}

	/**
	 * Frees pending tasks to their pool, detaches every Cloud actor from the stage with its
	 * actions cleared, then frees those actors through Pools.
	 */
	private void removeAllClouds() {
		Pools.freeAll(tasks);
		tasks.clear();
		tmpActors.clear();
		for (Actor actor : gameScreen.getStage().getActors()) {
			if (actor instanceof Cloud) {
				tmpActors.add(actor);
			}
		}
		for (Actor actor : tmpActors) {
			actor.clearActions();
			actor.remove();
		}
		Pools.freeAll(tmpActors);
	}

	/**
	 * While false, update does nothing, so both clocks and the task queue stay frozen.
	 */
	public void setRunning(boolean gameRunning) {
		this.gameRunning = gameRunning;
	}

	public boolean isRunning() {
		return gameRunning;
	}

	public int getLifeCount() {
		return lifeCount;
	}

	/**
	 * Hands the cloud straight to the game screen; the model keeps no list of live clouds.
	 */
	public void addCloud(Cloud cloud) {
		gameScreen.addCloud(cloud);
	}

	/**
	 * An unknown name does nothing, and because the spawn timer was already reset, that tick is
	 * simply lost.
	 */
	private void runCombo(String name) {
		if (name.equals("quad")) {
			addQuadCombo();
		} else if (name.equals("star")) {
			addStarCombo();
		} else if (name.equals("z")) {
			addZCombo();
		} else if (name.equals("triangle")) {
			addTriangleCombo();
		} else if (name.equals("short-line")) {
			addShortLineCombo();
		} else if (name.equals("long-line")) {
			addLongLineCombo();
		} else if (name.equals("x")) {
			addXCombo();
		} else if (name.equals("slash")) {
			addSlashLineCombo();
		} else if (name.equals("v")) {
			addVCombo();
		} else if (name.equals("overlap")) {
			addOverlapedCloudsCombo();
		}
	}

	/**
	 * Delays the next spawn by lowering the timer; e.g. with move time 8 s a combo calls pause(4),
	 * leaving elapsedTime at -4, so the next spawn waits 4 s plus the interval.
	 */
	private void pause(float delay) {
		elapsedTime -= delay;
	}

	/**
	 * Builds a 2×2 block just past the right edge (x from 1.2 widths, 0.2 widths and heights
	 * apart), one colour per row. Each cloud bobs 3% of the screen height, vertically or
	 * horizontally by topDown, with the sign flipped on one row or column so neighbours move in
	 * opposition.
	 */
	private void addQuadCombo() {
		float moveTime = getCloudMoveTime();
		float y = MathUtils.random(0.2f, 0.6f) * Gdx.graphics.getHeight();
		boolean topDown = MathUtils.randomBoolean();
		for (int j = 0; j < 2; j++) {
			String color = CloudTask.getRandomColor();
			for (int i = 0; i < 2; i++) {
				float centerX = Gdx.graphics.getWidth() * 1.2f;
				float delta = Gdx.graphics.getHeight() * 0.03f;
				if (topDown && j == 0) {
					delta *= -1;
				} else if (!topDown && i == 0) {
					delta *= -1;
				}
				Action action;
				if (topDown) {
					action = Actions.forever(Actions.sequence(Actions.moveBy(0, delta, 1), Actions.moveBy(0, -delta, 1)));
				} else {
					action = Actions.forever(Actions.sequence(Actions.moveBy(delta, 0, 1), Actions.moveBy(-delta, 0, 1)));
				}
				CloudTask task = CloudTask.getRandom().setColor(color).setSpeed(moveTime)
						.setCenter(centerX + Gdx.graphics.getWidth() * i * 0.2f, y + Gdx.graphics.getHeight() * j * 0.2f).setAction(action);
				tasks.add(task);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * Queues one centre cloud of random colour plus six clouds of a shared colour. The six are
	 * pre-rotated to 0, 60, …, 300 degrees and then each turns 360 degrees every 10 s.
	 */
	private void addStarCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float radius = Gdx.graphics.getHeight() * 0.4f;
		float rotateTime = 10;
		float moveTime = getCloudMoveTime();
		CloudTask centerTask = CloudTask.getRandom().setCenter(centerX, centerY).setSpeed(moveTime);
		tasks.add(centerTask);
		String color = CloudTask.getRandomColor();
		for (int i = 0; i < 6; i++) {
			Action action = Actions.sequence(Actions.rotateTo(i * 60), Actions.forever(Actions.rotateBy(360, rotateTime)));
			CloudTask starTask = CloudTask.getRandom().setColor(color).setCenter(centerX, centerY - radius * 0.7f).setOrigin(-1, radius).setAction(action).setSpeed(moveTime);
			tasks.add(starTask);
		}
		pause(moveTime / 2);
	}

	/**
	 * From a 3×3 grid of width/5 by height/5 cells, the skip test leaves five cells: the
	 * bottom-left, the whole middle column and the top-right. The left cloud swings up 2dy over 5
	 * s and back, the right one does the opposite, and the middle column has no action; each
	 * column has its own colour.
	 */
	private void addZCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 5f, dy = Gdx.graphics.getHeight() / 5f;
		float moveTime = getCloudMoveTime();
		for (int i = -1; i <= 1; i++) {
			String color = CloudTask.getRandomColor();
			for (int j = -1; j <= 1; j++) {
				if ((i == -1 && j == 0) || (i == -1 && j == 1) || (i == 1 && j == 0) || (i == 1 && j == -1)) {
					continue;
				}
				float x = centerX + i * dx;
				float y = centerY + j * dy;
				Action action = null;
				if (i == -1) {
					action = Actions.forever(Actions.sequence(Actions.moveBy(0, 2 * dy, 5), Actions.moveBy(0, -2 * dy, 5)));
				} else if (i == 1) {
					action = Actions.forever(Actions.sequence(Actions.moveBy(0, -2 * dy, 5), Actions.moveBy(0, 2 * dy, 5)));
				}
				CloudTask zTask = CloudTask.getRandom().setColor(color).setCenter(x, y).setSpeed(moveTime).setAction(action);
				tasks.add(zTask);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * With j in {-1, 0}, the kept cells are the three bottom ones plus the one above the middle.
	 * Only that top cloud moves: it shifts left dx/2, then swings dx right and back.
	 */
	private void addTriangleCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 5f, dy = Gdx.graphics.getHeight() / 5f;
		float moveTime = getCloudMoveTime();
		for (int i = -1; i <= 1; i++) {
			String color = CloudTask.getRandomColor();
			for (int j = -1; j < 1; j++) {
				if ((i == -1 && j == 0) || (i == 1 && j == 0)) {
					continue;
				}
				float x = centerX + i * dx;
				float y = centerY + j * dy;
				Action action = null;
				if (j == 0) {
					action = Actions.sequence(Actions.moveBy(-dx / 2, 0, 0.5f), Actions.forever(Actions.sequence(Actions.moveBy(dx, 0, 1), Actions.moveBy(-dx, 0, 1))));
				}
				CloudTask task =  CloudTask.getRandom().setColor(color).setCenter(x, y).setSpeed(moveTime).setAction(action);
				tasks.add(task);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * MathUtils.random(int, int) includes both ends, so count lies in [min, max]. Clouds stand
	 * width/5 apart in a row, each bobbing dy/4 with its start delayed i seconds, which gives a
	 * wave. The pause grows with count, e.g. move time 10 s and 3 clouds give 10 / 5 × 3 = 6 s.
	 */
	private void addLineCombo(int min, int max) {
		int count = MathUtils.random(min, max);
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.2f, 0.8f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 5f, dy = Gdx.graphics.getHeight() / 5f;
		float moveTime = getCloudMoveTime();
		for (int i = 0; i < count; i++) {
			String color = CloudTask.getRandomColor();
			float x = centerX + i * dx;
			Action action = Actions.sequence(Actions.delay(i), Actions.forever(Actions.sequence(Actions.moveBy(0, -dy / 4, 1), Actions.moveBy(0, dy / 4, 1))));
			CloudTask task = CloudTask.getRandom().setColor(color).setCenter(x, centerY).setSpeed(moveTime).setAction(action);
			tasks.add(task);
		}
		pause(moveTime / 5 * count);
	}

	private void addShortLineCombo() {
		addLineCombo(2, 4);
	}

	private void addLongLineCombo() {
		addLineCombo(6, 10);
	}

	/**
	 * Keeps the four corners and the centre of the 3×3 grid. Each corner cloud travels the 2dx by
	 * 2dy square's perimeter, 5 s per side, starting in a different direction so all four keep
	 * their spacing.
	 */
	private void addXCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 5f, dy = Gdx.graphics.getHeight() / 5f;
		float moveTime = getCloudMoveTime();
		String color = CloudTask.getRandomColor();
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				if ((i == -1 && j == 0) || (i == 1 && j == 0) || (j == -1 && i == 0) || (j == 1 && i == 0)) {
					continue;
				}
				float x = centerX + i * dx;
				float y = centerY + j * dy;
				Action action = null;
				float speed = 5;
				if (i == -1 && j == -1) {
					action = Actions.forever(Actions.sequence(
									Actions.moveBy(0, 2 * dy, speed), 
									Actions.moveBy(2 * dx, 0, speed),
									Actions.moveBy(0, -2 * dy, speed), 
									Actions.moveBy(-2 * dx, 0, speed)));
				} else if (i == -1 && j == 1) {
					action = Actions.forever(Actions.sequence(
													Actions.moveBy(2 * dx, 0, speed),
													Actions.moveBy(0, -2 * dy, speed), 
													Actions.moveBy(-2 * dx, 0, speed), 
													Actions.moveBy(0, 2 * dy, speed)));
				} else if (i == 1 && j == -1) {
					action = Actions.forever(Actions.sequence(
													Actions.moveBy(-2 * dx, 0, speed), 
													Actions.moveBy(0, 2 * dy, speed),
													Actions.moveBy(2 * dx, 0, speed), 
													Actions.moveBy(0, -2 * dy, speed)));
				} else if (i == 1 && j == 1) {
					action = Actions.forever(Actions.sequence(
											Actions.moveBy(0, -2 * dy, speed),
											Actions.moveBy(-2 * dx, 0, speed), 
											Actions.moveBy(0, 2 * dy, speed),
											Actions.moveBy(2 * dx, 0, speed)));
				}
				// Only the static centre cloud gets its own random colour; the four moving corners
				// share one.
				String s = i == 0 && j == 0 ? CloudTask.getRandomColor() : color;
				CloudTask task = CloudTask.getRandom().setColor(s).setCenter(x, y).setSpeed(moveTime)
												.setAction(action);
				tasks.add(task);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * Keeps the three diagonal cells, i == j rising to the right or i == -j falling. Each cloud
	 * spins by a random angle from -360 to 360 degrees every 5 to 10 s.
	 */
	private void addSlashLineCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 6f, dy = Gdx.graphics.getHeight() / 6f;
		float moveTime = getCloudMoveTime();	
		String color = CloudTask.getRandomColor();
		boolean downToUp = MathUtils.randomBoolean();
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				if (downToUp) {
					if (i != j) {
						continue;
					}
				} else {
					if (i != j * -1) {
						continue;
					}					
				}
				float x = centerX + i * dx;
				float y = centerY + j * dy;
				Action action = Actions.forever(Actions.rotateBy(MathUtils.random(-360, 360), MathUtils.random(5f, 10f)));
				CloudTask task = CloudTask.getRandom().setColor(color).setCenter(x, y).setSpeed(moveTime)
												.setAction(action);
				tasks.add(task);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * Keeps five cells forming a V, its point at the bottom centre (downToUp) or the top centre.
	 * Middle-row clouds are pulled inward to dx/1.5 so the arms slope, and all clouds pulse their
	 * scale by 0.1 every half second.
	 */
	private void addVCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.4f, 0.6f) * Gdx.graphics.getHeight();
		float dx = Gdx.graphics.getWidth() / 6f, dy = Gdx.graphics.getHeight() / 6f;
		float moveTime = getCloudMoveTime();
		boolean downToUp = MathUtils.randomBoolean();
		String color = CloudTask.getRandomColor();
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				if (downToUp) {
					if (j == -1 && i != 0) {
						continue;
					}
					if (i == 0 && j >= 0) {
						continue;
					}
				} else {
					if (j == 1 && i != 0) {
						continue;
					}
					if (i == 0 && j <= 0) {
						continue;
					}				
				}
				float x = centerX + i * dx;
				float y = centerY + j * dy;
				if (j == 0) {
					x = centerX + i * dx / 1.5f;
				}
				Action action = Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f)));
				CloudTask task = CloudTask.getRandom().setColor(color).setCenter(x, y).setSpeed(moveTime)
												.setAction(action);
				tasks.add(task);
			}
		}
		pause(moveTime / 2);
	}

	/**
	 * Places two clouds at one centre with independently random colours; the second fades between
	 * half and full alpha so both can be seen. Its shorter pause of moveTime/6 lets the next spawn
	 * come sooner.
	 */
	private void addOverlapedCloudsCombo() {
		float centerX = Gdx.graphics.getWidth() * 1.5f;
		float centerY = MathUtils.random(0.2f, 0.8f) * Gdx.graphics.getHeight();
		String firstCloud = CloudTask.getRandomName();
		String secondCloud = null;
		float moveTime = getCloudMoveTime();
		int iterationCount = 0;
		// Draws at most ten times for a name that differs from the first; if all ten match, the
		// last draw is kept even though it equals the first.
		while (secondCloud == null || firstCloud.equals(secondCloud)) {
			secondCloud = CloudTask.getRandomName();
			if (++iterationCount == 10) {
				break;
			}
		}
		CloudTask firstTask = CloudTask.get(firstCloud, CloudTask.getRandomColor()).setSpeed(moveTime).setCenter(centerX, centerY);
		CloudTask secondTask = CloudTask.get(secondCloud, CloudTask.getRandomColor()).setSpeed(moveTime).setCenter(centerX, centerY).setAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.alpha(1, 0.5f))));
		tasks.add(firstTask);
		tasks.add(secondTask);
		pause(moveTime / 6);
	}
}
