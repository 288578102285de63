// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** A perspective (type 1) or orthographic (type 0) camera with a view and a projection. */
public class Camera {
    private final boolean perspective;
    private final Vector3 position = new Vector3(0.0f, -1.0f, 0.0f);
    private final Vector3 target = new Vector3();
    private final Vector3 up = new Vector3(0.0f, 0.0f, 1.0f);
    private final Matrix4 view = new Matrix4();
    private final Matrix4 projection = new Matrix4();
    private float aspect = 1.0f;
    private float fov = 45.0f;
    private float near = 1.0f;
    private float far = 1000.0f;

    public Camera(int type) {
        perspective = type == 1;
        updateView();
        updateProjection();
    }

    /** The vertical field of view that keeps the given one across the narrower screen side. */
    public static float verticalFov(float fov, float aspect) {
        if (aspect >= 1.0f) {
            return fov;
        }
        double half = Math.toRadians(fov) / 2.0;
        return (float) Math.toDegrees(2.0 * Math.atan(Math.tan(half) / aspect));
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
        updateProjection();
    }

    public float getAspect() {
        return aspect;
    }

    public void setPerspective(float fov, float near, float far) {
        this.fov = fov;
        this.near = near;
        this.far = far;
        updateProjection();
    }

    public void lookAt(float ex, float ey, float ez, float tx, float ty, float tz, float ux, float uy, float uz) {
        position.set(ex, ey, ez);
        target.set(tx, ty, tz);
        up.set(ux, uy, uz);
        updateView();
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        updateView();
    }

    public void setTarget(float x, float y, float z) {
        target.set(x, y, z);
        updateView();
    }

    public void setUp(float x, float y, float z) {
        up.set(x, y, z);
        updateView();
    }

    public Vector3 getPosition() {
        return position;
    }

    public Matrix4 getViewMatrix() {
        return view;
    }

    public Matrix4 getProjectionMatrix() {
        return projection;
    }

    private void updateView() {
        view.setLookAt(position.x, position.y, position.z, target.x, target.y, target.z, up.x, up.y, up.z);
    }

    private void updateProjection() {
        if (perspective) {
            projection.setPerspective(fov, aspect, near, far);
        } else {
            projection.setOrtho(-aspect, aspect, -1.0f, 1.0f, -1.0f, 1.0f);
        }
    }
}
