// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

public class Mesh {
    public final String name;

    Mesh(String name) {
        this.name = name;
    }
}
