/*
 * Paints the full-screen backdrop, back to front. A vertical sky gradient comes first from the
 * shared ShapeRenderer, then one batch pass draws the sun effect, the optional trees, buildings
 * and grass, a tiled ground strip, and two clouds. Every size and position is a fraction of the
 * screen size read in the constructor or at first use, so it matches the screen at that moment.
 * The optional layers are only built on the first draw after setDrawAdditionalObjects(true), which
 * keeps their atlas lookups off screens that never show them.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import ua.com.lorletia.sky.crush.game.TileBack;

public class Background {
    /**
     * Read once, when the class is initialised; other classes can use it as the ground line. A
     * 1080 px tall screen gives 1080 × 0.1291 ≈ 139.4 px.
     */
    public static final float GROUND_HEIGHT = Gdx.graphics.getHeight() * 0.1291f;
    private TextureRegion groundRegion;
    private TileBack grass;
    private TileBack darkTrees;
    private TileBack brightTrees;
    private TextureRegion buildingRegion;
    private float groundWidth;
    private TextureRegion cloudRegion;

    private TextureRegion sunEffect;
    private float sunEffectWidth;
    private float sunEffectHeight;
    private boolean drawAdditionalObjects;
    private float topCloudW;
    private float topCloudH;
    private float topCloudX;
    private float topCloudY;
    private float buildX;
    private float buildW;
    private Color topColor;
    private Color bottomColor;
    private TextureRegion leftCloudRegion;
    private float leftCloudW;
    private float leftCloudH;
    private float leftCloudY;
    private float buildH;
    private boolean moveTopCloudRight;

    public Background(boolean moveTopCloudRight) {
        groundRegion = Sky.getInstance().getRegion("back", "ground-pattern");
        // Ground tiles keep a 2.3:1 shape, so 139.4 px of height gives tiles about 320.7 px wide.
        groundWidth = GROUND_HEIGHT * 2.3f;
        // The two extra tiles cover the cut-off remainder and the one-pixel overlaps. For a 1920
        // px width: 1920 / 320.7 ≈ 5.99, truncated to 5, plus 2 gives 7 tiles reaching about 2238
        // px.
        groundPartCount = (int) (Gdx.graphics.getWidth() / groundWidth) + 2;

        sunEffect = Sky.getInstance().getRegion("back", "sun-effect-under-left-cloud");
        // Both sun-effect sides scale with screen width, so its aspect ratio stays fixed whatever
        // the screen height.
        sunEffectWidth = Gdx.graphics.getWidth() * 0.373f;
        sunEffectHeight = Gdx.graphics.getWidth() * 0.4921f;

        topColor = new Color(0.21960784f, 0.66666667f, 0.80784313f, 1f);
        bottomColor = new Color(0.44313725f, 0.87450980f, 0.93725490f, 1f);
        // Must be set before initTopCloud, which reads it to choose the cloud's margin.
        this.moveTopCloudRight = moveTopCloudRight;
        initTopCloud();
        initLeftCloud();
    }

    /**
     * darkTrees keep the atlas region's own pixel height, while brightTrees and grass scale with
     * screen height.
     */
    private void initAdditionalObjects() {
        darkTrees = new TileBack(
                "game-back",
                "dark-trees-pattern",
                Sky.getInstance().getRegion("game-back", "dark-trees-pattern").getRegionHeight()
        );

        brightTrees = new TileBack(
                "game-back",
                "bright-trees-pattern",
                Gdx.graphics.getHeight() * 0.1347f
        );

        grass = new TileBack(
                "game-back",
                "grass",
                Gdx.graphics.getHeight() * 0.0326f
        );

        initBuilding();
        float darkTreesH = darkTrees.getHeight();
        // Puts the dark trees 10% of screen height higher than ground line minus their height. On
        // screens 1400 px or taller that lift is removed again, leaving y = GROUND_HEIGHT -
        // height.
        darkTrees.setY(GROUND_HEIGHT - darkTreesH + Gdx.graphics.getHeight() * 0.1f);
        if (Gdx.graphics.getHeight() >= 1400) {
            darkTrees.setY(darkTrees.getY() - Gdx.graphics.getHeight() * 0.1f);
        }
        brightTrees.setY(Gdx.graphics.getHeight() * 0.11f);
        grass.setY(GROUND_HEIGHT);
        grass.setTileDistance(Gdx.graphics.getWidth() * 0.03f);
    }

    /**
     * The cloud is right-aligned with a margin of mult × width and its top touches the screen top.
     * On a 1920 px screen the width is about 656 px, and x is about 1180 (mult 0.0437) or 988 when
     * moveTopCloudRight is true (mult 0.1437).
     */
    private void initTopCloud() {
        cloudRegion = Sky.getInstance().getRegion("back", "top-white-cloud");
        topCloudW = Gdx.graphics.getWidth() * 0.3417f;
        topCloudH = Gdx.graphics.getWidth() * 0.0996f;
        float mult = 0.0437f;
        if (moveTopCloudRight) {
            mult = 0.1437f;
        }
        topCloudX = Gdx.graphics.getWidth() - topCloudW - Gdx.graphics.getWidth() * mult;
        topCloudY = Gdx.graphics.getHeight() - topCloudH;
    }

    private void initLeftCloud() {
        leftCloudRegion = Sky.getInstance().getRegion("back", "left-cloud");
        leftCloudW = 0.0789f * Gdx.graphics.getWidth();
        leftCloudH = 0.0659f * Gdx.graphics.getWidth();
        leftCloudY = Gdx.graphics.getHeight() * 0.2283f;
    }

    /**
     * Width comes from the atlas region's aspect ratio, so the buildings scale with screen height
     * without stretching.
     */
    private void initBuilding() {
        buildingRegion = Sky.getInstance().getRegion("game-back", "buildings");
        buildH = Gdx.graphics.getHeight() * 0.2326f;
        buildW = buildH *
                (buildingRegion.getRegionWidth() / (float) buildingRegion.getRegionHeight());
        buildX = Gdx.graphics.getWidth() * 0.15f;
    }

    int groundPartCount;

    /**
     * Begins and ends the batch itself, so it must be called while the batch is not already
     * drawing. The shape pass ends before batch.begin because only one of them can be drawing at a
     * time.
     */
    public void draw(Batch batch) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Sky.getInstance().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);

        Sky.getInstance().getShapeRenderer().rect(
                0,
                0,
                Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(),
                bottomColor,
                bottomColor,
                topColor,
                topColor
        );

        Sky.getInstance().getShapeRenderer().end();

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.begin();
        // A white tint draws each region in its own colours, whatever tint an earlier draw left on
        // the batch.
        batch.setColor(Color.WHITE);
        batch.enableBlending();

        batch.draw(sunEffect, 0, 0, sunEffectWidth, sunEffectHeight);

        if (drawAdditionalObjects) {
            // lazily created on first draw with additional objects
            if (brightTrees == null) {
                initAdditionalObjects();
            }

            brightTrees.draw(batch, 1);
            darkTrees.draw(batch, 1);
            batch.draw(buildingRegion, buildX, GROUND_HEIGHT, buildW, buildH);
            grass.draw(batch, 1);
        }

        for(int i = 0; i < groundPartCount; i++) {
            // Each tile starts one pixel before the previous one ends, so neighbours overlap and
            // no gap shows between them.
            batch.draw(groundRegion, i * (groundWidth - 1), 0, groundWidth, GROUND_HEIGHT);
        }

        batch.draw(cloudRegion, topCloudX, topCloudY, topCloudW, topCloudH);
        batch.draw(leftCloudRegion, 0, leftCloudY, leftCloudW, leftCloudH);

        batch.end();
    }

    /**
     * Takes effect on the next draw, which also builds the optional layers the first time they are
     * needed.
     */
    public void setDrawAdditionalObjects(boolean drawAdditionalObjects) {
        this.drawAdditionalObjects = drawAdditionalObjects;
    }

}
