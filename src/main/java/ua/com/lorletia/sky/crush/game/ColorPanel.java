/*
 * Builds the game's right-hand side panel, 13% of the screen wide and full height, with a border,
 * a four-digit score at the top, a column of five color toggle buttons and a pause button at the
 * bottom. The constructor must call setSize before the init methods, because each of them places
 * its actors from getWidth and getHeight. createButton records every color button in buttonMap and
 * in one ButtonGroup, so only one color is checked at a time. Callers use buttonMap through
 * getSelectedColor, chooseRedButton and getRedButtonCoordsOnStage.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.lorletia.dde.ui.actor.TextureRegionActor;
import ua.com.lorletia.dde.ui.actor.TextureRegionGroupActor;
import ua.com.lorletia.sky.crush.ScaleActorListener;
import ua.com.lorletia.sky.crush.Sky;
import ua.com.lorletia.sky.crush.UiBuilder;

public class ColorPanel extends TextureRegionGroupActor {

	public static final float WIDTH;

	public static final float BUTTON_WIDTH;

	public static final float BUTTON_HEIGHT;

	private ua.com.lorletia.sky.crush.Number score;

	private Table contentTable;

	private TextureRegionActor pauseButton;

	private ButtonGroup colorGroupButton;

	private ObjectMap<String, Button> buttonMap;

	static {
		WIDTH = Gdx.graphics.getWidth() * 0.13f;
		BUTTON_WIDTH = WIDTH * 0.75f;
		BUTTON_HEIGHT = BUTTON_WIDTH * 0.8596f;
	}

	public ColorPanel() {
		contentTable = new Table();
		colorGroupButton = new ButtonGroup();
		buttonMap = new ObjectMap<String, Button>();

		setSize(WIDTH, Gdx.graphics.getHeight());
		setRegion(Sky.getInstance().getRegion("game", "dark-quad"));

		initBorder();
		initScore();
		initColorButtons();
		initPauseButton();
	}

	private void initBorder() {
		Image border = new Image(Sky.getInstance().getRegion("game", "right-left-border"));
		border.setTouchable(Touchable.disabled);
		border.setSize(Gdx.graphics.getWidth() * 0.04f, Gdx.graphics.getHeight());
		// A negative x of half the border's width centers the border on the panel's left edge, so
		// half of it lies outside the panel.
		border.setX(-border.getWidth() / 2.0f);
		addActor(border);
	}

	private void initScore() {
		score = new ua.com.lorletia.sky.crush.Number();
		score.setColor(Color.valueOf("6eecfe"));
		score.setFillTo4Digits(true);
		score.setNumber(0);

		// Centers the score horizontally and leaves a top margin of 4.76% of the panel height
		// above it.
		score.setPosition((getWidth() - score.getWidth()) / 2.0f, getHeight() - score.getHeight() - getHeight() * 0.0476f);
		addActor(score);
	}

	private void initColorButtons() {

		// The table fills 74.79% of the height, starting 13.12% up from the bottom, which leaves
		// room for the pause button below and the score above.
		contentTable.setSize(getWidth(), 0.7479f*getHeight());
		contentTable.setY(getHeight() * 0.1312f);
		addActor(contentTable);

		final String colors[] = new String[] {"white", "red", "yellow", "green", "orange"};

		for(String color : colors) {
			Button colorButton = createButton(color);
			// The cell is sized explicitly from the button's own size, so the table lays each
			// button out at BUTTON_WIDTH × BUTTON_HEIGHT, one per row.
			contentTable.add(colorButton).size(colorButton.getWidth(),  colorButton.getHeight()).row();
		}

		// This lookup only works after the loop, because createButton is what fills buttonMap; it
		// makes white the initial selection.
		buttonMap.get("white").setChecked(true);
	}

	private Button createButton(final String color) {

		Button.ButtonStyle bs = new Button.ButtonStyle();

		bs.up = new TextureRegionDrawable(Sky.getInstance().getRegion("game", color));
		bs.down = new TextureRegionDrawable(Sky.getInstance().getRegion("game", color + "-selected"));
		// The checked state reuses the pressed drawable, so the selected color keeps its
		// "-selected" look after release.
		bs.checked = bs.down;

		Button result = new Button(bs);
		result.addListener(UiBuilder.soundClickListener);

		buttonMap.put(color, result);
		colorGroupButton.add(result);

		result.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);

		return result;
	}

	private void initPauseButton() {
		pauseButton = new TextureRegionActor(Sky.getInstance().getRegion("game", "pause-button"));
		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sky.getInstance().getScreen(GameScreen.class).pauseGame();
			}
		});

		float pauseButtonSize = 0.0763f * getHeight();
		pauseButton.setSize(pauseButtonSize, pauseButtonSize);
		// The origin is set at the center, so any scaling of this actor pivots around its middle.
		pauseButton.setOrigin(pauseButton.getWidth() / 2.0f, pauseButton.getHeight() / 2.0f);
		// Places the button centered horizontally, with its bottom 3.25% of the panel height above
		// the panel's bottom.
		pauseButton.setPosition((getWidth() - pauseButtonSize) / 2.0f, getHeight() * 0.5f * 0.065f);
		pauseButton.addListener(new ScaleActorListener());
		pauseButton.addListener(UiBuilder.soundClickListener);
		addActor(pauseButton);
	}

	public void setScore(int score) {
		this.score.setNumber(score);
	}

	public int getScore() {
		return this.score.getNumber();
	}

	/**
	 * ObjectMap iteration order is unspecified, so this relies on the ButtonGroup keeping a single
	 * button checked. It throws if none is checked.
	 */
	public String getSelectedColor() {
		for(String color : buttonMap.keys()) {
			if(buttonMap.get(color).isChecked()) {
				return color;
			}
		}
		throw new IllegalStateException("No color selected!");
	}

	/**
	 * Returns the red button's bottom-left corner in stage coordinates, as a new Vector2 on each
	 * call.
	 */
	public Vector2 getRedButtonCoordsOnStage() {
		Button redButton = buttonMap.get("red");
		return redButton.localToStageCoordinates(new Vector2(0f, 0f));
	}

	public void chooseRedButton() {
		buttonMap.get("red").setChecked(true);
	}

	public void setPauseButtonPressed(boolean pressed) {
		if(pressed) {
			pauseButton.setRegion(Sky.getInstance().getRegion("game", "continue-button"));
		} else {
			pauseButton.setRegion(Sky.getInstance().getRegion("game", "pause-button"));
		}
	}

	public Actor getPauseButton() {
		return this.pauseButton;
	}
}
