// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** A compiled shader program; setting uniforms draws nothing here. */
public class Shader {
    public final String name;

    public Shader(String name) {
        this.name = name;
    }

    public void setUniform(int slot, float x, float y, float z, float w) {
    }

    public void setUniform(int slot, Vector4 value) {
    }

    public void setUniform(int slot, Vector3 value) {
    }

    public void setUniform(int slot, float value) {
    }

    public void setUniform(int slot, int value) {
    }

    public void setFloat(int slot, float value) {
    }

    public void setFloat3(int slot, float x, float y, float z) {
    }

    public void setFloat4(int slot, float x, float y, float z, float w) {
    }

    public void setInt(int slot, int value) {
    }

    public void setSampler(int slot, int unit) {
    }

    public void setTransform(int slot, Vector4 value) {
    }

    public void setVector(int slot, Vector4 value) {
    }

    public void setVector3(int slot, Vector3 value) {
    }

    public void setMatrix(int slot, Matrix4 value) {
    }
}
