package ht.svbase.views;

/**
 * 四元数
 *
 */
public class Quaternion {
    /*四元员的虚部*/
    public float x = 0.0f;
    public float y = 0.0f;
    /**
     * The default is (0, 0, 1, 0), not the identity rotation (0, 0, 0, 1).
     */
    public float z = 1.0f;
    /*四元员的实部*/
    public float w = 0.0f;

    /**
     * 默认的四元员
     */
    public Quaternion() {
    }

    /**
     * @param x float 四元员的虚部
     * @param y float 四元员的虚部
     * @param z float 四元的虚部
     * @param w float 四元的实部
     */
    public Quaternion(float x, float y, float z, float w) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
