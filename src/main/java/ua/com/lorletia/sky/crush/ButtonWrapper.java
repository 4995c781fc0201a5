/*
 * Invisible actor that gives a child actor a larger touch area. On each act it sizes itself to the
 * child plus margins and centres itself on the child. Its listener passes every touch-down and
 * touch-up on to the child with fire.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ButtonWrapper extends Actor {

    private float addWidth = 40f;
    private float addHeight = 30f;

    private Actor child;

    public ButtonWrapper(Actor child) {
        this.child = child;
        addListener(new DelegateTouchListener());
    }

    public void setAddWidth(float addWidth) {
        this.addWidth = addWidth;
    }

    @Override
    public void act(float delta) {
        if (child != null) {
            // A child of 100×50 at (200,300) with the default margins gives a 140×80 wrapper at
            // (180,285).
            setSize(
                    child.getWidth() + addWidth,
                    child.getHeight() + addHeight
            );
            setPosition(
                    child.getX() - addWidth / 2f,
                    child.getY() - addHeight / 2f
            );
        }

        super.act(delta);
    }

    class DelegateTouchListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("touch down");
            // Fires the same event on the child, so the child's own listeners respond as if
            // touched directly.
            child.fire(event);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            child.fire(event);
            super.touchUp(event, x, y, pointer, button);
        }
    }

}
