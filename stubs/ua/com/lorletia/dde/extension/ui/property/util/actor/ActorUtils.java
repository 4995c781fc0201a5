/*
 * Stand-in for the layout deployer of the maker's DDE framework, which is not available: written
 * anew from what the game calls.
 */
package ua.com.lorletia.dde.extension.ui.property.util.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import ua.com.lorletia.dde.res.screen.AbstractScreen;

/**
 * Builds a layout's actors on a screen. A layout is a JSON array of actors, each with a name, a type
 * ("group", "image" with region "PACK/NAME", "label" with a font scale, "scroll" whose children are
 * its rows, or the class name of a Group), x, y, width and height as parts of the screen's size, and
 * children.
 */
public class ActorUtils {

  public static void deployConfigToScreen(final AbstractScreen screen, final JsonValue config) {
    final BitmapFont font = new BitmapFont();
    for (final JsonValue node : config) {
      screen.addActor(build(screen, node, font));
    }
  }

  private static Actor build(final AbstractScreen screen, final JsonValue node,
      final BitmapFont font) {
    final String type = node.getString("type", "group");
    final JsonValue children = node.get("children");
    final Actor actor;
    if (type.equals("image")) {
      final String[] region = node.getString("region").split("/");
      actor = new Image(screen.getRegion(region[0], region[1]));
    } else if (type.equals("label")) {
      final Label label = new Label("", new Label.LabelStyle(font, Color.WHITE));
      label.setFontScale(node.getFloat("scale", 1));
      actor = label;
    } else if (type.equals("scroll")) {
      final Table rows = new Table();
      for (JsonValue child = children.child; child != null; child = child.next) {
        final Actor row = build(screen, child, font);
        rows.add(row).size(row.getWidth(), row.getHeight()).row();
      }
      actor = new ScrollPane(rows);
    } else {
      final Group group = type.equals("group") ? new Group() : newGroup(type);
      for (JsonValue child = children == null ? null : children.child; child != null;
          child = child.next) {
        group.addActor(build(screen, child, font));
      }
      actor = group;
    }
    actor.setName(node.getString("name", null));
    final float width = Gdx.graphics.getWidth();
    final float height = Gdx.graphics.getHeight();
    actor.setPosition(node.getFloat("x", 0) * width, node.getFloat("y", 0) * height);
    if (node.has("width")) {
      actor.setSize(node.getFloat("width") * width, node.getFloat("height") * height);
    }
    return actor;
  }

  private static Group newGroup(final String className) {
    try {
      return (Group) ClassReflection.newInstance(ClassReflection.forName(className));
    } catch (final ReflectionException e) {
      throw new GdxRuntimeException(e);
    }
  }
}
