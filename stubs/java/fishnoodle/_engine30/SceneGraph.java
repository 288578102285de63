// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.text.TextUtils;

import java.util.ArrayList;

/** The actors of a scene, updated and drawn in the order they were added. */
public class SceneGraph {
    private final ArrayList<MeshActor> actors;

    public SceneGraph(int capacity) {
        actors = new ArrayList<MeshActor>(capacity);
    }

    public void add(MeshActor actor) {
        actors.add(actor);
    }

    public MeshActor find(String name) {
        for (MeshActor actor : actors) {
            if (TextUtils.equals(actor.name, name)) {
                return actor;
            }
        }
        return null;
    }

    public void load(RenderContext context) {
        for (MeshActor actor : actors) {
            actor.load(context);
        }
    }

    public void update(float dt) {
        for (MeshActor actor : actors) {
            if (actor.enabled) {
                actor.update(dt);
            }
        }
    }

    public void render(RenderContext context) {
        for (MeshActor actor : actors) {
            if (actor.enabled) {
                actor.render(context);
            }
        }
    }
}
